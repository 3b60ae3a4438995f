/*
 * Schedules local notifications for Unity and, on startup, passes any notification-click callback
 * saved earlier to a Unity object. start must run first. It creates the shared instance and stores
 * the receiving game object name. It then reads and clears the "clickFunction" entry in the shared
 * preferences file, adds the instance as a headless fragment, and sends the stored name through
 * UnitySendMessage. createLocalNotification sets an alarm whose broadcast reaches
 * NotificationPublisher, carrying the id, title, body, channel and callback name as extras.
 */
package com.jalnenix.nativeplugin;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class NativePlugin_Notification extends Fragment {

    public static NativePlugin_Notification instance;
    public static final String TAG = "NativePlugin_Notification";
    public static final String SHARED_PREFERENCE_FILE = "com.jalnenix.nativeplugin.general_settings";
    private String gameObjectName;


    public static void toastExample(Context context, String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void start(String gameObName){
        instance = new NativePlugin_Notification();
        instance.gameObjectName = gameObName;

        SharedPreferences sharedPref = UnityPlayer.currentActivity.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The click handler activity writes this key. The empty default means no tap is pending.
        String functionName = sharedPref.getString("clickFunction", "");
        // Clearing before the callback is sent lets a stored callback fire only once per tap.
        // apply writes asynchronously.
        editor.clear();
        editor.apply();

        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(instance, TAG).commit();

        //call received methodName in Unity
        if (!functionName.isEmpty()) {
            // Relies on instance being assigned above, because the message target is its
            // gameObjectName.
            checkClickNotificationFunction(functionName);
        }

    }

    private static void checkClickNotificationFunction(String functionName)
    {
        UnityPlayer.UnitySendMessage(instance.gameObjectName, functionName, "");
    }

    private static void clearAllNotifications()
    {
        NotificationManager notifManager= (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.cancelAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object across configuration changes instead of recreating it.
        setRetainInstance(true);
    }

    public static void createLocalNotification(Context context, int secs, String title, String body, int notificationID, String callbackMethodName, String channelID){

       if(android.os.Build.VERSION.SDK_INT >= 26) {
            // Notification channels exist only from API 26 onward.
            NotificationChannels.createNotificationChannel(context, channelID);
        }
        //Set broadcast info
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.extraNotificationId, notificationID);
        notificationIntent.putExtra(NotificationPublisher.extraNotificationTitle, title);
        notificationIntent.putExtra(NotificationPublisher.extraNotificationBody, body);
        notificationIntent.putExtra(NotificationPublisher.extraChannelId, channelID);
        notificationIntent.putExtra(NotificationPublisher.extraCallbackMethodName, callbackMethodName);

        // The notification id doubles as the request code, so each id has its own PendingIntent.
        // Scheduling id 5 twice cancels the first alarm and keeps only the second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Casting before multiplying avoids int overflow for large delays. For example, secs 60
        // gives elapsedRealtime plus 60000 ms, a clock unaffected by wall-clock changes.
        long futureInMillis = (long) secs * 1000 + SystemClock.elapsedRealtime();

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The WAKEUP type wakes the device when the alarm is due. From API 19, set may deliver the
        // alarm inexactly.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);

    }
}
