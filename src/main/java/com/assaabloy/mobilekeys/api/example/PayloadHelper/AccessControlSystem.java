/*
 * Maps an integer code to an access control system constant, returning SystemUnknown for any code
 * that matches no declared value, such as 0 or 2.
 */
package com.assaabloy.mobilekeys.api.example.PayloadHelper;

public enum AccessControlSystem {
    Visionline(1),
    SystemUnknown(-1);

    private final int value;
    private AccessControlSystem(int value) { this.value = value; }

    public static AccessControlSystem fromInt(int status) {
        AccessControlSystem result = SystemUnknown;

        for(AccessControlSystem item : AccessControlSystem.values()) {
            if(item.value == status) {
                result = item;
                break;
            }
        }

        return result;
    }
}
