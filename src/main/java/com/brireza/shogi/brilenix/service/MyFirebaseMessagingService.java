/*
 * Handles incoming FCM data messages that announce a found game by passing the content to the
 * shared NetworkSession and showing a game-found notification, all on a background thread. It then
 * schedules a 20-second check on the main thread. If the game is still not accepted by then, the
 * search is cancelled with a second notification, the searching flag is cleared and the session
 * logs out. Messages without a data payload are only logged.
 */
package com.brireza.shogi.brilenix.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.service.NetworkSession;
import com.brireza.shogi.brilenix.common.util.CsaNotation;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.model.entity.GameNotifier;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * プッシュ通知用サービス。
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{
	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage)
	{
		Logger.debug("From: " + remoteMessage.getFrom());
		
		Map<String, String> data = remoteMessage.getData();
		// Only data payloads are handled, so a message whose data map is empty produces no
		// notification.
		if (data.size() == 0)
		{
			Logger.warn("Data payload is not included in the message");
		}
		else
		{
			Logger.debug("Message data payload: " + data);
			final String content = data.get("content");
			// ゲーム通知は別スレッドにて実行
			new Thread(new Runnable()
			{
				@Override
				public final void run()
				{
					// This runs off the messaging callback at background priority, and the
					// one-second pause comes before the accepted game check.
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					try
					{
						TimeUnit.SECONDS.sleep(1L);
					}
					catch (final InterruptedException e)
					{
						Logger.warn("");
						return;
					}
					final NetworkSession session = NetworkSession.getInstance();
					// The game ID is taken from the content using the "Game_ID:" marker and is
					// reused by the delayed check below, so both checks refer to the same game.
					final String gameId = CsaNotation.textAfter(content, "Game_ID:");
					// When the game ID is the game already accepted, the message is dropped and no
					// notification or timeout is set up.
					if (!session.isAcceptedGame(gameId))
					{
						session.handleMessage(content);
						// 通知処理
						final GameNotifier notifier = new GameNotifier(getApplicationContext());
						final Intent intent = new Intent(notifier.context, MainMenuActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Request code 0 with FLAG_UPDATE_CURRENT means the cancel notification
						// below reuses this same PendingIntent, because both intents target
						// MainMenuActivity with the same flags.
						final PendingIntent pendingIntent = PendingIntent.getActivity(notifier.context, 0
							, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						final NotificationCompat.Builder builder = new NotificationCompat.Builder(notifier.context).setSmallIcon(R.mipmap.icon)
							.setContentTitle(notifier.context.getString(R.string.game_found_notification_title))
							.setContentText(notifier.context.getString(R.string.game_found_notification_text));
						builder.mContentIntent = pendingIntent;
						builder.setAutoCancel();
						NotificationManagerCompat.from(notifier.context).notify(builder.build());
						// Posting to the main looper runs the timeout on the UI thread 20000 ms
						// (20 seconds) after the game-found notification, independent of this
						// worker thread ending.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
						{
							@Override
							public final void run()
							{
								notifier.dismissSearchingNotification();
								// The acceptance check is repeated because the game may have been
								// accepted during the 20 seconds; only a still-unaccepted game is
								// cancelled.
								if (!session.isAcceptedGame(gameId))
								{
									// ゲーム申し込みキャンセル
									final Intent cancelIntent = new Intent(notifier.context, MainMenuActivity.class);
									cancelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									final PendingIntent cancelPendingIntent = PendingIntent.getActivity(notifier.context, 0
										, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									final NotificationCompat.Builder cancelBuilder = new NotificationCompat.Builder(notifier.context).setSmallIcon(R.mipmap.icon)
										.setContentTitle(notifier.context.getString(R.string.cancel_game_apply_notification_title))
										.setContentText(notifier.context.getString(R.string.cancel_game_apply_notification_text));
									cancelBuilder.mContentIntent = cancelPendingIntent;
									NotificationManagerCompat.from(notifier.context).notify(cancelBuilder.build());
									GameState.setSearching(false);
									// Logging out depends on the API client. When it is connected
									// the session logs out at once. Otherwise the current local
									// user is logged in again and logout happens in the success
									// callback. With no current user, nothing more is done.
									if (ApiClient.getInstance().isConnected())
									{
										session.logout();
									}
									else
									{
										final LocalUser localUser = UserSession.getCurrentUser();
										if (localUser != null)
										{
											ApiClient.getInstance().loginLocalUser(localUser
												, new ApiClient.LocalUserCallback()
											{
												@Override
												public void onLocalUser(final LocalUser localUser)
												{
													session.logout();
												}

												@Override
												public void onError(final int error)
												{
												}
											});
										}
									}
								}
							}
						}, 20000L);
					}
				}
			}).start();
		}
	}

}
