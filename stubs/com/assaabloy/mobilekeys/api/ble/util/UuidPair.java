// Stand-in for the lock SDK's UuidPair: a service UUID with one of its characteristic UUIDs.
package com.assaabloy.mobilekeys.api.ble.util;

public class UuidPair {
}
