// Stand-in for the lock SDK's ScanConfiguration: scanning for readers of one lock service code.
package com.assaabloy.mobilekeys.api.ble;

public class ScanConfiguration {

    private final int lockServiceCode;

    private ScanConfiguration(int lockServiceCode) {
        this.lockServiceCode = lockServiceCode;
    }

    public int getLockServiceCode() {
        return lockServiceCode;
    }

    /** Only the lock service code is kept: the stand-in scans no radio. */
    public static class Builder {
        private final int lockServiceCode;

        public Builder(OpeningTrigger[] openingTriggers, int lockServiceCode) {
            this.lockServiceCode = lockServiceCode;
        }

        public Builder setBluetoothModeIfSupported(BluetoothMode bluetoothMode) {
            return this;
        }

        public Builder setScanMode(ScanMode scanMode) {
            return this;
        }

        public Builder setRssiSensitivity(RssiSensitivity rssiSensitivity) {
            return this;
        }

        public ScanConfiguration build() {
            return new ScanConfiguration(lockServiceCode);
        }
    }
}
