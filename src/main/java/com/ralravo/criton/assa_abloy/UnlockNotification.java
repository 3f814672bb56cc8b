/*
 * Builds the foreground notification for lock scanning. create registers a low-importance channel,
 * builds a platform Notification on it, then copies that notification into this subclass by
 * writing it to a parcel and reading it back through the parcel constructor. The result can be
 * handed wherever a Notification is expected.
 */
package com.ralravo.criton.assa_abloy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Parcel;

/**
 * The notification shown while the SDK scans for door locks in the foreground.
 */
class UnlockNotification extends Notification {

    /**
     * Every notification built here posts to this channel id.
     */
    private static final String CHANNEL_ID = "com.ralravo.criton/assaAbloyScanning";

    /**
     * Private, so instances come only from create, which supplies a parcel written by a built
     * notification.
     */
    private UnlockNotification(Parcel parcel) {
        super(parcel);
    }

    static UnlockNotification create(Context context) {
        // Creating a channel whose id already exists does not add a second one, so calling create
        // again is harmless.
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Door locks", NotificationManager.IMPORTANCE_LOW));

        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle("Scanning for door locks")
                .setContentText("Hold your phone near a lock to unlock it.")
                .build();

        // Copied through a parcel, so that the built notification takes this type.
        Parcel parcel = Parcel.obtain();
        try {
            notification.writeToParcel(parcel, 0);
            // Rewinds the parcel so the constructor reads from the first field written.
            parcel.setDataPosition(0);
            return new UnlockNotification(parcel);
        } finally {
            // Runs only after the constructor has read the parcel, so recycling it here loses
            // nothing.
            parcel.recycle();
        }
    }
}
