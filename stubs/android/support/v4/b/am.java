// Stand-in for the support library's NotificationManagerCompat under its short name
// android.support.v4.b.am, over the platform NotificationManager. The app posts one notification at
// a time, so each one replaces the last.
package android.support.v4.b;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class am {
    private static final int ID = 1;
    private final Context context;
    private final NotificationManager manager;

    private am(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** from(context) */
    public static am a(Context context) {
        return new am(context);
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

    /** notify(notification) */
    public void a(Notification notification) {
        manager.notify(ID, notification);
    }

    /** cancelAll() */
    public void a() {
        manager.cancelAll();
    }
}
