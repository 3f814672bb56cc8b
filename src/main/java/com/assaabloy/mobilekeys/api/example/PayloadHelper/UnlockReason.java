/*
 * Turns an integer code into an unlock reason, such as 16 into OpenedByStaffKey.
 */
package com.assaabloy.mobilekeys.api.example.PayloadHelper;

public enum UnlockReason {
    OpenedByGuestKey(1),
    OpenedByStaffKey(16),
    OpenedbySpecialKey(32),
    NotApplicable(1);

    private final int value;
    private UnlockReason(int value) { this.value = value; }

    public static UnlockReason fromInt(int status) {
        // Codes that match no constant, such as 2, return NotApplicable; constants are checked in
        // declaration order and the first match wins.
        UnlockReason result = NotApplicable;

        for(UnlockReason item : UnlockReason.values()) {
            if(item.value == status) {
                result = item;
                break;
            }
        }

        return result;
    }
}
