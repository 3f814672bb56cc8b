/*
 * Unit tests for ByteArrayHelper's reading of a reader's status payload and for the fromInt
 * lookups of the payload enums. The lookups turn raw values with no constant into a fallback
 * constant.
 */
package com.assaabloy.mobilekeys.api.example.PayloadHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PayloadHelperTest {

    @Test
    public void statusPayloadIsReadAtItsFixedPlaces() {
        assertFalse(ByteArrayHelper.containsData(null));
        assertFalse(ByteArrayHelper.containsData(new byte[] {1, 1}));
        // A three-byte payload whose first byte is 9 is still rejected, so the check looks at more
        // than the length.
        assertFalse(ByteArrayHelper.containsData(new byte[] {9, 1, 1}));

        byte[] opened = {1, 1, 32};
        assertTrue(ByteArrayHelper.containsData(opened) && ByteArrayHelper.didUnlock(opened));
        assertEquals(UnlockReason.OpenedbySpecialKey, ByteArrayHelper.DetailedUnlockReason(opened));
        // (byte) 200 is -56 as a Java byte; with the second byte 0 the did-not-unlock reason falls
        // back to NotApplicable.
        assertEquals(DidNotUnlockReason.NotApplicable, ByteArrayHelper.DetailedDidNotUnlockReason(new byte[] {1, 0, (byte) 200}));
    }

    @Test
    public void rawValuesMapToConstantsOrTheirFallback() {
        assertEquals(AccessControlSystem.Visionline, AccessControlSystem.fromInt(1));
        // 2 has no constant in this enum, so fromInt answers SystemUnknown.
        assertEquals(AccessControlSystem.SystemUnknown, AccessControlSystem.fromInt(2));
        assertEquals(ReaderBatteryStatus.Critical, ReaderBatteryStatus.fromInt(2));
        assertEquals(ReaderBatteryStatus.NotApplicable, ReaderBatteryStatus.fromInt(3));
        assertEquals(ReaderResultDataFormat.Unknown, ReaderResultDataFormat.fromInt(0));
        assertEquals(UnlockReason.OpenedByGuestKey, UnlockReason.fromInt(1));
        // A negative raw value also falls back to NotApplicable.
        assertEquals(UnlockReason.NotApplicable, UnlockReason.fromInt(-1));
        assertEquals(DidNotUnlockReason.KeyExpired, DidNotUnlockReason.fromInt(1));
    }
}
