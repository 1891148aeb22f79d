package com.facebook.a;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.n;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * ユーザIDの取得/保持をするクラス。
 */
class b
{
	private static final String a = b.class.getSimpleName();
	private static ReentrantReadWriteLock b_3 = new ReentrantReadWriteLock();
	private static String c;
	private static volatile boolean d = false;

	/**
	 * ユーザIDのロード処理を非同期で実行する。
	 */
	public static void a()
	{
		if (!d)
		{
			// The load is scheduled on g.f() only while not yet loaded; b() still loads
			// synchronously if this task has not finished.
			g.f().execute(new Runnable()
			{
				@Override
				public final void run()
				{
					d();
				}
			});
		}
	}

	/**
	 * ユーザIDを取得する。
	 */
	public static String b()
	{
		if (!d)
		{
			d();
		}
		b_3.readLock().lock();
		try
		{
			return c;
		}
		finally
		{
			b_3.readLock().unlock();
		}
	}

	/**
	 * ユーザIDをロードする。
	 */
	private static void d()
	{
		if (!d)
		{
			b_3.writeLock().lock();
			try
			{
				// Rechecked under the write lock so that only the first waiting thread reads the
				// preferences and later ones return at once.
				if (d)
				{
					return;
				}
				final SharedPreferences prefs =
						PreferenceManager.getDefaultSharedPreferences(n.f());
				// c stays null when the key is absent; d is set only after c, so a reader seeing d
				// as true gets the loaded value.
				c = prefs.getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
				d = true;
			}
			finally
			{
				b_3.writeLock().unlock();
			}
		}
	}
}
