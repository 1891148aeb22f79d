package com.brireza.shogi.brilenix.model.entity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.b.ae;
import android.support.v4.b.am;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.activity.NotificationActivity;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.GameStore;
import com.brireza.shogi.brilenix.service.CancelGameApplyService;

/**
 * {@link GameStore.GameNotificationService} implementation.
 */
final public class GameNotifier implements GameStore.GameNotificationService {

    public final Context context;

    /**
     * Constructor
     *
     * @param context the context.
     */
    public GameNotifier(final Context context) {
        this.context = context;
    }

    @Override
    public void showSearchingNotification() {
        final Intent intent = new Intent(context, NotificationActivity.class);
        // NEW_TASK is needed because the activity is started from outside any activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 together with FLAG_UPDATE_CURRENT makes later calls reuse this
        // PendingIntent and swap in the new extras.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent cancelIntent = new Intent(context, CancelGameApplyService.class);
        // This extra marks the service start as a cancel request, and the service checks for it.
        cancelIntent.putExtra("extra.cancel_game_apply", true);
        final PendingIntent cancelPendingIntent = PendingIntent.getService(context, 0,
                cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        ae.d notificationBuilder = new ae.d(context)
                .a(R.mipmap.icon)
                .a(context.getString(R.string.searching_notification_title))
                .b(context.getString(R.string.searching_notification_text));
        notificationBuilder.d = pendingIntent;

        final String cancelText = context.getString(R.string.cancel_game_apply);
        notificationBuilder.v.add(new ae.a(cancelText,
                cancelPendingIntent));

        final am notificationManager = am.a(context);

        notificationManager.a(notificationBuilder.c());
    }

    @Override
    public void cancelSearchingNotification() {
        // This removes every notification the app has posted, not just the searching one.
        am.a(context).a();
    }

    @Override
    public void dismissSearchingNotification() {
        am.a(context).a();
    }

    @Override
    public void showGameStartNotification() {
        final Intent intent = new Intent(context, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This uses the same request code as the searching notification, so both share one updated
        // PendingIntent.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final ae.d notificationBuilder = new ae.d(context)
                .a(R.mipmap.icon)
                .a(context.getString(R.string.game_start_notification_title))
                .b(context.getString(R.string.game_start_notification_text));
        notificationBuilder.d = pendingIntent;
        notificationBuilder.b();

        final am notificationManager = am.a(context);

        notificationManager.a(notificationBuilder.c());
    }

    @Override
    public void cancelGameStartNotification() {
        am.a(context).a();
    }
}
