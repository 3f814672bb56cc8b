package com.assaabloy.mobilekeys.api.example.PayloadHelper;

/**
 * Reads a reader's status payload. Its layout, one unsigned byte each:
 * byte 0 the data format (ReaderResultDataFormat), byte 1 whether the lock opened (1) or not (0),
 * byte 2 the reason: an UnlockReason when it opened, a DidNotUnlockReason when it did not.
 */
public class ByteArrayHelper {

    private static final int FORMAT = 0;
    private static final int RESULT = 1;
    private static final int REASON = 2;
    private static final int LENGTH = 3;

    /**
     * A payload holds data when it is long enough and in a format that is known.
     */
    public static boolean containsData(byte[] payload) {
        return payload != null && payload.length >= LENGTH
                && ReaderResultDataFormat.fromInt(payload[FORMAT] & 0xFF) != ReaderResultDataFormat.Unknown;
    }

    public static boolean didUnlock(byte[] payload) {
        return payload[RESULT] == 1;
    }

    public static UnlockReason DetailedUnlockReason(byte[] payload) {
        return UnlockReason.fromInt(payload[REASON] & 0xFF);
    }

    public static DidNotUnlockReason DetailedDidNotUnlockReason(byte[] payload) {
        return DidNotUnlockReason.fromInt(payload[REASON] & 0xFF);
    }
}
