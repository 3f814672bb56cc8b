// Stand-in for the lock SDK's OpeningStatus: why a reader connection failed.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningStatus {
    TIMED_OUT,
    OUT_OF_RANGE,
    READER_FAILURE
}
