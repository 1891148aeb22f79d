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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.shogi.brilenix.activity.GameActivity;
import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;
import com.brireza.shogi.brilenix.fragment.BoardFragment;
import com.brireza.shogi.brilenix.service.CancelGameApplyService;
import com.brireza.shogi.brilenix.service.MyFirebaseMessagingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.g;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * A network game through the game server stand-in: the user searches from the Play tab, a second
 * user over the protocol is paired, moves go both ways and the game ends with the result dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkGameTest {
    private ActivityController<MainMenuActivity> menu;
    private ProtocolPlayer opponent;
    private String uid, gameId;

    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @Before
    public void setUp() {
        FirebaseAuth.reset();
        g.a().reset();
        GameServer.INSTANCE.reset();
        UserSession.clear();
        GameState.setSearching(false);
        // As a resumed activity does, so that DelayedTaskQueue runs the sign-in's callbacks.
        OnlineStatus.getInstance().setLoggedIn(true);
        // MediaPlayer.create gives null under Robolectric for media it has no info on.
        for (int raw : new int[] {R.raw.sound_put_piece, R.raw.sound_game_end, R.raw.sound_count_down}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.brireza.shogi.brilenix/" + raw),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    @After
    public void tearDown() {
        if (opponent != null) {
            opponent.c.close();
        }
        if (menu != null) {
            menu.pause().stop().destroy();
        }
        ApiClient.getInstance().disconnect();
        UserSession.clear();
        GameState.setSearching(false);
    }

    @Test
    public void pairedUsersSeeEachOthersMovesAndTheResignation() throws Exception {
        GameActivity game = pairedGame();
        // Our clock runs from the time control (5 minutes), the opponent's waits.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(text(game, R.id.player_time), text(game, R.id.player_time).matches("04:5[5-7]"));
        assertEquals("05:00", text(game, R.id.opponent_time));

        // Our pawn 7g-7f reaches the opponent as a CSA line with whole seconds >= 1.
        tap(game, 7, 7);
        tap(game, 7, 6);
        String move = awaitPlay("+7776FU");
        assertTrue(move, move.matches("\\+7776FU,T[1-9]\\d*\n"));
        assertEquals(game.getString(R.string.turn_opponent), text(game, R.id.text_turn));

        // The opponent's 3c-3d shows on our board, and its 2 seconds on its clock.
        opponent.play("-3334FU,T2");
        until(() -> cell(game, 3, 4) != null);
        assertEquals(R.drawable.pawn, shadowOf(cell(game, 3, 4).getDrawable()).getCreatedFromResId());
        assertEquals(180f, cell(game, 3, 4).getRotation(), 0f);
        assertEquals("04:58", text(game, R.id.opponent_time));
        assertEquals(game.getString(R.string.turn_player), text(game, R.id.text_turn));

        // We resign on our turn: we see the loss, the opponent the win, and the record is kept.
        shadowOf(game).clickMenuItem(R.id.action_resign);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog result = resultDialog();
        assertEquals(game.getString(R.string.game_result_detail_resign), shadowOf(result).getTitle().toString());
        assertEquals(game.getString(R.string.game_result_lose), shadowOf(result).getMessage().toString());
        assertTrue(awaitPlay("%TORYO").contains("#WIN"));
        until(() -> g.a().read("records/" + gameId) != null);
        assertNull(g.a().read("lives/" + gameId));
        assertEquals(1L, ((Map<?, ?>) g.a().read("users/" + uid)).get("numLoses"));
        assertEquals(1L, ((Map<?, ?>) g.a().read("users/uid2")).get("numWins"));
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        menu.resume();
    }

    @Test
    public void theOpponentsDisconnectionEndsTheGame() throws Exception {
        GameActivity game = pairedGame();
        opponent.c.close();
        opponent = null;
        AlertDialog result = resultDialog();
        assertEquals(game.getString(R.string.game_result_detail_disconnected), shadowOf(result).getTitle().toString());
        assertEquals(game.getString(R.string.game_result_win), shadowOf(result).getMessage().toString());
        menu.resume();
    }

    @Test
    public void cancellingTheSearchSendsLogout() throws Exception {
        signIn("hana@example.com", "Hana");
        // From the searching notification's action, which starts CancelGameApplyService.
        search(R.id.card_game_mode_network_time_control_2);
        Notification searching = notifications().getActiveNotifications()[0].getNotification();
        Intent cancel = shadowOf(searching.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildIntentService(CancelGameApplyService.class, cancel).create().startCommand(0, 1);
        until(() -> !GameState.isSearching() && cancelButton() == null);
        assertEquals(0, notifications().getActiveNotifications().length);
        settle();
        // From the snackbar's action, which the next search shows again.
        search(R.id.card_game_mode_network_time_control_2);
        cancelButton().performClick();
        until(() -> !GameState.isSearching());
        // The server has forgotten the search: a second player is not paired with us.
        opponent = new ProtocolPlayer("uid2");
        opponent.play("LOGIN 2");
        awaitPlay("LOGIN:uid2 OK");
        Thread.sleep(300);
        assertTrue(opponent.in.isEmpty());
    }

    @Test
    public void versionErrorAsksForTheUpdateAndOpensTheStore() throws Exception {
        GameServer.INSTANCE.minVersion = 3;
        signIn("taro@example.com", "Taro");
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        menu.get().findViewById(R.id.card_game_mode_network_time_control_1).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(menu.get().getString(R.string.update_app), shadowOf(update).getMessage().toString());
        assertTrue(!GameState.isSearching() && cancelButton() == null);
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
        push.putString("from", "game-server");
        push.putString("content", "BEGIN Game_Summary\nGame_ID:pushed_1\nName+:uid2\nName-:x\nYour_Turn:-\n"
                + "Time_Control:2\nConnection_Timeout:30\nEND Game_Summary\n");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        until(() -> title(last()).equals(menu.get().getString(R.string.game_found_notification_title)));
        assertEquals(MainMenuActivity.class.getName(), shadowOf(last().contentIntent).getSavedIntent().getComponent().getClassName());
        // The game was accepted, so 20 s later the search is neither cancelled nor logged out.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertTrue(GameState.isSearching());
        assertNull(last());
    }

    /** The user searches first and plays black; the opponent asks for the same mode and agrees. */
    private GameActivity pairedGame() throws Exception {
        uid = signIn("taro@example.com", "Taro").getUid();
        search(R.id.card_game_mode_network_time_control_1);
        opponent = new ProtocolPlayer("uid2");
        opponent.play("LOGIN 1");
        String summary = awaitPlay("BEGIN Game_Summary");
        gameId = summary.split("Game_ID:")[1].split("\n")[0];
        assertTrue(summary, summary.contains("Name+:" + uid) && summary.contains("Your_Turn:-"));
        opponent.play("AGREE " + gameId);
        awaitPlay("START:" + gameId);
        Intent[] started = new Intent[1];
        until(() -> {
            Intent next = shadowOf(menu.get()).getNextStartedActivity();
            if (next != null && GameActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertEquals(1, started[0].getIntExtra("game_mode", -1));
        assertTrue(started[0].getBooleanExtra("is_black", false));
        assertTrue(g.a().read("lives/" + gameId) != null);
        menu.pause();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started[0]).setup().get();
        idle();
        return game;
    }

    /** Main menu → Play tab → a network card: the search runs, with its snackbar and notification. */
    private void search(int card) throws Exception {
        if (menu == null) {
            menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
            idle();
        }
        menu.get().findViewById(card).performClick();
        assertTrue(GameState.isSearching() && cancelButton() != null);
        assertEquals(menu.get().getString(R.string.searching_notification_title), title(last()));
        // The user's server login and LOGIN go out through callbacks on the main looper.
        settle();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            g.a().flush();
            idle();
            Thread.sleep(20);
        }
    }

    /** The opponent's next play text that contains part, while the app runs. */
    private String awaitPlay(String part) throws Exception {
        for (int i = 0; i < 500; i++) {
            JSONObject m = opponent.in.poll(20, TimeUnit.MILLISECONDS);
            String text = m == null || !"play".equals(m.optString("method")) ? "" : m.getJSONObject("content").optString("content");
            if (text.contains(part)) {
                return text;
            }
            g.a().flush();
            idle();
        }
        throw new AssertionError("no " + part);
    }

    private static AlertDialog resultDialog() throws Exception {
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
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static String title(Notification notification) {
        return notification == null ? "" : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private View cancelButton() {
        return find(menu.get().getWindow().getDecorView(), menu.get().getString(R.string.cancel_game_apply));
    }

    private static ImageView cell(GameActivity game, int file, int rank) {
        ImageView cell = ((BoardFragment) game.e_().a(R.id.board_fragment_container)).cells[file - 1][rank - 1];
        return cell == null || shadowOf(cell.getDrawable()).getCreatedFromResId() == R.drawable.cell ? null : cell;
    }

    private static void tap(GameActivity game, int file, int rank) {
        ((BoardFragment) game.e_().a(R.id.board_fragment_container)).cells[file - 1][rank - 1].performClick();
        idle();
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Creates an email account with a name and signs in as the login dialog does. */
    private static LocalUser signIn(String email, String name) throws Exception {
        ApiClient api = ApiClient.getInstance();
        final Object[] box = new Object[1];
        api.changeField(email, "secret1", new ApiClient.VoidCallback() {
            @Override public void onSuccess() { box[0] = "ok"; }
            @Override public void onError(int e) { box[0] = e; }
        });
        until(() -> box[0] != null);
        g.a().write("users/" + FirebaseAuth.a().d.c() + "/name", name);
        box[0] = null;
        api.loginUser(email, "secret1", new ApiClient.LocalUserCallback() {
            @Override public void onLocalUser(LocalUser user) { box[0] = user; }
            @Override public void onError(int e) { box[0] = e; }
        });
        until(() -> box[0] != null);
        UserSession.setLocal((LocalUser) box[0]);
        return (LocalUser) box[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            g.a().flush();
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
