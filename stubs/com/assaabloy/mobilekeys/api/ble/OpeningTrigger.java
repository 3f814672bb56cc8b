// Stand-in for the lock SDK's OpeningTrigger: what makes the SDK open a reader.
package com.assaabloy.mobilekeys.api.ble;

public interface OpeningTrigger {
}
