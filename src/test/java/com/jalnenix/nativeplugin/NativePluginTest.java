/*
 * Robolectric tests that drive NativePlugin_Notification as the Unity game would: each test
 * launches the stub game activity, calls the plug-in, then advances the clock and idles the main
 * looper so that due alarms post their notifications. Results are read from the alarm and
 * notification manager shadows, and from the log lines that the UnityPlayer stub writes under the
 * tag Unity.
 */
package com.jalnenix.nativeplugin;

import static com.jalnenix.nativeplugin.NativePlugin_Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;
import com.unity3d.player.UnityPlayerActivity;
import java.time.Duration;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NativePluginTest {

    private UnityPlayerActivity game;
    private NotificationManager notifications;

    @Before
    public void launchGame() {
        // setup runs onCreate, so the stub activity becomes UnityPlayer.currentActivity before any
        // test body runs.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        notifications = game.getSystemService(NotificationManager.class);
        // With auto-scheduling on, an alarm's PendingIntent fires once the clock passes its
        // trigger time and the looper is idled.
        ShadowAlarmManager.setAutoSchedule(true);
    }

    /**
     * Each entry has the form gameObject.method(message), one for each UnitySendMessage call.
     */
    private List<String> received() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
    }

    private void schedule(int id, String callback) {
        // Uses a one-second delay with fixed text and channel c, so only the id and callback
        // differ between calls.
        createLocalNotification(game, 1, "A", "B", id, callback, "c");
    }

    /**
     * Returns null when no notification with that id has been posted yet; the delays add up across
     * calls, because the clock is never reset within a test.
     */
    private Notification after(int secs, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(secs));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void startAttachesRetainedFragmentAndSendsNothingWithoutTap() {
        start("Receiver");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(instance, game.getFragmentManager().findFragmentByTag(TAG));
        assertTrue(instance.getRetainInstance());
        // With no pending tap, starting must send nothing to the receiver.
        assertEquals(List.of(), received());
    }

    @Test
    public void createLocalNotificationSetsOneAlarmPerId() {
        // Read before scheduling; the clock moves only when advanced, so 3600 s lands exactly
        // 3,600,000 ms past this reading.
        long due = SystemClock.elapsedRealtime() + 3600_000L;
        createLocalNotification(game, 3600, "T", "B", 7, "cb", "news");
        createLocalNotification(game, 3600, "T2", "B", 7, "cb", "news");
        ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        // The second call with id 7 replaces the first alarm rather than adding one, so one alarm
        // remains and it carries T2.
        assertEquals(1, set.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, set.get(0).getType());
        assertEquals(due, set.get(0).getTriggerAtMs());
        assertEquals("T2", shadowOf(set.get(0).operation).getSavedIntent().getStringExtra(NotificationPublisher.extraNotificationTitle));
        assertNotNull(notifications.getNotificationChannel("news"));

        createLocalNotification(game, 10, "T", "B", 8, "cb", "news");
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void alarmPostsTheNotificationWhenDue() {
        createLocalNotification(game, 30, "Title", "Body", 3, "cb", "channel");
        // At 29 s the 30 s alarm is not yet due; one more second reaches it.
        assertNull(after(29, 3));
        Notification n = after(1, 3);
        assertEquals("Title", shadowOf(n).getContentTitle());
        assertEquals("Body", shadowOf(n).getContentText());
        assertEquals("channel", n.getChannelId());
        assertEquals(R.drawable.notification_icon, n.getSmallIcon().getResId());
        assertEquals(256, shadowOf(n).getBigPicture().getWidth()); // bigpicture_notification.png
        assertEquals(Color.rgb(255, 67, 255), n.color);
        assertNotEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertNotEquals(0, n.defaults & Notification.DEFAULT_SOUND);
    }

    @Test
    public void tapOpensGameWhichReceivesItsOwnCallbackOnce() throws Exception {
        schedule(1, "OnFirst");
        schedule(2, "OnSecond");
        // The id 1 notification is posted after one second, and sending its content intent starts
        // the click handler.
        after(1, 1).contentIntent.send();
        Intent tap = shadowOf(game).getNextStartedActivity();
        assertEquals(NativePlugin_Notification_ClickHandler.class.getName(), tap.getComponent().getClassName());
        Activity handler = Robolectric.buildActivity(NativePlugin_Notification_ClickHandler.class, tap).setup().get();
        Intent open = shadowOf(handler).getNextStartedActivity();
        // The handler opens the game and finishes itself at once.
        assertTrue(handler.isFinishing());
        assertEquals(UnityPlayerActivity.class.getName(), open.getComponent().getClassName());

        Robolectric.buildActivity(UnityPlayerActivity.class, open).setup();
        // Only the tapped notification's callback arrives, and the second start sends it no more.
        start("Receiver");
        start("Receiver");
        assertEquals(List.of("Receiver.OnFirst()"), received());
    }

    @Test
    public void clearAllNotificationsLeavesNone() throws Exception {
        schedule(1, "cb");
        schedule(2, "cb");
        assertNotNull(after(1, 2));
        java.lang.reflect.Method clear = NativePlugin_Notification.class.getDeclaredMethod("clearAllNotifications");
        clear.setAccessible(true); // called by name, as Unity does
        clear.invoke(null);
        // Both posted notifications, ids 1 and 2, must be gone.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void toastExampleShowsTextShortly() {
        toastExample(game, "hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
