/*
 * Posts and removes the app's notifications through NotificationManagerCompat: a searching
 * notification and a game start notification. showSearchingNotification builds one whose tap opens
 * NotificationActivity and whose action button starts CancelGameApplyService.
 * showGameStartNotification builds a similar tap-to-open notification without an action. Every
 * cancel and dismiss method calls cancelAll, so each one removes all of the app's notifications,
 * not only the one its name refers to. The Context given to the constructor supplies the intents,
 * strings and notification manager.
 */
package com.brireza.shogi.brilenix.model.entity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.activity.NotificationActivity;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.NotifierHolder;
import com.brireza.shogi.brilenix.service.CancelGameApplyService;

/**
 * {@link NotifierHolder.GameNotificationService} implementation.
 */
final public class GameNotifier implements NotifierHolder.GameNotificationService {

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
        // NEW_TASK is needed because the activity is started from a PendingIntent, outside any
        // existing activity task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT matches the identical intent built for the game
        // start notification, so both share one PendingIntent whose extras are refreshed rather
        // than duplicated.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent cancelIntent = new Intent(context, CancelGameApplyService.class);
        // The service is started with this boolean extra set to true.
        cancelIntent.putExtra("extra.cancel_game_apply", true);
        final PendingIntent cancelPendingIntent = PendingIntent.getService(context, 0,
                cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(context.getString(R.string.searching_notification_title))
                .setContentText(context.getString(R.string.searching_notification_text));
        notificationBuilder.mContentIntent = pendingIntent;

        final String cancelText = context.getString(R.string.cancel_game_apply);
        notificationBuilder.mActions.add(new NotificationCompat.Action(cancelText,
                cancelPendingIntent));

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.notify(notificationBuilder.build());
    }

    @Override
    public void cancelSearchingNotification() {
        // cancelAll clears every notification this app has posted, including the game start one.
        NotificationManagerCompat.from(context).cancelAll();
    }

    @Override
    public void dismissSearchingNotification() {
        // Behaves exactly like cancelSearchingNotification.
        NotificationManagerCompat.from(context).cancelAll();
    }

    @Override
    public void showGameStartNotification() {
        final Intent intent = new Intent(context, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(context.getString(R.string.game_start_notification_title))
                .setContentText(context.getString(R.string.game_start_notification_text));
        notificationBuilder.mContentIntent = pendingIntent;
        notificationBuilder.setAutoCancel();

        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.notify(notificationBuilder.build());
    }

    @Override
    public void cancelGameStartNotification() {
        // Also clears all of the app's notifications, including the searching one.
        NotificationManagerCompat.from(context).cancelAll();
    }
}
