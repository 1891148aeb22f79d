// Stand-in for the support library's android.support.v4.app.NotificationManagerCompat, over the
// platform NotificationManager. The app posts one notification at a time, so notify(notification)
// takes no id and each one replaces the last.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {
    private static final int ID = 1;
    private final Context context;
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /** The channel the notifications go to, created on first use. */
    String channel() {
        String id = "default";
        if (manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return id;
    }

    public void notify(Notification notification) {
        manager.notify(ID, notification);
    }

    public void cancelAll() {
        manager.cancelAll();
    }
}
