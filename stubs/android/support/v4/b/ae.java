// Stand-in for the support library's NotificationCompat under its short name android.support.v4.b.ae:
// its builder (d) and action (a), over the platform Notification.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public class ae {

    /** NotificationCompat.Action: a titled button that fires its intent. */
    public static class a {
        final CharSequence title;
        final PendingIntent intent;

        public a(CharSequence title, PendingIntent intent) {
            this.title = title;
            this.intent = intent;
        }
    }

    /** NotificationCompat.Builder */
    public static class d {
        private final Context context;
        private int icon;
        private CharSequence title, text;
        private boolean autoCancel;
        /** The content intent. */
        public PendingIntent d;
        /** The actions. */
        public ArrayList<a> v = new ArrayList<>();

        public d(Context context) {
            this.context = context;
        }

        /** setSmallIcon(icon) */
        public d a(int icon) {
            this.icon = icon;
            return this;
        }

        /** setContentTitle(title) */
        public d a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** setContentText(text) */
        public d b(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Makes the notification go away when it is tapped. */
        public d b() {
            autoCancel = true;
            return this;
        }

        /** build() */
        public Notification c() {
            Notification.Builder builder = new Notification.Builder(context, am.a(context).channel())
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(d)
                    .setAutoCancel(autoCancel);
            for (a action : v) {
                builder.addAction(new Notification.Action.Builder(null, action.title, action.intent).build());
            }
            return builder.build();
        }
    }
}
