// Stand-in for the lock SDK's TapOpeningTrigger: opening a reader by tapping the phone to it.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

public class TapOpeningTrigger implements OpeningTrigger {
    public TapOpeningTrigger(Context context) {
    }
}
