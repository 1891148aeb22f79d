// Stand-in for the support library's android.support.v4.app.NotificationCompat: its Builder and
// Action, over the platform Notification.Builder. As the code calls them, setAutoCancel() always
// turns auto-cancel on and an Action has no icon.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public class NotificationCompat {

    /** A titled button that fires its intent. */
    public static class Action {
        final CharSequence title;
        final PendingIntent intent;

        public Action(CharSequence title, PendingIntent intent) {
            this.title = title;
            this.intent = intent;
        }
    }

    public static class Builder {
        private final Context context;
        private int icon;
        private CharSequence title, text;
        private boolean autoCancel;
        public PendingIntent mContentIntent;
        public ArrayList<Action> mActions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSmallIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Makes the notification go away when it is tapped. */
        public Builder setAutoCancel() {
            autoCancel = true;
            return this;
        }

        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context,
                    NotificationManagerCompat.from(context).channel())
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(mContentIntent)
                    .setAutoCancel(autoCancel);
            for (Action action : mActions) {
                builder.addAction(new Notification.Action.Builder(null, action.title, action.intent).build());
            }
            return builder.build();
        }
    }
}
