/*
 * Robolectric tests that drive the plugin as Dart would, through the method channel and the lock
 * status event channel. Before each test the SDK singleton is reset and the plugin is registered
 * on this instance's messenger. Tests issue keys to CredentialServer under an invitation code and
 * then send setupEndPoint with that code. They play reader events through the SDK's
 * ReaderConnectionController and read them back from the event stream. Each test other than the
 * start test sends a valid start() before its plugin calls.
 */
package com.ralravo.criton.assa_abloy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.ble.TestSdk;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionController;

import credentials.CredentialServer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AssaAbloyPluginTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test method, so each test gets its own messenger and no
     * channel handlers from another test.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Set by the latest answer: the success result or the error message; notImplemented leaves the
     * earlier value in place.
     */
    private Object value;

    @Before
    public void registerPlugin() throws Exception {
        // The SDK singleton outlives a test, so it is reset first; otherwise API state from an
        // earlier test would carry into this one.
        TestSdk.reset();
        AssaAbloyPlugin.registerWith(new PluginRegistry.Registrar() {
            public BinaryMessenger messenger() { return messenger; }

            public Context context() { return application; }
        });
    }

    /** Sends a Dart call; answers "ok" (value: the result), the error code (value: its message) or notImplemented. */
    private String call(String method, Object... keysAndValues) {
        // Arguments come as key, value pairs: call("setupEndPoint", "inviteCode", "setup") sends
        // {inviteCode=setup}; an odd count throws on keysAndValues[i + 1].
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-element array lets the anonymous Result record the code; it is read right after
        // invokeMethod returns, so the test relies on the answer arriving synchronously, and null
        // means no answer.
        String[] code = {null};
        messenger.invokeMethod("com.ralravo.criton/assaAbloy", method, arguments, new MethodChannel.Result() {
            public void success(Object result) { code[0] = "ok"; value = result; }

            public void error(String errorCode, String message, Object details) { code[0] = errorCode; value = message; }

            public void notImplemented() { code[0] = "notImplemented"; }
        });
        return code[0];
    }

    /**
     * lockServiceCode is an Object so a test can send null; the description is always "Doors".
     */
    private String start(String applicationId, Object lockServiceCode, String scanMode, String sensitivity) {
        return call("start", "applicationId", applicationId, "applicationDescription", "Doors",
                "lockServiceCode", lockServiceCode, "scanMode", scanMode, "rssiSensitivity", sensitivity);
    }

    /**
     * Lock service code 7 matches the Reader(7) that the event test plays.
     */
    private void start() {
        assertEquals("ok", start("app", 7, "OPTIMIZE_PERFORMANCE", "NORMAL"));
    }

    /** A key from the 2nd of one month of 2026 to the 2nd of another, one hour east of UTC. */
    private static MobileKey key(String identifier, int beginMonth, int endMonth) {
        // Arguments follow MobileKey's constructor order: activated true, external id "ext", label
        // "Room " plus the identifier, no configuration URL, issuer "Hotel", type "guest", card
        // number "42".
        return new MobileKey(identifier, true, "ext", "Room " + identifier, day(beginMonth), day(endMonth),
                null, "Hotel", "guest", "42", "https://readback");
    }

    private static Calendar day(int month) {
        // The GMT+01:00 zone is why the listed dates end in +0100.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+01:00"));
        // clear() drops the current time fields, milliseconds included, so only the fields set
        // below remain.
        calendar.clear();
        // Calendar months are zero-based: month 1 becomes index 0 (January), giving 2026-01-02
        // 09:30:15.
        calendar.set(2026, month - 1, 2, 9, 30, 15);
        return calendar;
    }

    @Test
    public void startAnswersNullOrInitializationFailed() {
        // An empty applicationId leaves the SDK API uninitialized, which the plugin reports with
        // the message below.
        assertEquals("INITIALIZATION_FAILED", start("", 7, "OPTIMIZE_PERFORMANCE", "LOW"));
        assertEquals("Mobile keys API failed to initialize.", value);
        assertEquals("INITIALIZATION_FAILED", start("app", null, "OPTIMIZE_PERFORMANCE", "LOW"));
        // Scan mode names are matched case-sensitively, so the lowercase name fails.
        assertEquals("INITIALIZATION_FAILED", start("app", 7, "optimize_performance", "LOW"));
        assertEquals("Unrecognised scan mode.", value);
        // MEDIUM is not an RssiSensitivity constant; only LOW, NORMAL and HIGH are.
        assertEquals("INITIALIZATION_FAILED", start("app", 7, "OPTIMIZE_POWER_CONSUMPTION", "MEDIUM"));
        assertEquals("Unrecognised RSSI sensitivity.", value);

        // A valid start answers success with a null result.
        assertEquals("ok", start("app", 7, "OPTIMIZE_POWER_CONSUMPTION", "HIGH"));
        assertEquals(null, value);
        // Bad arguments still fail once the API is up.
        assertEquals("INITIALIZATION_FAILED", start("app", 7, "FAST", "HIGH"));
    }

    @Test
    public void endpointIsSetUpWithAnIssuedCodeOnlyAndRemoved() {
        // Only the code "setup" has been issued to, so both the unknown and the empty invitation
        // code are refused.
        CredentialServer.issue("setup", key("k1", 1, 2));
        start();
        assertEquals("INVALID_INVITATION_CODE", call("setupEndPoint", "inviteCode", "never-issued"));
        assertEquals("INVALID_INVITATION_CODE", call("setupEndPoint", "inviteCode", ""));
        // isEndPointSetup's answer is checked through value, not its code.
        call("isEndPointSetup");
        assertEquals(false, value);
        assertEquals("ok", call("setupEndPoint", "inviteCode", "setup"));
        call("isEndPointSetup");
        assertEquals(true, value);

        assertEquals("ok", call("removeEndpoint"));
        call("isEndPointSetup");
        assertEquals(false, value);
        // A second removal fails because no endpoint is left.
        assertEquals("ENDPOINT_NOT_SETUP", call("removeEndpoint"));
    }

    @Test
    public void updateEndpointFetchesKeysIssuedSinceSetup() {
        start();
        // Before setup, updateEndpoint is refused like the other endpoint calls.
        assertEquals("ENDPOINT_NOT_SETUP", call("updateEndpoint"));
        CredentialServer.issue("update", key("first", 1, 2));
        assertEquals("ok", call("setupEndPoint", "inviteCode", "update"));
        // Issued after setup, so the list still holds one key until updateEndpoint fetches this
        // one, which then sits at index 1.
        CredentialServer.issue("update", key("second", 3, 4));
        call("listMobileKeys");
        assertEquals(1, ((List<?>) value).size());

        assertEquals("ok", call("updateEndpoint"));
        call("listMobileKeys");
        assertEquals("second", ((Map<?, ?>) ((List<?>) value).get(1)).get("identifier"));
    }

    @Test
    public void listMobileKeysAnswersOneMapPerKeyWithIsoDates() {
        start();
        assertEquals("ENDPOINT_NOT_SETUP", call("listMobileKeys"));

        CredentialServer.issue("list", key("a", 1, 12));
        CredentialServer.issue("list", key("b", 5, 6));
        assertEquals("ok", call("setupEndPoint", "inviteCode", "list"));
        assertEquals("ok", call("listMobileKeys"));
        List<?> keys = (List<?>) value;
        assertEquals(2, keys.size());
        Map<?, ?> first = (Map<?, ?>) keys.get(0);
        // Key "a" runs from month 1 to month 12: its dates come out in ISO form with a numeric
        // offset and no milliseconds.
        assertEquals(List.of("a", true, "Room a", "2026-01-02T09:30:15+0100", "2026-12-02T09:30:15+0100", "https://readback"),
                List.of(first.get("identifier"), first.get("activated"), first.get("label"), first.get("beginDate"),
                        first.get("endDate"), first.get("readbackUrl")));
        // The second key, "b", ends in month 6, and keys keep their issue order.
        assertEquals("2026-06-02T09:30:15+0100", ((Map<?, ?>) keys.get(1)).get("endDate"));
    }

    @Test
    public void scanningNeedsLocationAndShowsTheNotificationUntilStopped() {
        start();
        // No location permission is granted yet, so scanning is refused.
        assertEquals("LOCATION_REQUIRED", call("startScanning"));

        // Coarse location is enough for scanning to start.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("ok", call("startScanning"));
        NotificationManager notifications = application.getSystemService(NotificationManager.class);
        // The scanning notification reaches the NotificationManager through the SDK controller's
        // startForegroundScanning.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Scanning for door locks", shown.extras.getString(Notification.EXTRA_TITLE));

        assertEquals("ok", call("stopScanning"));
        // Stopping cancels the notification, leaving none shown.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", call("openDoor"));
    }

    @Test
    public void readerExchangesReachTheLockStatusStreamWhileListened() {
        List<Object> events = new ArrayList<>();
        String stream = "com.ralravo.criton/assaAbloyLockStatus";
        messenger.listen(stream, null, new EventChannel.EventSink() {
            public void success(Object event) { events.add(event); }

            public void endOfStream() { events.add("end"); }
        });
        start();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        call("startScanning");
        // Reader 7 matches the started lock service code; reader 8 does not, so the controller
        // drops its exchange and no event is expected for it.
        Reader reader = new Reader(7);
        Reader otherLock = new Reader(8);
        ReaderConnectionController readers = MobileKeysApi.getInstance().getReaderConnectionController();

        readers.exchange(reader, l -> l.onReaderConnectionOpened(reader, OpeningType.TAP));
        // Payload {1, 1, 16} is expected as UNLOCK_SUCCESS with reason OpenedByStaffKey.
        readers.exchange(reader, l -> l.onReaderConnectionClosed(reader, new OpeningResult(new byte[] {1, 1, 16})));
        // Payload {1, 0, 3} is expected as UNLOCK_FAIL with reason AccessDenied.
        readers.exchange(reader, l -> l.onReaderConnectionClosed(reader, new OpeningResult(new byte[] {1, 0, 3})));
        // An empty payload yields no event: nothing is expected between UNLOCK_FAIL and
        // CONNECTION_FAIL.
        readers.exchange(reader, l -> l.onReaderConnectionClosed(reader, new OpeningResult(new byte[0])));
        readers.exchange(reader, l -> l.onReaderConnectionFailed(reader, OpeningType.TAP, OpeningStatus.TIMED_OUT));
        readers.exchange(otherLock, l -> l.onReaderConnectionOpened(otherLock, OpeningType.TAP));
        // Cancelling ends the stream, recorded as "end"; the exchange after it adds no event.
        messenger.cancel(stream, null);
        readers.exchange(reader, l -> l.onReaderConnectionOpened(reader, OpeningType.TAP));

        assertEquals(List.of(
                Map.of("name", "CONNECTED", "reason", "TAP"),
                Map.of("name", "UNLOCK_SUCCESS", "reason", "OpenedByStaffKey"),
                Map.of("name", "UNLOCK_FAIL", "reason", "AccessDenied"),
                Map.of("name", "CONNECTION_FAIL", "reason", "TIMED_OUT"),
                "end"), events);
    }
}
