/*
 * Provides a process-wide TaskRunner that passes tasks to the thread pool of a bound
 * ThreadService. connection is handed to bindService. Once onServiceConnected stores the service
 * and sets bound, execute submits each task to service.threadPool; until then execute blocks its
 * caller.
 */
package com.brireza.shogi.brilenix.threadclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brireza.shogi.brilenix.appcommon.concurrent.TaskRunner;
import com.brireza.shogi.brilenix.service.ThreadService;

public final class ThreadServiceClient implements TaskRunner {
    private static ThreadServiceClient instance;
    /**
     * Volatile and written after service in onServiceConnected, so a thread that reads true also
     * sees the service reference.
     */
    volatile boolean bound;
    ThreadService service;

    private ThreadServiceClient() {
    }

    public static synchronized ThreadServiceClient getInstance() {
        if (instance == null) {
            instance = new ThreadServiceClient();
        }
        return instance;
    }

    @Override
    public final void execute(Runnable task) {
        while (!bound) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
        }
        service.threadPool.submit(task);
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public final void onServiceConnected(ComponentName className, IBinder service) {
            ThreadService.ThreadBinder binder = (ThreadService.ThreadBinder) service;
            ThreadServiceClient.this.service = binder.service;
            ThreadServiceClient.this.bound = true;
        }

        @Override // android.content.ServiceConnection
        public final void onServiceDisconnected(ComponentName name) {
            // Leaves service set, but execute() will block again until the next connection.
            ThreadServiceClient.this.bound = false;
        }
    };
}
