package com.brireza.shogi.brilenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.brireza.shogi.brilenix.activity.GameActivity;
import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.appcommon.player.CpuPlayer;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.service.NetworkSession;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.Piece;
import com.brireza.shogi.brilenix.fragment.HolderFragment;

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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Playing the computer: main menu, computer card, the game screen, taps on the board, the
 * computer's answers and the result dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ComputerGameTest extends TestSupport {
    private ActivityController<MainMenuActivity> menu;
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private Game game;
    private boolean black;

    @Before
    public void setUp() {
        registerSounds();
    }

    @After
    public void closeScreens() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (menu != null) {
            menu.pause().stop().destroy();
        }
    }

    /** Main menu → Play tab → computer card → the game screen it starts. */
    private void startGame(int card) {
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        idle();
        menu.get().findViewById(card).performClick();
        idle();
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("game_mode", -1));
        open(intent);
        waitForTurn();
    }

    /** The game screen on NetworkSession's game, as the main menu starts it. */
    private void open(Intent intent) {
        black = intent.getBooleanExtra("is_black", false);
        game = NetworkSession.getInstance().computerGame;
        controller = Robolectric.buildActivity(GameActivity.class, intent);
        activity = controller.setup().get();
        idle();
    }

    /** The game screen on a game of our own, with nobody on the other side. */
    private void openOwnGame(boolean black) {
        NetworkSession.getInstance().computerGame = new Game(1);
        open(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("game_mode", 0).putExtra("is_black", black));
    }

    /** The result dialog shows the reason and the result; its OK closes the screen. */
    private void closeResult(int reason, int result) {
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        String key = state.getString("presenter_key");
        assertNotNull(PresenterRegistry.getInstance().findPresenter(key));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(reason), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(result), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(PresenterRegistry.getInstance().findPresenter(key));
    }

    /** Lets the computer's move (posted 100 ms ahead) run. */
    private void waitForTurn() {
        for (int i = 0; i < 50 && game.blackToMove != black && game.state == 1; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Our file/rank seen from our side: (9,9) is our left corner, rank 9 our back rank. */
    private int f(int file) {
        return black ? file : 10 - file;
    }

    private int r(int rank) {
        return black ? rank : 10 - rank;
    }

    @Test
    public void playAMoveTheComputerAnswersThenResign() {
        startGame(R.id.card_game_mode_computer_time_control_1);
        assertEquals(activity.getString(R.string.turn_player), text(activity, R.id.text_turn));
        assertTrue(text(activity, R.id.player_time), text(activity, R.id.player_time).matches("05:00|04:5\\d"));
        // A pawn cannot step two squares: refused, the pawn stays.
        tap(activity, f(7), r(7));
        tap(activity, f(7), r(5));
        assertNull(game.getPiece(f(7), r(5)));
        assertTrue(game.blackToMove == black);
        // Not idled: the last-move animation moves the looper's clock on, so the answer would come.
        cell(activity, f(7), r(6)).performClick();
        assertEquals(activity.getString(R.string.turn_opponent), text(activity, R.id.text_turn));
        Piece pawn = game.getPiece(f(7), r(6));
        assertNotNull(pawn);
        assertEquals(black, pawn.black);
        waitForTurn();
        assertTrue("the computer did not answer", game.blackToMove == black);
        assertEquals(activity.getString(R.string.turn_player), text(activity, R.id.text_turn));

        shadowOf(activity).clickMenuItem(R.id.action_resign);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        closeResult(R.string.game_result_detail_resign, R.string.game_result_lose);
    }

    @Test
    public void promotionChosenInTheDialogThenADropFromHand() {
        openOwnGame(true);
        tap(activity, 7, 7);
        tap(activity, 7, 6);
        game.makeMove(false, 3, 3, 3, 4, false, 1);
        idle();
        // The bishop takes the bishop inside the zone: it may promote, so the dialog asks.
        tap(activity, 8, 8);
        tap(activity, 2, 2);
        assertEquals(6, game.getPiece(8, 8).kind);
        ShadowDialog.getLatestDialog().findViewById(R.id.promotion_dialog_ok).performClick();
        idle();
        assertEquals(13, game.getPiece(2, 2).kind);
        assertEquals(1, game.getHandCount(6, true));
        game.makeMove(false, 3, 1, 2, 2, false, 1);
        idle();
        HolderFragment hand = holder(activity, R.id.player_holder_fragment_container);
        assertEquals(6, hand.holders[0].pieceType);
        assertTrue(hand.holders[0].image.isEnabled());
        hand.holders[0].image.performClick();
        idle();
        // Not on an occupied square.
        tap(activity, 5, 3);
        assertEquals(1, game.getPiece(5, 3).kind);
        tap(activity, 5, 5);
        assertEquals(6, game.getPiece(5, 5).kind);
        assertEquals(0, game.getHandCount(6, true));
        assertEquals(0, hand.holders[0].pieceType);
        assertEquals(activity.getString(R.string.turn_opponent), text(activity, R.id.text_turn));
    }

    @Test
    public void mateMakesTheComputerResign() {
        Game mate = new Game(1);
        // Black's pawn to 5c, white's golds aside, black's gold up to 4c; then gold to 5b mates.
        int[][] moves = {{5, 7, 5, 6}, {5, 6, 5, 5}, {5, 5, 5, 4}, {5, 4, 5, 3}, {6, 9, 5, 8}, {5, 8, 5, 7},
                {5, 7, 5, 6}, {5, 6, 5, 5}, {5, 5, 5, 4}, {5, 4, 4, 3}, {4, 1, 3, 2}, {6, 1, 7, 2}};
        for (int[] m : moves) {
            // White's two moves start on rank 1.
            assertTrue(mate.makeMove(m[1] > 1, m[0], m[1], m[2], m[3], false, 1) >= 0);
        }
        NetworkSession.getInstance().computerGame = mate;
        new CpuPlayer(false).join();
        open(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("game_mode", 0).putExtra("is_black", true));
        tap(activity, 4, 3);
        tap(activity, 5, 2);
        closeResult(R.string.game_result_detail_resign, R.string.game_result_win);
    }

    @Test
    public void fourthRepetitionEndsInADraw() {
        openOwnGame(true);
        for (int i = 0; i < 3; i++) {
            tap(activity, 2, 8);
            tap(activity, 3, 8);
            game.makeMove(false, 8, 2, 7, 2, false, 1);
            idle();
            tap(activity, 3, 8);
            tap(activity, 2, 8);
            game.makeMove(false, 7, 2, 8, 2, false, 1);
            idle();
        }
        closeResult(R.string.game_result_detail_repetition, R.string.game_result_draw);
    }

    @Test
    public void timeRunsOutWithTheCountDownSound() {
        openOwnGame(true);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The clock ticks once on starting: after 289 s, 10 s are left.
        ShadowLooper.idleMainLooper(289, TimeUnit.SECONDS);
        assertEquals("00:10", text(activity, R.id.player_time));
        assertTrue(players.isEmpty());
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // Ten count-down ticks (9..0 left), then the game-end sound.
        assertEquals(11, players.size());
        assertEquals(sound(R.raw.sound_count_down), shadowOf(players.get(0)).getDataSource());
        assertEquals("00:00", text(activity, R.id.player_time));
        assertEquals(4 | 0x100, game.state);
        closeResult(R.string.game_result_detail_timeout, R.string.game_result_lose);
    }
}
