package com.assaabloy.mobilekeys.api.example.PayloadHelper;

public enum DidNotUnlockReason {
    KeyExpired(1),
    KeyNotYetValid(2),
    AccessDenied(3),
    DoorDoubleLocked(4),
    NotApplicable(-1);

    private final int value;
    private DidNotUnlockReason(int value) { this.value = value; }

    /**
     * Looks up the constant by its raw value; any value without a match returns NotApplicable.
     */
    public static DidNotUnlockReason fromInt(int status) {
        DidNotUnlockReason result = NotApplicable;

        for(DidNotUnlockReason item : DidNotUnlockReason.values()) {
            if(item.value == status) {
                result = item;
                break;
            }
        }

        return result;
    }
}
