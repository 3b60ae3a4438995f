/*
 * Registers a channel at default importance, naming it by its own ID, through the context's
 * NotificationManager.
 */
package com.jalnenix.nativeplugin;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Registers the channel that createLocalNotification's notifications are posted on (API 26 on).
 */
public class NotificationChannels {

    public static void createNotificationChannel(Context context, String channelID){
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling this again with an existing ID raises no error, so it can run before each
        // notification.
        notifManager.createNotificationChannel(new NotificationChannel(channelID, channelID, NotificationManager.IMPORTANCE_DEFAULT));
    }
}
