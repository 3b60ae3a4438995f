/*
 * Receives the alarm broadcast set by createLocalNotification and posts a notification built from
 * its extras. The public key fields are shared with both other classes, which read and write
 * extras through them. buildNotification adds a tap action that opens the click handler with the
 * callback name, a big-picture style from a drawable, an accent color and the default sound.
 */
package com.jalnenix.nativeplugin;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationPublisher extends BroadcastReceiver {

    public static String extraNotificationId = "notification_id";
    public static String extraNotificationTitle = "notificationTitle";
    public static String extraNotificationBody = "notificationBody";
    public static String extraChannelId = "channelID";
    public static String extraCallbackMethodName = "callbackMethodName";

    public NotificationPublisher() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManagerCompat notifManager = NotificationManagerCompat.from(context);

        String title = intent.getStringExtra(extraNotificationTitle);
        String body = intent.getStringExtra(extraNotificationBody);
        String channel = intent.getStringExtra(extraChannelId);
        // A missing id falls back to 0. Posting with an id already shown replaces that
        // notification.
        int notificationID = intent.getIntExtra(extraNotificationId, 0);

        notifManager.notify(notificationID, buildNotification(title, body, channel, notificationID, intent.getStringExtra(extraCallbackMethodName), context));
    }

    private Notification buildNotification(String title, String body, String channelID, int notificationID, String callbackName, Context context)
    {
        Intent intent = new Intent(context, NativePlugin_Notification_ClickHandler.class);
        intent.putExtra(extraCallbackMethodName, callbackName);
        // Using the notification id as request code keeps each notification's tap intent and
        // callback name separate. FLAG_CANCEL_CURRENT replaces an older intent with the same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigpicture_notification);
        NotificationCompat.BigPictureStyle notifStyle = new NotificationCompat.BigPictureStyle()
                .bigPicture(bmp)
                .bigLargeIcon((Bitmap) null)
                .setSummaryText(body);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelID);

        // Accent color with red 255, green 67, blue 255.
        int color = Color.rgb(255, 67, 255);

        b.setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.notification_icon)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setStyle(notifStyle)
                .setColor(color)
                .setAutoCancel(true);

        Notification n = b.build();
        // OR keeps any defaults already set and adds the default sound. On API 26 and later, the
        // channel decides the sound.
        n.defaults |= Notification.DEFAULT_SOUND;
        return n;
    }
}
