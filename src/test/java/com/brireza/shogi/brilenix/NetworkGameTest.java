/*
 * Drives network play from start to finish under Robolectric. Each test signs a user in through
 * the TestSupport helpers and starts a search from a network card on MainMenuActivity. The other
 * side is a ProtocolPlayer, whose incoming messages are polled from its queue. The app's work
 * arrives on the main looper, so every wait (settle, awaitPlay, until, resultDialog) mixes
 * database flushes, main-looper idling and short sleeps. setUp and tearDown reset the shared
 * static state (user session, searching flag, server connection) so that one test does not carry
 * into the next. pairedGame is the common route to a running GameActivity with both sides logged
 * in.
 */
package com.brireza.shogi.brilenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brireza.shogi.brilenix.activity.GameActivity;
import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.activity.RegisterActivity;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;
import com.brireza.shogi.brilenix.service.CancelGameApplyService;
import com.brireza.shogi.brilenix.service.MyFirebaseMessagingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

/**
 * A network game through the game server stand-in: the user searches from the Play tab, a second
 * user over the protocol is paired, moves go both ways and the game ends with the result dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkGameTest extends TestSupport {
    /**
     * Kept so tearDown can pause, stop and destroy the menu; stays null in a test that never
     * builds one.
     */
    private ActivityController<MainMenuActivity> menu;
    /**
     * The second user; a test that closes its connection itself sets this to null so tearDown does
     * not close it again.
     */
    private ProtocolPlayer opponent;
    /**
     * Filled by pairedGame: uid is the account id of the signed-in user, and gameId is cut from
     * the Game_Summary the opponent receives; the resignation test reads the records, lives and
     * users nodes with them.
     */
    private String uid, gameId;

    @Before
    public void setUp() {
        // Auth, database and game server state are shared statics, so they are emptied before each
        // test.
        resetStandIns();
        UserSession.clear();
        GameState.setSearching(false);
        // As a resumed activity does, so that DelayedTaskQueue runs the sign-in's callbacks.
        OnlineStatus.getInstance().setOnline(true);
        // Registers the three raw sounds so game screens can create their media players.
        registerSounds();
    }

    @After
    public void tearDown() {
        if (opponent != null) {
            // The opponent's socket is closed through its engine directly.
            opponent.engine.close();
        }
        if (menu != null) {
            // Runs the menu through the rest of its lifecycle so its teardown callbacks happen
            // within this test.
            menu.pause().stop().destroy();
        }
        // ApiClient is a singleton, so without this its server connection would still be open in
        // the next test.
        ApiClient.getInstance().disconnect();
        UserSession.clear();
        GameState.setSearching(false);
    }

    @Test
    public void pairedUsersSeeEachOthersMovesAndTheResignation() throws Exception {
        GameActivity game = pairedGame();
        // Our clock runs from the time control (5 minutes), the opponent's waits.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Idling 3 s on a 05:00 clock gives 04:57; the pattern also accepts 04:56 and 04:55, in
        // case a second or two more was counted before the idle.
        assertTrue(text(game, R.id.player_time), text(game, R.id.player_time).matches("04:5[5-7]"));
        assertEquals("05:00", text(game, R.id.opponent_time));

        // Our pawn 7g-7f reaches the opponent as a CSA line with whole seconds >= 1.
        tap(game, 7, 7);
        // The first tap selects the pawn on file 7, rank 7; this second tap moves it to rank 6.
        tap(game, 7, 6);
        String move = awaitPlay("+7776FU");
        // The line must be the move, then T with a whole number of seconds that has no leading
        // zero and is at least 1, then a newline, e.g. "+7776FU,T3".
        assertTrue(move, move.matches("\\+7776FU,T[1-9]\\d*\n"));
        assertEquals(game.getString(R.string.turn_opponent), text(game, R.id.text_turn));

        // The opponent's 3c-3d shows on our board, and its 2 seconds on its clock.
        opponent.play("-3334FU,T2");
        // piece gives 0 for an empty square, so this waits until the opponent's move has reached
        // the board.
        until(() -> piece(game, 3, 4) != 0);
        // Negative because the piece image is rotated 180°, which piece reports as the opponent's
        // side.
        assertEquals(-R.drawable.pawn, piece(game, 3, 4));
        // The opponent's 05:00 minus the T2 in its line gives 04:58.
        assertEquals("04:58", text(game, R.id.opponent_time));
        assertEquals(game.getString(R.string.turn_player), text(game, R.id.text_turn));

        // We resign on our turn: we see the loss, the opponent the win, and the record is kept.
        shadowOf(game).clickMenuItem(R.id.action_resign);
        // Runs the menu click so the confirmation dialog is showing before its positive button is
        // pressed.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog result = resultDialog();
        assertEquals(game.getString(R.string.game_result_detail_resign), shadowOf(result).getTitle().toString());
        assertEquals(game.getString(R.string.game_result_lose), shadowOf(result).getMessage().toString());
        // The opponent gets the resignation line, and the same text carries #WIN for its side.
        assertTrue(awaitPlay("%TORYO").contains("#WIN"));
        // Waits for the finished game under records; after that the lives node must be gone, and
        // one loss must be counted for the user and one win for uid2.
        until(() -> FirebaseDatabase.getInstance().read("records/" + gameId) != null);
        assertNull(FirebaseDatabase.getInstance().read("lives/" + gameId));
        assertEquals(1L, ((Map<?, ?>) FirebaseDatabase.getInstance().read("users/" + uid)).get("numLoses"));
        assertEquals(1L, ((Map<?, ?>) FirebaseDatabase.getInstance().read("users/uid2")).get("numWins"));
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the result dialog finishes GameActivity.
        assertTrue(game.isFinishing());
        // Back on the menu, the RECORDS tab lists the game.
        menu.resume();
        settle();
        View window = menu.get().getWindow().getDecorView();
        find(window, "RECORDS").performClick();
        until(() -> find(window, game.getString(R.string.game_result_detail_resign)) != null);
        // The summary comes from the users node: 0 wins and the 1 loss just recorded.
        assertTrue(texts(window).contains("0 wins, 1 losses"));
    }

    @Test
    public void theOpponentsDisconnectionEndsTheGame() throws Exception {
        GameActivity game = pairedGame();
        // Closing the opponent's engine is the disconnection under test; opponent is then nulled
        // so tearDown skips it.
        opponent.engine.close();
        opponent = null;
        AlertDialog result = resultDialog();
        assertEquals(game.getString(R.string.game_result_detail_disconnected), shadowOf(result).getTitle().toString());
        assertEquals(game.getString(R.string.game_result_win), shadowOf(result).getMessage().toString());
        // Resumes the menu that pairedGame paused, so tearDown's pause, stop and destroy start
        // from a resumed screen.
        menu.resume();
    }

    @Test
    public void cancellingTheSearchSendsLogout() throws Exception {
        signIn("hana@example.com", "Hana");
        // From the searching notification's action, which starts CancelGameApplyService.
        search(R.id.card_game_mode_network_time_control_2);
        // The search has posted one notification; its first action holds the PendingIntent for
        // CancelGameApplyService.
        Notification searching = notifications().getActiveNotifications()[0].getNotification();
        Intent cancel = shadowOf(searching.actions[0].actionIntent).getSavedIntent();
        // Runs the service directly with the saved intent, as tapping the action would, using
        // start id 1.
        Robolectric.buildIntentService(CancelGameApplyService.class, cancel).create().startCommand(0, 1);
        // Both the searching flag and the snackbar's cancel button must clear before the
        // notification count is checked.
        until(() -> !GameState.isSearching() && cancelButton() == null);
        assertEquals(0, notifications().getActiveNotifications().length);
        // Lets the first cancel's work finish before the second search starts.
        settle();
        // From the snackbar's action, which the next search shows again.
        search(R.id.card_game_mode_network_time_control_2);
        cancelButton().performClick();
        until(() -> !GameState.isSearching());
        // The server has forgotten the search: a second player is not paired with us.
        opponent = new ProtocolPlayer("uid2");
        opponent.play("LOGIN 2");
        awaitPlay("LOGIN:uid2 OK");
        // Gives the server 300 ms to pair; an empty queue afterwards means nothing arrived after
        // the login reply.
        Thread.sleep(300);
        assertTrue(opponent.in.isEmpty());
    }

    @Test
    public void aFailedServerLoginEndsTheSearch() throws Exception {
        signIn("hana@example.com", "Hana");
        // Built after signIn, so the menu starts with the user already in the session.
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        settle();
        // Hana's sign-in has ended (on another device) by the time she searches.
        FirebaseAuth.getInstance().currentUser = null;
        search(R.id.card_game_mode_network_time_control_2);
        until(() -> !GameState.isSearching() && cancelButton() == null);
        // The failure is shown as the network-error toast.
        assertEquals(menu.get().getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionErrorAsksForTheUpdateAndOpensTheStore() throws Exception {
        // Raises the server's minimum version so the app's login is refused with a version error.
        GameServer.INSTANCE.minVersion = 3;
        signIn("taro@example.com", "Taro");
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        menu.get().findViewById(R.id.card_game_mode_network_time_control_1).performClick();
        // Waits for the update dialog; no search may be running and no cancel button may be shown.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(menu.get().getString(R.string.update_app), shadowOf(update).getMessage().toString());
        assertTrue(!GameState.isSearching() && cancelButton() == null);
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click so the store intent is started and the menu finishes.
        idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brireza.shogi.brilenix", store.getDataString());
        assertTrue(menu.get().isFinishing());
    }

    @Test
    public void pushedGameIsAcceptedAndItsNotificationOpensTheMainMenu() throws Exception {
        signIn("hana@example.com", "Hana");
        search(R.id.card_game_mode_network_time_control_2);
        Bundle push = new Bundle();
        // A push from the game server's sender whose content is a Game_Summary.
        push.putString("from", "game-server");
        push.putString("content", "BEGIN Game_Summary\nGame_ID:pushed_1\nName+:uid2\nName-:x\nYour_Turn:-\n"
                + "Time_Control:2\nConnection_Timeout:30\nEND Game_Summary\n");
        // Delivered straight to onMessageReceived, the way a push reaches the service.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // Waits until the notification posted last has the game-found title.
        until(() -> title(last()).equals(menu.get().getString(R.string.game_found_notification_title)));
        assertEquals(MainMenuActivity.class.getName(), shadowOf(last().contentIntent).getSavedIntent().getComponent().getClassName());
        // The game was accepted, so 20 s later the search is neither cancelled nor logged out.
        Thread.sleep(200);
        // Advancing the looper clock 21 s passes the 20 s mark.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertTrue(GameState.isSearching());
        // Null means no notification is posted any more, the found one included.
        assertNull(last());
    }

    /** The user searches first and plays black; the opponent asks for the same mode and agrees. */
    private GameActivity pairedGame() throws Exception {
        // Only the account is made here; the login goes through the menu's dialog below.
        uid = createAccount("taro@example.com", "Taro");
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        idle();
        // The first start opens the register screen; Taro goes back and logs in from the menu.
        Robolectric.buildActivity(RegisterActivity.class, started(menu.get(), RegisterActivity.class)).setup().get().onBackPressed();
        // Pausing and resuming brings the menu back to the front after the register screen.
        menu.pause().resume();
        logInThroughDialog(menu.get(), "taro@example.com");
        search(R.id.card_game_mode_network_time_control_1);
        opponent = new ProtocolPlayer("uid2");
        opponent.play("LOGIN 1");
        String summary = awaitPlay("BEGIN Game_Summary");
        // Cuts the id out of the summary: "Game_ID:abc" followed by a newline gives "abc".
        gameId = summary.split("Game_ID:")[1].split("\n")[0];
        // The user, who searched first, is Name+, and the opponent's summary gives the opponent
        // the - side.
        assertTrue(summary, summary.contains("Name+:" + uid) && summary.contains("Your_Turn:-"));
        opponent.play("AGREE " + gameId);
        awaitPlay("START:" + gameId);
        // Once both sides have agreed, the menu starts GameActivity in mode 1 with the user as
        // black.
        Intent started = started(menu.get(), GameActivity.class);
        assertEquals(1, started.getIntExtra("game_mode", -1));
        assertTrue(started.getBooleanExtra("is_black", false));
        // A lives node exists for the game while it runs.
        assertTrue(FirebaseDatabase.getInstance().read("lives/" + gameId) != null);
        // The menu is paused, as it would be behind the game screen.
        menu.pause();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        idle();
        return game;
    }

    /** Main menu → Play tab → a network card: the search runs, with its snackbar and notification. */
    private void search(int card) throws Exception {
        // Builds the menu only when the test has none yet, so a menu a test already set up is
        // reused.
        if (menu == null) {
            menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
            idle();
        }
        menu.get().findViewById(card).performClick();
        // Checked right after the click, before any looper work runs: the flag and the snackbar's
        // cancel button must both be there already.
        assertTrue(GameState.isSearching() && cancelButton() != null);
        assertEquals(menu.get().getString(R.string.searching_notification_title), title(last()));
        // The user's server login and LOGIN go out through callbacks on the main looper.
        settle();
    }

    private static void settle() throws InterruptedException {
        // Fifty rounds of flush, idle and a 20 ms sleep give about a second for work from other
        // threads to reach the main looper.
        for (int i = 0; i < 50; i++) {
            FirebaseDatabase.getInstance().flush();
            idle();
            Thread.sleep(20);
        }
    }

    /** The opponent's next play text that contains part, while the app runs. */
    private String awaitPlay(String part) throws Exception {
        // Up to 500 polls of 20 ms each, about 10 s in all; messages that don't match are dropped,
        // so an earlier line cannot be awaited later.
        for (int i = 0; i < 500; i++) {
            JSONObject m = opponent.in.poll(20, TimeUnit.MILLISECONDS);
            // Empty polls and non-play messages become an empty string, which only matches an
            // empty part.
            String text = m == null || !"play".equals(m.optString("method")) ? "" : m.getJSONObject("content").optString("content");
            if (text.contains(part)) {
                return text;
            }
            FirebaseDatabase.getInstance().flush();
            idle();
        }
        throw new AssertionError("no " + part);
    }

    private static AlertDialog resultDialog() throws Exception {
        // Also needs a non-empty title, so a showing AlertDialog without a title is not taken for
        // the result.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().length() > 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification posted last. */
    private static Notification last() {
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        // Null when nothing is posted.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static String title(Notification notification) {
        // Gives an empty string for no notification, so callers can compare with equals without a
        // null check.
        return notification == null ? "" : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private View cancelButton() {
        // The snackbar's cancel action, found by its shown text; null once the snackbar is gone.
        return find(menu.get().getWindow().getDecorView(), menu.get().getString(R.string.cancel_game_apply));
    }
}
