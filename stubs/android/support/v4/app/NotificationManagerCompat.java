/*
 * Unlike the library class, this stub has no cancel methods.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for the support library's NotificationManagerCompat: hands on to NotificationManager. */
public class NotificationManagerCompat {

    private NotificationManager manager;

    public static NotificationManagerCompat from(Context context) {
        NotificationManagerCompat compat = new NotificationManagerCompat();
        compat.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return compat;
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
