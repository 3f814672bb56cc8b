/*
 * Bridges a Flutter app to the mobile keys library. Method calls on one channel are dispatched by
 * name to handlers that either reply at once or hand the Flutter result to a
 * KeyTransactionCallbacks, which replies when the library's transaction finishes. Lock events
 * travel the other way through one LockStatusListener, which is shared by the event channel and
 * the reader connection callback. The "start" call must run first, because it is the only place
 * that assigns mobileKeysFactory, which the endpoint and key handlers read; the scanning handlers
 * fetch the library singleton themselves.
 */
package com.ralravo.criton.assa_abloy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionCallback;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Collections;
import java.util.List;

public class AssaAbloyPlugin extends FlutterActivity implements MethodChannel.MethodCallHandler {

    private Context context;
    /**
     * Stays null until start runs initializeMobileKeysApi.
     */
    private MobileKeysApi mobileKeysFactory;
    private ReaderConnectionCallback readerConnectionCallback;

    /**
     * The listener registered here is the same object that registerWith made the event channel's
     * stream handler, so reader events and the Flutter stream meet in one place.
     */
    AssaAbloyPlugin(Context context, LockStatusListener lockStatusListener) {
        this.context = context;
        readerConnectionCallback = new ReaderConnectionCallback(this.context);
        readerConnectionCallback.registerReceiver(lockStatusListener);
    }

    /**
     * The listener is created first so that one instance can be given both to the event channel
     * and to the plugin constructor.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        LockStatusListener lockStatusListener = new LockStatusListener();
        EventChannel stream = new EventChannel(registrar.messenger(), "com.ralravo.criton/assaAbloyLockStatus");
        stream.setStreamHandler(lockStatusListener);

        AssaAbloyPlugin plugin = new AssaAbloyPlugin(registrar.context(), lockStatusListener);
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "com.ralravo.criton/assaAbloy");
        channel.setMethodCallHandler(plugin);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each handler either answers the result itself or passes it to a KeyTransactionCallbacks
        // that answers later; unknown names get notImplemented.
        switch(call.method) {
            case "start":
                start(call, result);
                break;
            case "isEndPointSetup":
                isEndPointSetup(result);
                break;
            case "setupEndPoint":
                setupEndpoint(call, result);
                break;
            case "updateEndpoint":
                updateEndpoint(result);
                break;
            case "listMobileKeys":
                listMobileKeys(result);
                break;
            case "startScanning":
                startScanning(result);
                break;
            case "stopScanning":
                stopScanning(result);
                break;
            case "removeEndpoint":
                removeEndpoint(result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void start(MethodCall call, MethodChannel.Result result) {
        // Any exception from reading arguments, initializing the library or starting up is
        // reported as INITIALIZATION_FAILED with the exception's message.
        try {
            initializeMobileKeysApi(call);
            applicationStartup(result);
        } catch (Exception e) {
            result.error("INITIALIZATION_FAILED", e.getMessage(), null);
        }
     }

    /**
     * Does not answer the result here; the transaction callback replies once the library finishes
     * startup.
     */
    private void applicationStartup(MethodChannel.Result result) {
        MobileKeys mobileKeys = this.mobileKeysFactory.getMobileKeys();
        MobileKeysCallback transactionCallback = new KeyTransactionCallbacks(result);
        mobileKeys.applicationStartup(transactionCallback);
    }

    private void isEndPointSetup(MethodChannel.Result result) {
        try {
            // Replies synchronously with the boolean; a MobileKeysException becomes an error coded
            // by its error code name.
            result.success(this.mobileKeysFactory.getMobileKeys().isEndpointSetupComplete());
        } catch (MobileKeysException e) {
            result.error(e.getErrorCode().name(), e.getMessage(), null);
        }
    }

    private void setupEndpoint(MethodCall call, MethodChannel.Result result) {
        String inviteCode = call.argument("inviteCode");
        MobileKeysCallback transactionCallback = new KeyTransactionCallbacks(result);
        this.mobileKeysFactory.getMobileKeys().endpointSetup(transactionCallback, inviteCode);
    }

    private void updateEndpoint(MethodChannel.Result result) {
        MobileKeysCallback transactionCallback = new KeyTransactionCallbacks(result);
        this.mobileKeysFactory.getMobileKeys().endpointUpdate(transactionCallback);
    }

    private void listMobileKeys(MethodChannel.Result result) {
        try {
            List<MobileKey> mobileKeys = this.mobileKeysFactory.getMobileKeys().listMobileKeys();
            // A null key list is replaced by an empty list, so the success reply is still a list.
            result.success(Convert.mobileKeysToHashMap(mobileKeys == null ? Collections.emptyList() : mobileKeys));
        } catch (MobileKeysException e) {
            result.error(e.getErrorCode().name(), e.getMessage(), null);
        }
    }

    private void startScanning(MethodChannel.Result result) {
        // Either coarse or fine location permission is enough; with neither, no scan starts and
        // LOCATION_REQUIRED is returned.
        if (hasLocationPermissions()) {
            // Reads the library singleton directly, not mobileKeysFactory, so this handler does
            // not rely on the field that start sets.
            ReaderConnectionController readerConnectionController = MobileKeysApi.getInstance().getReaderConnectionController();
            UnlockNotification notification = UnlockNotification.create(this.context);
            readerConnectionController.startForegroundScanning(notification);

            // Success is sent as soon as the scan is requested, without waiting for any reader.
            result.success(null);
        } else {
            result.error("LOCATION_REQUIRED", "Scanning for door locks requires location permissions.", null);
        }
    }

    private void stopScanning(MethodChannel.Result result) {
        ReaderConnectionController readerConnectionController = MobileKeysApi.getInstance().getReaderConnectionController();
        readerConnectionController.stopScanning();
        result.success(null);
    }

    private void removeEndpoint(MethodChannel.Result result) {
        MobileKeys mobileKeys = this.mobileKeysFactory.getMobileKeys();
        MobileKeysCallback transactionCallback = new KeyTransactionCallbacks(result);
        mobileKeys.unregisterEndpoint(transactionCallback);
    }

    private boolean hasLocationPermissions() {
        return ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void initializeMobileKeysApi(MethodCall call) throws Exception {
        try {
            // Both configurations are built before the initialization check, so an unrecognised
            // scanMode or rssiSensitivity throws even when the library is already initialized.
            ApiConfiguration apiConfig = setApiConfig(call);
            ScanConfiguration scanConfig = setScanConfig(call);

            // Assigned before the early return, so a repeated start still leaves the field set for
            // the other handlers.
            this.mobileKeysFactory = MobileKeysApi.getInstance();

            // Keep the existing state if the API is already initialized
            if (this.mobileKeysFactory.isInitialized()) {
                return;
            }

            this.mobileKeysFactory.initialize(this.context, apiConfig, scanConfig);

            // Initialization is confirmed by reading isInitialized again; if it is still false,
            // start reports INITIALIZATION_FAILED with this message.
            if (!this.mobileKeysFactory.isInitialized()) {
                throw new Exception("Mobile keys API failed to initialize.");
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private ScanConfiguration setScanConfig(MethodCall call) throws Exception {
        // The argument is unboxed to int, so a missing lockServiceCode throws a
        // NullPointerException, which start reports as an initialization failure.
        int lockServiceId = call.argument("lockServiceCode");
        String scanModeString = call.argument("scanMode");
        ScanMode scanMode = Convert.scanModeStringToEnum(scanModeString);
        String rssiSensitivityString = call.argument("rssiSensitivity");
        RssiSensitivity rssiSensitivity = Convert.rssiSensitivityStringToEnum(rssiSensitivityString);
        OpeningTrigger[] openingTriggers = new OpeningTrigger[] { new TapOpeningTrigger (this.context) };

        return new ScanConfiguration.Builder(openingTriggers, lockServiceId)
                .setBluetoothModeIfSupported(BluetoothMode.CENTRAL)
                .setScanMode(scanMode)
                .setRssiSensitivity(rssiSensitivity)
                .build();
    }

    private ApiConfiguration setApiConfig(MethodCall call) {
        String applicationId = call.argument("applicationId");
        String applicationDescription = call.argument("applicationDescription");

        return new ApiConfiguration.Builder()
                .setApplicationId(applicationId)
                .setApplicationDescription(applicationDescription)
                .build();
    }
}
