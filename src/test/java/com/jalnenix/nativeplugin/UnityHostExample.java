/*
 * Runs the plug-in's jobs in order, as a Unity game would, and prints each result: a toast, two
 * scheduled alarms with their remaining time, the notifications posted once the clock has moved 60
 * s, the activity that a tap on notification 1 opens, the callback that the reopened game
 * receives, and the count left after clearing.
 */
package com.jalnenix.nativeplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import com.unity3d.player.UnityPlayerActivity;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** The start: does the Unity game's part under Robolectric and prints what each job gives back. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out; // the "I/Unity" lines are what the game object received
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Nothing has been tapped yet, so no Unity line is expected here.
        NativePlugin_Notification.start("NotificationReceiver");

        NativePlugin_Notification.toastExample(game, "Hello from the plug-in");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // This must be on before the clock is advanced, or the alarms would stay pending and
        // nothing would post.
        ShadowAlarmManager.setAutoSchedule(true);
        NativePlugin_Notification.createLocalNotification(game, 5, "Energy refilled", "Come back and play", 1, "OnEnergyTap", "energy");
        NativePlugin_Notification.createLocalNotification(game, 60, "Daily reward", "Your reward is waiting", 2, "OnRewardTap", "rewards");
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Remaining time is the trigger time minus now, which prints 5000 ms and 60000 ms
            // because the clock has not moved yet.
            System.out.println("alarm: id " + shadowOf(a.operation).getRequestCode() + ", in " + (a.triggerAtTime - SystemClock.elapsedRealtime()) + " ms");
        }
        // Sixty seconds cover both delays, so both notifications post once the looper is idled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = game.getSystemService(NotificationManager.class);
        for (StatusBarNotification s : manager.getActiveNotifications()) {
            Bundle extras = s.getNotification().extras;
            System.out.println("posted: id " + s.getId() + ", " + extras.getCharSequence(Notification.EXTRA_TITLE) + ", "
                    + extras.getCharSequence(Notification.EXTRA_TEXT) + ", channel " + s.getNotification().getChannelId());
        }

        System.out.println("tap: notification 1");
        shadowOf(manager).getNotification(1).contentIntent.send();
        // The content intent started the click handler; building the handler with that intent lets
        // it start the next activity, which is read below.
        Activity handler = Robolectric.buildActivity(NativePlugin_Notification_ClickHandler.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Intent opened = shadowOf(handler).getNextStartedActivity();
        System.out.println("the tap opened " + opened.getComponent().getClassName());
        Robolectric.buildActivity(UnityPlayerActivity.class, opened).setup();
        NativePlugin_Notification.start("NotificationReceiver");
        // The second start should print nothing more, since the callback is delivered once.
        NativePlugin_Notification.start("NotificationReceiver");

        Method clear = NativePlugin_Notification.class.getDeclaredMethod("clearAllNotifications");
        clear.setAccessible(true); // as Unity's CallStatic, which ignores private
        clear.invoke(null);
        // Counts every active notification, including both posted ones, ids 1 and 2.
        System.out.println("left after clearAllNotifications: " + manager.getActiveNotifications().length);
    }
}
