/*
 * Starts the main menu as the launcher would, then checks the app-wide holders it fills and the
 * Play tab it shows. The activity is built once, and `idle()` is called before any check. The
 * holders are static fields and getters that the whole app reads, so each assertion checks the
 * type installed at start. The two latch counts check that queued tasks actually run: one on the
 * main thread and one on the background runner. The last part reads the visible texts in window
 * order to find the tabs and the game-mode cards.
 */
package com.brireza.shogi.brilenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.concurrent.RunnerHolder;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.NotifierHolder;
import com.brireza.shogi.brilenix.appcommon.model.session.Analytics;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.player.AppUpdater;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.server.ServerConnection;
import com.brireza.shogi.brilenix.appcommon.service.SchedulerHolder;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.firebase.FirebaseRemoteService;
import com.brireza.shogi.brilenix.firebase.ShogiSocket;
import com.brireza.shogi.brilenix.model.entity.GameNotifier;
import com.brireza.shogi.brilenix.model.local.FirebaseAnalyticsLogger;
import com.brireza.shogi.brilenix.model.local.SharedPreferencesStore;
import com.brireza.shogi.brilenix.model.local.SharedPreferencesUserStore;
import com.brireza.shogi.brilenix.sound.StoreUpdater;
import com.brireza.shogi.brilenix.util.DefaultListener;
import com.brireza.shogi.brilenix.util.OneShotTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app as its launcher starts it: Brilenix from the manifest, then MainMenuActivity resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {
    @Test
    public void startSetsEveryFactoryAndStoreAndShowsThePlayTab() throws Exception {
        // `setup()` drives the activity through create, start and resume, so the checks below see
        // a fully started screen.
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        idle();

        // The menu's application must be the app class declared in the manifest, because the app's
        // start-up work runs there.
        assertTrue(activity.getApplication() instanceof Brilenix);
        assertTrue(Analytics.logger instanceof FirebaseAnalyticsLogger);
        assertTrue(Logger.listener instanceof DefaultListener);
        assertTrue(UserSession.store instanceof SharedPreferencesUserStore);
        assertTrue(GameState.store instanceof SharedPreferencesStore);
        assertTrue(NotifierHolder.gameNotifier instanceof GameNotifier);
        assertTrue(ServerConnection.getInstance() instanceof ShogiSocket);
        assertTrue(ApiClient.getInstance() instanceof FirebaseRemoteService);
        assertTrue(SchedulerHolder.getScheduler() instanceof OneShotTimer);
        assertTrue(AppUpdater.factory.create() instanceof StoreUpdater);
        // Delayed tasks run on the main thread; background tasks on the bound ThreadService.
        final CountDownLatch ran = new CountDownLatch(2);
        // With a zero delay the task is queued on the main looper but does not run until the
        // looper is idled.
        DelayedTaskQueue.getInstance().post(ran::countDown, 0L);
        idle();
        // This task needs no idle call, since it runs off the main thread; the await gives it up
        // to 5 seconds.
        RunnerHolder.getRunner().execute(ran::countDown);
        // `await` returns false on timeout, so a queue that never ran its task fails here and does
        // not hang the test.
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        // The texts come in window order, so the position of one label tells where its neighbours
        // are.
        List<String> texts = texts(activity.getWindow().getDecorView());
        // "PLAY" anchors the tab row: if it sits at index 4, the next three texts are read from
        // indices 4 to 6.
        int tabs = texts.indexOf("PLAY");
        assertTrue("no tabs in " + texts, tabs >= 0);
        // The three tabs must be next to each other and in this order; a missing or extra label
        // between them fails the check.
        assertEquals(Arrays.asList("PLAY", "WATCH", "RECORDS"), texts.subList(tabs, tabs + 3));
        // One card for each network and computer time control; each card's label must appear
        // somewhere on the screen.
        int[] cards = {R.string.game_mode_network_time_control_1, R.string.game_mode_network_time_control_2,
                R.string.game_mode_computer_time_control_1, R.string.game_mode_computer_time_control_2};
        for (int card : cards) {
            // The message is the full text list, so a failure shows what the screen showed.
            assertTrue(texts + "", texts.contains(activity.getString(card)));
        }
    }
}
