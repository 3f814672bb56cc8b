// Stand-in for the lock SDK's ReaderConnectionController; scanning and readers are a device here. Foreground
// scanning shows its notification; a reader exchange, played by a host or test through exchange(), reaches
// the registered listeners while scanning and only for readers of the configured lock service code.
package com.assaabloy.mobilekeys.api.ble;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ReaderConnectionController {

    private static final int NOTIFICATION_ID = 1;

    private final List<ReaderConnectionListener> listeners = new ArrayList<>();
    private Context context;
    private ScanConfiguration scanConfiguration;
    private boolean scanning;

    public void configure(Context context, ScanConfiguration scanConfiguration) {
        this.context = context;
        this.scanConfiguration = scanConfiguration;
    }

    void addListener(ReaderConnectionListener listener) {
        listeners.add(listener);
    }

    public void startForegroundScanning(Notification notification) {
        if (context == null) {
            throw new IllegalStateException("Mobile keys API is not initialized.");
        }
        context.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, notification);
        scanning = true;
    }

    public void stopScanning() {
        if (scanning) {
            context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        }
        scanning = false;
    }

    /** Device side: the reader opens, closes or fails a connection, told to each listener. */
    public void exchange(Reader reader, Consumer<ReaderConnectionListener> event) {
        if (scanning && reader.getLockServiceCode() == scanConfiguration.getLockServiceCode()) {
            listeners.forEach(event);
        }
    }
}
