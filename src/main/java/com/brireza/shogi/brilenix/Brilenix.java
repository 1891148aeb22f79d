/*
 * Application entry point that, before any activity is created, fills the static hooks of the
 * shared app-common layer with Android-backed objects: analytics and logging, preference stores,
 * the game notifier, and factories or providers for the server connection, API client, delayed
 * scheduler, task runner and app updater. It also binds ThreadService through
 * ThreadServiceClient's connection so the task runner can receive the service binder. Other code
 * reads these static fields, so they are filled here, once per process, before any component uses
 * them.
 */
package com.brireza.shogi.brilenix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserManager;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.NotifierHolder;
import com.brireza.shogi.brilenix.appcommon.model.session.Analytics;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.player.AppUpdater;
import com.brireza.shogi.brilenix.appcommon.service.DelayedScheduler;
import com.brireza.shogi.brilenix.appcommon.service.SchedulerHolder;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.server.ServerConnection;
import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.concurrent.RunnerHolder;
import com.brireza.shogi.brilenix.appcommon.concurrent.TaskRunner;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.model.entity.GameNotifier;
import com.brireza.shogi.brilenix.model.local.FirebaseAnalyticsLogger;
import com.brireza.shogi.brilenix.model.local.SharedPreferencesStore;
import com.brireza.shogi.brilenix.model.local.SharedPreferencesUserStore;
import com.brireza.shogi.brilenix.firebase.FirebaseRemoteService;
import com.brireza.shogi.brilenix.firebase.ShogiSocket;
import com.brireza.shogi.brilenix.service.ThreadService;
import com.brireza.shogi.brilenix.sound.StoreUpdater;
import com.brireza.shogi.brilenix.threadclient.ThreadServiceClient;
import com.brireza.shogi.brilenix.util.DefaultListener;
import com.brireza.shogi.brilenix.util.MainThreadScheduler;
import com.brireza.shogi.brilenix.util.OneShotTimer;
import com.brilenix.instance.InstanceHolder;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Method;

public class Brilenix extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Touch the singleton so that its class gets initialized.
        InstanceHolder instanceHolder = InstanceHolder.INSTANCE;

        // Let UserManager get created early with the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // get(Context) is looked up by reflection and invoked with a null receiver, so it
                // is called as a static method; any failure, from a missing method to an exception
                // thrown inside it, is caught and ignored so startup carries on.
                Method method = UserManager.class.getMethod("get", Context.class);
                method.setAccessible(true);
                method.invoke(null, this);
            } catch (Throwable throwable) {
                // Ignore
            }
        }

        // Set implementations.
        Analytics.logger = new FirebaseAnalyticsLogger(this);
        Logger.listener = new DefaultListener();
        UserSession.store = new SharedPreferencesUserStore(this);
        GameState.store = new SharedPreferencesStore(this);
        // Each of these objects is built with the application context, which lives as long as the
        // process rather than as long as one activity.
        NotifierHolder.gameNotifier = new GameNotifier(this);

        AppEventsLogger.activateApp(this);

        // This factory builds nothing new: every create() call returns whatever
        // ShogiSocket.getInstance() returns, and the ApiClient factory below works the same way
        // with FirebaseRemoteService.
        ServerConnection.factory = new ServerConnection.Factory() {
            @Override
            public ServerConnection create() {
                return ShogiSocket.getInstance();
            }
        };

        ApiClient.factory = new ApiClient.ClientFactory() {
            @Override
            public ApiClient create() {
                return FirebaseRemoteService.getInstance();
            }
        };

        // Unlike the two factories above, this provider builds a fresh OneShotTimer on every
        // get(), so callers do not share timer state.
        SchedulerHolder.provider = new SchedulerHolder.SchedulerProvider() {
            @Override
            public DelayedScheduler get() {
                return new OneShotTimer();
            }
        };

        // DelayedTaskQueue gets the main-thread scheduler as its runner; GameActivity's
        // game-result dialog is one of the tasks posted to this queue.
        DelayedTaskQueue.setRunner(MainThreadScheduler.getScheduler());

        // Both this provider and the bindService call below go through
        // ThreadServiceClient.getInstance(), so the runner can be handed out before the service
        // connection has received its binder.
        RunnerHolder.provider = new TaskRunner.RunnerProvider() {
            @Override
            public TaskRunner getRunner() {
                return ThreadServiceClient.getInstance();
            }
        };

        // Bind the background thread service.
        // BIND_AUTO_CREATE starts ThreadService if needed; the client's connection receives the
        // binder later, not before this returns.
        bindService(new Intent(this, ThreadService.class), ThreadServiceClient.getInstance().connection, Context.BIND_AUTO_CREATE);

        // Captures the application context, which outlives the activity that asks for the update.
        AppUpdater.factory = new AppUpdater.Factory() {
            @Override
            public AppUpdater create() {
                return new StoreUpdater(Brilenix.this);
            }
        };
    }
}
