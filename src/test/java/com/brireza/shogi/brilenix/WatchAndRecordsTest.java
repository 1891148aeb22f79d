/*
 * Runs the Watch and Records flows end to end under Robolectric. Two protocol clients play a live
 * game while the main menu lists it. The watch screen opens that game, steps through its moves and
 * follows new ones as they arrive, and the records screen then replays the finished game. In these
 * checks piece(activity, file, rank) gives a drawable id, negated for white's pieces and 0 for an
 * empty square. The record helper builds GameRecord fixtures under a five-minute CSA header, and
 * seconds turns an "mm:ss" clock label into seconds.
 */
package com.brireza.shogi.brilenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.activity.RecordActivity;
import com.brireza.shogi.brilenix.activity.WatchActivity;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Watching a live game from the Watch tab, and replaying one's finished games from the Records tab. */
@RunWith(RobolectricTestRunner.class)
public class WatchAndRecordsTest extends TestSupport {
    @Before
    public void setUp() {
        resetStandIns();
        // Each test starts logged out; the first test logs Taro in through the dialog only after
        // the game is over.
        UserSession.clear();
        // Presenters cached by earlier tests would hold listeners that the database reset dropped.
        PresenterRegistry.getInstance().unregisterPresenter("key_watch_presenter");
        PresenterRegistry.getInstance().unregisterPresenter("key_select_watch_presenter");
    }

    @Test
    public void watchAGameThenReplayItFromRecords() throws Exception {
        // setup() takes the menu through create, start and resume, and the decor view lets find
        // search every text in the window.
        ActivityController<MainMenuActivity> menuController = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = menuController.get();
        View window = menu.getWindow().getDecorView();
        idle();
        registerSounds();
        // Taro has an email account; he and Hanako play on other devices.
        String taro = createAccount("taro@example.com", "Taro");
        // Hanako gets only a name entry, which the Watch list is later expected to show beside
        // Taro.
        FirebaseDatabase.getInstance().write("users/hanako/name", "Hanako");

        // The Watch tab is open before the game starts, so the test can watch the game's row
        // appear and update.
        find(window, "WATCH").performClick();
        idle();

        ProtocolPlayer black = new ProtocolPlayer(taro);
        ProtocolPlayer white = new ProtocolPlayer("hanako");
        black.play("LOGIN 1");
        white.play("LOGIN 1");
        // The Game_Summary reply carries the id that both players must AGREE to before START; (?s)
        // lets .* cross line breaks, so "...Game_ID:20170102-1\n..." reduces to "20170102-1".
        String id = black.nextPlay("Game_Summary").replaceAll("(?s).*Game_ID:(\\S+).*", "$1");
        black.play("AGREE " + id);
        white.play("AGREE " + id);
        black.nextPlay("START");
        // The row must show Hanako and the text "0"; after the three moves below the same place is
        // awaited as "3".
        until(() -> find(window, "Hanako") != null && find(window, "0") != null);
        // Seconds spent follow ",T": black uses 3 and 4, white 2. The bishop move takes white's
        // bishop on 22 and promotes (UM), so black's hand gets a bishop, kind 6.
        black.play("+7776FU,T3");
        white.play("-3334FU,T2");
        black.play("+8822UM,T4");
        until(() -> find(window, "3") != null);

        // A tap on the game opens it at its last move: black's horse on 22, a bishop in black's hand.
        View row = (View) find(window, "Taro").getParent().getParent();
        row.performClick();
        menuController.pause();
        // Robolectric records the intent the click started instead of launching it, so the test
        // builds WatchActivity from that intent itself.
        ActivityController<WatchActivity> watchController = Robolectric.buildActivity(WatchActivity.class, started(menu, WatchActivity.class)).setup();
        WatchActivity watch = watchController.get();
        idle();
        assertEquals(R.drawable.bishop_p, piece(watch, 2, 2));
        assertEquals(0, piece(watch, 8, 8));
        assertEquals(6, holder(watch, R.id.black_holder_fragment_container).holders[0].pieceType);
        assertEquals(0, holder(watch, R.id.white_holder_fragment_container).holders[0].pieceType);
        // Black's clock is 300 seconds less 3 and 4, i.e. 293, shown as 04:53.
        assertEquals("04:53", text(watch, R.id.black_time));
        // Forward is disabled because the screen opened on the last move.
        assertFalse(watch.findViewById(R.id.forward_button).isEnabled());

        // White's clock, 04:58 in the record, runs down while he thinks.
        int whiteTime = seconds(text(watch, R.id.white_time));
        // White is on move, so his clock counts down from 300 - 2 = 298; allowing for time already
        // passed, it must lie in (290, 298].
        assertTrue(whiteTime + "", whiteTime <= 298 && whiteTime > 290);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int later = seconds(text(watch, R.id.white_time));
        // Three idle seconds must take off more than 1 and at most 4, which tolerates rounding of
        // the label.
        assertTrue(later + "", later < whiteTime - 1 && later >= whiteTime - 4);

        watch.findViewById(R.id.back_button).performClick();
        // One step back undoes the capture: white's bishop returns to 22, black's to 88, and
        // black's hand empties.
        assertEquals(-R.drawable.bishop, piece(watch, 2, 2));
        assertEquals(R.drawable.bishop, piece(watch, 8, 8));
        assertEquals(0, holder(watch, R.id.black_holder_fragment_container).holders[0].pieceType);
        assertTrue(watch.findViewById(R.id.forward_button).isEnabled());
        watch.findViewById(R.id.go_first_button).performClick();
        assertEquals(R.drawable.pawn, piece(watch, 7, 7));
        // At the first position there is nothing to undo, so back is disabled.
        assertFalse(watch.findViewById(R.id.back_button).isEnabled());
        watch.findViewById(R.id.forward_button).performClick();
        assertEquals(R.drawable.pawn, piece(watch, 7, 6));
        watch.findViewById(R.id.go_last_button).performClick();
        assertEquals(R.drawable.bishop_p, piece(watch, 2, 2));

        // White takes the horse; the board follows; then black resigns.
        white.play("-3122GI,T5");
        until(() -> piece(watch, 2, 2) == -R.drawable.silver);
        assertEquals(6, holder(watch, R.id.white_holder_fragment_container).holders[0].pieceType);
        black.play("%TORYO");
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(List.of("Resignation", "White wins", "OK"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        watch.findViewById(R.id.back_button).performClick();
        watch.findViewById(R.id.forward_button).performClick();
        // Going back and forward onto the end shows the result as a toast; the count of 4 is the
        // moves played before the resignation.
        assertEquals("Resignation: Hanako (30 kyu) wins after 4 moves", ShadowToast.getTextOfLatestToast());
        watch.finish();
        watchController.pause().stop().destroy();
        menuController.resume();
        // With the menu resumed, the finished game must drop out of the live list.
        until(() -> find(window, "Hanako") == null);

        // Taro logs in; his Records tab shows the lost game, and a tap replays it.
        logInThroughDialog(menu, "taro@example.com");
        find(window, "RECORDS").performClick();
        until(() -> find(window, "Hanako") != null);
        // The Records tab must show Taro's single loss, its ending and its move count.
        assertTrue(texts(window).containsAll(List.of("0 wins, 1 losses", "0.0", "0", "0% to the next class", "Resignation", "4 moves")));
        View recordRow = (View) find(window, "Taro").getParent().getParent();
        // image reads the resource each icon was made from: a loss for black (Taro), a win for
        // white (Hanako).
        assertEquals(R.drawable.loss, image(recordRow.findViewById(R.id.black_result)));
        assertEquals(R.drawable.win, image(recordRow.findViewById(R.id.white_result)));
        recordRow.performClick();
        menuController.pause();
        ActivityController<RecordActivity> replayController = Robolectric.buildActivity(RecordActivity.class, started(menu, RecordActivity.class)).setup();
        RecordActivity replay = replayController.get();
        idle();
        assertEquals(R.drawable.pawn, piece(replay, 7, 7));
        assertFalse(replay.findViewById(R.id.back_button).isEnabled());
        // Four forward steps reach the end of the record.
        for (int i = 0; i < 4; i++) {
            replay.findViewById(R.id.forward_button).performClick();
        }
        assertEquals(-R.drawable.silver, piece(replay, 2, 2));
        assertEquals(6, holder(replay, R.id.black_holder_fragment_container).holders[0].pieceType);
        // Each side then holds one bishop: black's taken on move 3, white's on move 4.
        assertEquals(6, holder(replay, R.id.white_holder_fragment_container).holders[0].pieceType);
        assertFalse(replay.findViewById(R.id.forward_button).isEnabled());
        // Reaching the end of the replay shows the same result toast as the watch screen.
        assertEquals("Resignation: Hanako (30 kyu) wins after 4 moves", ShadowToast.getTextOfLatestToast());
        replay.findViewById(R.id.back_button).performClick();
        assertEquals(R.drawable.bishop_p, piece(replay, 2, 2));
        replay.findViewById(R.id.go_first_button).performClick();
        assertEquals(R.drawable.bishop, piece(replay, 8, 8));
        replay.findViewById(R.id.go_last_button).performClick();
        assertEquals(-R.drawable.silver, piece(replay, 2, 2));
        replayController.pause().stop().destroy();
        menuController.resume();
        // Logging out through the menu item leaves no session behind.
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        idle();
        menuController.pause().stop().destroy();
        black.engine.close();
        white.engine.close();
    }

    @Test
    public void aRecordWithAnIllegalMoveIsRefused() {
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class,
                new Intent().putExtra("record", record("x", "+7775FU,T1\n"))).setup();
        idle();
        assertEquals(List.of(controller.get().getString(R.string.invalid_record), "OK"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        controller.pause().stop().destroy();

        // A record that ends on an illegal action with no line after it replays.
        GameRecord ended = record("y", "+7776FU,T1\n%-ILLEGAL_ACTION\n");
        ended.setNumMoves(1);
        ActivityController<RecordActivity> replay = Robolectric.buildActivity(RecordActivity.class,
                new Intent().putExtra("record", ended)).setup();
        idle();
        replay.get().findViewById(R.id.forward_button).performClick();
        // One forward step plays the single pawn move to 76.
        assertEquals(R.drawable.pawn, piece(replay.get(), 7, 6));
        replay.pause().stop().destroy();
    }

    @Test
    public void aLiveGameIsListedOnceAfterItsClassesChangeAndItsEndingMoveIsShown() throws Exception {
        registerSounds();
        ActivityController<MainMenuActivity> menuController = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = menuController.get();
        View window = menu.getWindow().getDecorView();
        idle();
        find(window, "WATCH").performClick();
        idle();
        // Writing under lives/a is how a live game reaches the Watch list in this test.
        FirebaseDatabase.getInstance().write("lives/a", record("a", "+7776FU,T1\n"));
        until(() -> find(window, "Taro") != null);
        GameRecord promoted = record("a", "+7776FU,T1\n-3334FU,T2\n");
        promoted.setBlackGameClass(1);
        FirebaseDatabase.getInstance().write("lives/a", promoted);
        // The game is rewritten with black's class changed to entry 1 of game_class_array; the
        // list must show that class name.
        until(() -> find(window, menu.getResources().getStringArray(R.array.game_class_array)[1]) != null);
        // The rewrite must update the existing row, not add a second one.
        assertEquals(1, texts(window).stream().filter("Taro"::equals).count());
        menuController.pause().stop().destroy();

        // Black's move and white's resignation reach the watch screen in one update.
        ActivityController<WatchActivity> controller = Robolectric.buildActivity(WatchActivity.class,
                new Intent().putExtra("record", promoted)).setup();
        // White's pawn on 34 (negated) shows the rewritten two-move record is loaded.
        until(() -> piece(controller.get(), 3, 4) == -R.drawable.pawn);
        GameRecord ended = record("a", "+7776FU,T1\n-3334FU,T2\n+2726FU,T3\n%TORYO\n");
        // record would count 4 lines including %TORYO, so the count is set to the 3 moves.
        ended.setNumMoves(3);
        FirebaseDatabase.getInstance().write("lives/a", ended);
        // Black's last move must still appear, though the resignation arrives in the same write.
        until(() -> piece(controller.get(), 2, 6) == R.drawable.pawn);
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    @Test
    public void aSecondGameOpenedOnTheWatchScreenHasItsOwnClock() throws Exception {
        GameRecord first = record("a", "+7776FU,T1\n");
        GameRecord second = record("b", "+2726FU,T1\n-3334FU,T2\n");
        FirebaseDatabase.getInstance().write("lives/a", first);
        FirebaseDatabase.getInstance().write("lives/b", second);
        ActivityController<WatchActivity> controller = Robolectric.buildActivity(WatchActivity.class,
                new Intent().putExtra("record", first)).setup();
        controller.pause();
        // The paused screen receives the second game through newIntent and is resumed.
        controller.newIntent(new Intent().putExtra("record", second)).resume();
        until(() -> piece(controller.get(), 2, 6) == R.drawable.pawn);
        int blackTime = seconds(text(controller.get(), R.id.black_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int later = seconds(text(controller.get(), R.id.black_time));
        // In the second game black is on move after two moves, so his clock must run down by 2 to
        // 4 seconds over three idle seconds.
        assertTrue(later + "", later < blackTime - 1 && later >= blackTime - 4);
        // White's clock stays at 300 - 2 seconds, not at any value carried over from the first
        // game.
        assertEquals("04:58", text(controller.get(), R.id.white_time));
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    /** A live or finished record of a five-minute game between Taro and Hanako. */
    static GameRecord record(String id, String moves) {
        GameRecord record = new GameRecord();
        record.setGameId(id);
        record.setBlackName("Taro");
        record.setWhiteName("Hanako");
        record.setStartDate("2026/01/02 03:04:05");
        // The count includes any end lines such as %TORYO, so tests whose records contain them
        // reset it.
        record.setNumMoves(moves.split("\n").length);
        // The CSA header names both players, sets a 5-minute limit with no extra time (00:05+00),
        // starts from the standard position (PI) and puts black on move (+).
        record.setCsaGameRecord("V2.2\nN+Taro\nN-Hanako\n$START_TIME:2026/01/02 03:04:05\n$TIME_LIMIT:00:05+00\nPI\n+\n" + moves);
        return record;
    }

    static int image(View view) {
        // Gives the resource id the ImageView's drawable was created from, as Robolectric's shadow
        // records it.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static int seconds(String clock) {
        // Expects two-digit minutes, a colon and then seconds: "04:53" gives 4 * 60 + 53 = 293.
        return Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3));
    }
}
