package app.ble

/** The configuration a connector connects with. */
class ConnectConfig
