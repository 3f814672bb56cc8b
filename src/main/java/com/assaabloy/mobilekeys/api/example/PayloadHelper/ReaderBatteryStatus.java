/*
 * Turns an integer battery code into a status: 0, 1 and 2 give Good, Warning and Critical, and any
 * other code, such as 5, gives NotApplicable.
 */
package com.assaabloy.mobilekeys.api.example.PayloadHelper;

public enum ReaderBatteryStatus {
    Good(0),
    Warning(1),
    Critical(2),
    NotApplicable (-1);

    private final int value;
    private ReaderBatteryStatus(int value) { this.value = value; }

    public static ReaderBatteryStatus fromInt(int status) {
        ReaderBatteryStatus result = NotApplicable;

        for(ReaderBatteryStatus item : ReaderBatteryStatus.values()) {
            if(item.value == status) {
                result = item;
                break;
            }
        }

        return result;
    }
}
