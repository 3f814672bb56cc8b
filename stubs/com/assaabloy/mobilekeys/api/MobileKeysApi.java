// Stand-in for the lock SDK's MobileKeysApi, which no registry here serves: the singleton that keeps the
// configurations, hands out the project's MobileKeysImpl once initialized, and the reader controller.
package com.assaabloy.mobilekeys.api;

import android.content.Context;

import app.ble.MobileKeysImpl;

import com.assaabloy.mobilekeys.api.ble.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

public class MobileKeysApi {

    private static MobileKeysApi instance;

    private final ReaderConnectionController readerConnectionController = new ReaderConnectionController();
    private MobileKeys mobileKeys;

    public static synchronized MobileKeysApi getInstance() {
        if (instance == null) {
            instance = new MobileKeysApi();
        }
        return instance;
    }

    /** Stays uninitialized when the configuration names no application. */
    public void initialize(Context context, ApiConfiguration apiConfiguration, ScanConfiguration scanConfiguration) {
        String applicationId = apiConfiguration.getApplicationId();
        if (applicationId == null || applicationId.isEmpty()) {
            return;
        }
        readerConnectionController.configure(context, scanConfiguration);
        mobileKeys = new MobileKeysImpl();
    }

    public boolean isInitialized() {
        return mobileKeys != null;
    }

    public MobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public ReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }
}
