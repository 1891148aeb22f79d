package com.facebook.appevents;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * ユーザIDの取得/保持をするクラス。
 */
class AnalyticsUserIDStore
{
	private static final String TAG = AnalyticsUserIDStore.class.getSimpleName();
	private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private static String userID;
	private static volatile boolean initialized = false;

	/**
	 * ユーザIDのロード処理を非同期で実行する。
	 */
	public static void initStore()
	{
		if (!initialized)
		{
			// The load is scheduled on the analytics executor only while not yet loaded; getUserID()
			// still loads synchronously if this task has not finished.
			AppEventsLogger.getAnalyticsExecutor().execute(new Runnable()
			{
				@Override
				public final void run()
				{
					initAndWait();
				}
			});
		}
	}

	/**
	 * ユーザIDを取得する。
	 */
	public static String getUserID()
	{
		if (!initialized)
		{
			initAndWait();
		}
		lock.readLock().lock();
		try
		{
			return userID;
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	/**
	 * ユーザIDをロードする。
	 */
	private static void initAndWait()
	{
		if (!initialized)
		{
			lock.writeLock().lock();
			try
			{
				// Rechecked under the write lock so that only the first waiting thread reads the
				// preferences and later ones return at once.
				if (initialized)
				{
					return;
				}
				final SharedPreferences prefs =
						PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
				// userID stays null when the key is absent; initialized is set only after userID, so a
				// reader seeing initialized as true gets the loaded value.
				userID = prefs.getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
				initialized = true;
			}
			finally
			{
				lock.writeLock().unlock();
			}
		}
	}
}
