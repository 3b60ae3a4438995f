package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the support library's NotificationCompat, which no reachable registry serves with
 * these members: each call goes to the platform's Notification.Builder and BigPictureStyle.
 */
public class NotificationCompat {

    public static class Builder extends Notification.Builder {
        public Builder(Context context, String channelId) {
            // Needs API 26 here, unlike the support library's Builder, which takes a channel ID on
            // any level and drops it below 26.
            super(context, channelId);
        }
    }

    public static class BigPictureStyle extends Notification.BigPictureStyle {
        @Override
        public BigPictureStyle bigPicture(Bitmap picture) {
            super.bigPicture(picture);
            return this;
        }

        @Override
        public BigPictureStyle bigLargeIcon(Bitmap icon) {
            super.bigLargeIcon(icon);
            return this;
        }

        @Override
        public BigPictureStyle setSummaryText(CharSequence text) {
            super.setSummaryText(text);
            return this;
        }
    }
}
