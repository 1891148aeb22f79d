/*
 * Bound service that owns a shared thread pool: the pool is created in onCreate, reached by
 * clients through ThreadBinder's service field, and shut down in onDestroy.
 */
package com.brireza.shogi.brilenix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brireza.shogi.brilenix.common.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * アプリ共通のスレッドを管理するサービス。
 */
public class ThreadService extends Service
{
	private final IBinder binder = new ThreadBinder();

	// キューのサイズは上限なし
	private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>();
	private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

	public ThreadPoolExecutor threadPool;

	@Override
	public IBinder onBind(final Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Because the queue is unbounded it never fills, so the pool stays at three core threads
		// and does not grow toward five; extra tasks wait in the queue.
		threadPool = new ThreadPoolExecutor(3
			, 5
			, 60L
			, KEEP_ALIVE_UNIT
			, WORK_QUEUE);
		Logger.verbose("Thread service created");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// shutdown refuses new tasks but still lets already queued ones run.
		threadPool.shutdown();
		Logger.verbose("Thread service destroyed");
	}

	public final class ThreadBinder extends Binder
	{
		public final ThreadService service = ThreadService.this;

	}


}
