package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionController;
import com.ralravo.criton.assa_abloy.AssaAbloyPlugin;

import credentials.CredentialServer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

/**
 * The example host: does the Flutter host's part under Robolectric and sends a short Dart session, printing
 * each answer and lock status event. It also plays the key issuer, the OS granting location and a reader.
 * Its inputs are system properties, listed in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    private final BinaryMessenger messenger = new BinaryMessenger();

    @Test
    public void session() {
        Application application = RuntimeEnvironment.getApplication();
        int lockServiceCode = Integer.parseInt(System.getProperty("lockServiceCode", "1"));
        for (int i = 1; i <= 2; i++) { // the issuer issues two keys to its invitation code
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, i);
            CredentialServer.issue("WELCOME-1", new MobileKey("key-" + i, true, "guest-" + i, "Room 10" + i,
                    Calendar.getInstance(), end, null, "Hotel", "guest", "100" + i, null));
        }

        AssaAbloyPlugin.registerWith(new PluginRegistry.Registrar() {
            public BinaryMessenger messenger() { return messenger; }

            public Context context() { return application; }
        });
        messenger.listen("com.ralravo.criton/assaAbloyLockStatus", null, new EventChannel.EventSink() {
            public void success(Object event) { System.out.println("lock status event: " + event); }

            public void endOfStream() { System.out.println("lock status stream ended"); }
        });

        boolean started = call("start", Map.of("applicationId", System.getProperty("applicationId", "com.example.doors"),
                "applicationDescription", "Example doors", "lockServiceCode", lockServiceCode,
                "scanMode", System.getProperty("scanMode", "OPTIMIZE_POWER_CONSUMPTION"),
                "rssiSensitivity", System.getProperty("rssiSensitivity", "NORMAL")));
        if (!started) {
            return; // the plugin takes endpoint and key calls only after a successful start
        }
        call("isEndPointSetup", null);
        call("setupEndPoint", Map.of("inviteCode", System.getProperty("inviteCode", "WELCOME-1")));
        call("isEndPointSetup", null);
        call("listMobileKeys", null);
        if (Boolean.parseBoolean(System.getProperty("grantLocation", "true"))) {
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (call("startScanning", null)) {
            // A reader is tapped: it opens, then closes with its status payload (format, opened, reason).
            Reader reader = new Reader(lockServiceCode);
            byte[] payload = {1, (byte) (Boolean.parseBoolean(System.getProperty("unlock", "true")) ? 1 : 0), 1};
            ReaderConnectionController readers = MobileKeysApi.getInstance().getReaderConnectionController();
            readers.exchange(reader, listener -> listener.onReaderConnectionOpened(reader, OpeningType.TAP));
            readers.exchange(reader, listener -> listener.onReaderConnectionClosed(reader, new OpeningResult(payload)));
            call("stopScanning", null);
        }
        call("removeEndpoint", null);
        messenger.cancel("com.ralravo.criton/assaAbloyLockStatus", null);
    }

    /** Sends one Dart call and prints its answer; answers whether it succeeded. */
    private boolean call(String method, Map<String, Object> arguments) {
        boolean[] succeeded = {false};
        messenger.invokeMethod("com.ralravo.criton/assaAbloy", method, arguments, new MethodChannel.Result() {
            public void success(Object result) { succeeded[0] = true; System.out.println(method + " -> " + result); }

            public void error(String code, String message, Object details) { System.out.println(method + " -> error " + code + ": " + message); }

            public void notImplemented() { System.out.println(method + " -> not implemented"); }
        });
        return succeeded[0];
    }
}
