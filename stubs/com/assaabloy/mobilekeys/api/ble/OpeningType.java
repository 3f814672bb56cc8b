// Stand-in for the lock SDK's OpeningType: how an opening was started.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningType {
    TAP
}
