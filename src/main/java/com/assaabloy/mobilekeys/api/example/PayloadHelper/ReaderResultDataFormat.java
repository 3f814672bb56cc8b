/*
 * Turns an integer format code into a data format constant: 1 gives Standard, and every other
 * code, including -1 and 0, gives Unknown.
 */
package com.assaabloy.mobilekeys.api.example.PayloadHelper;

public enum ReaderResultDataFormat {
    Standard(1),
    Unknown(-1);

    private final int value;
    private ReaderResultDataFormat(int value) { this.value = value; }

    public static ReaderResultDataFormat fromInt(int format) {
        ReaderResultDataFormat result = Unknown;

        for(ReaderResultDataFormat item : ReaderResultDataFormat.values()) {
            if(item.value == format) {
                result = item;
                break;
            }
        }

        return result;
    }
}
