/*
 * Runs the shogi game screen: it is the GameBoardView that GamePresenter drives (pieces, hands,
 * clocks, turn, dialogs), and it turns taps on board cells, hand holders and the promotion dialog
 * into moves on presenter.game. The presenter lives in PresenterRegistry under a random key kept
 * in the saved state, so a recreated activity picks up the same presenter, and only a finishing
 * activity removes it. Tap selection is kept in presenter.moveState, and setUpBoard must run
 * before the board, hand and clock methods, since only it builds the layout and sets the fragment
 * fields they use.
 */
package com.brireza.shogi.brilenix.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.NotifierHolder;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.GamePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.MoveState;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.view.GameBoardView;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.Piece;
import com.brireza.shogi.brilenix.common.model.entity.User;
import com.brireza.shogi.brilenix.fragment.BoardFragment;
import com.brireza.shogi.brilenix.fragment.ConfirmDialogFragment;
import com.brireza.shogi.brilenix.fragment.HolderFragment;
import com.brireza.shogi.brilenix.fragment.PromotionDialogFragment;
import com.brireza.shogi.brilenix.sound.SoundPlayer;
import com.brireza.shogi.brilenix.util.BoardMetrics;
import com.brireza.shogi.brilenix.util.CountdownClock;

import java.util.Locale;
import java.util.UUID;

public class GameActivity
        extends BaseActivity
        implements GameBoardView,
        HolderFragment.HolderListener,
        BoardFragment.BoardCellListener,
        PromotionDialogFragment.OnPromotionChoiceListener,
        ConfirmDialogFragment.ConfirmDialogListener {
    /**
     * Request codes come back in onPositiveClick: the end dialog closes the screen, the resign
     * dialog resigns the game.
     */
    private static final int REQUEST_CODE_ACTIVITY_END = 1;
    private static final int REQUEST_CODE_RESIGN = 2;
    /**
     * Prefix of the registry key; a random UUID is appended for each new game, and the full key is
     * saved under KEY_PRESENTER_KEY.
     */
    private static final String KEY_PRESENTER = "key_game_presenter_";
    private static final String KEY_PRESENTER_KEY = "presenter_key";

    /**
     * The three fragment fields are looked up or created in setUpBoard and stay null until then.
     */
    private BoardFragment boardFragment;
    private HolderFragment playerHolder;
    private HolderFragment opponentHolder;
    private GamePresenter presenter;
    /**
     * Piece size from BoardMetrics, measured in setUpBoard and passed on to the promotion dialog.
     */
    private int pieceWidth;
    private int pieceHeight;
    /**
     * Stays null until the options menu has been built.
     */
    private MenuItem resignItem;
    private boolean resignEnabled;
    private String presenterKey;
    /**
     * Taken only in mode 1 and released in onDestroy; null in every other mode.
     */
    private WifiManager.WifiLock wifiLock;

    /**
     * Splits whole seconds into minutes and seconds with two-digit padding: 125 gives 02:05 and
     * 3600 gives 60:00; minutes are not capped, so 6005 gives 100:05.
     */
    private static void formatTime(TextView textView, int seconds) {
        int minutes = seconds / 60;
        seconds = seconds % 60;
        String timeString = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        textView.setText(timeString);
    }

    /**
     * With Back ignored, the exit written in this class is finish() after the result dialog's OK.
     */
    @Override
    public void onBackPressed() {
        // Disable back pressed
    }

    @Override
    public final void showComputerGameTitle() {
        setTitle(getString(R.string.title_computer_game));
    }

    /**
     * code picks the message (0 win, 1 lose, anything else draw) and reason picks the title (0
     * resign, 1 timeout, 2 repetition, 3 perpetual check, 4 impasse, anything else disconnected);
     * resigning, for example, calls this with (1, 0).
     */
    @Override
    public final void showGameResult(int code, int reason) {
        final int msg;
        switch (code) {
            case 0:
                msg = R.string.game_result_win;
                break;
            case 1:
                msg = R.string.game_result_lose;
                break;
            default:
                msg = R.string.game_result_draw;
                break;
        }
        final int headline;
        switch (reason) {
            case 0:
                headline = R.string.game_result_detail_resign;
                break;
            case 1:
                headline = R.string.game_result_detail_timeout;
                break;
            case 2:
                headline = R.string.game_result_detail_repetition;
                break;
            case 3:
                headline = R.string.game_result_detail_perpetual_check;
                break;
            case 4:
                headline = R.string.game_result_detail_impasse;
                break;
            default:
                headline = R.string.game_result_detail_disconnected;
                break;
        }
        // The dialog is posted to DelayedTaskQueue with zero delay rather than shown inside this
        // call; it cannot be cancelled, so its OK, answered with REQUEST_CODE_ACTIVITY_END, is how
        // the screen closes, and the end sound plays as it appears.
        DelayedTaskQueue.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("param_request_code", REQUEST_CODE_ACTIVITY_END);
                bundle.putString("param_title", getString(headline));
                bundle.putString("param_message", getString(msg));
                bundle.putString("param_positive_button", getString(R.string.ok));
                bundle.putBoolean("param_cancelable", false);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "simple_dialog");
                SoundPlayer.playGameEnd(getApplicationContext());
            }
        }, 0L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_game, menu);
        // The resign action is taken to be the first item of menu_game.
        resignItem = menu.getItem(0);
        // Applies the state setResignEnabled may have stored before the menu existed.
        resignItem.setEnabled(resignEnabled);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log("Created");
        super.onCreate(savedInstanceState);
        // Force portrait if change not enabled
        if (!getResources().getBoolean(R.bool.enable_orientation_change_on_game)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Mode 0 is used when the extra is missing, and is_black defaults to false; mode 1 also
        // takes the Wi-Fi lock below.
        int gameMode = getIntent().getIntExtra("game_mode", 0);
        boolean sente = getIntent().getBooleanExtra("is_black", false);

        PresenterRegistry registry = PresenterRegistry.getInstance();
        // A restored key can find nothing in the registry, for example after the process was
        // recreated; a new presenter is then built and registered under that restored key.
        if (savedInstanceState != null) {
            presenterKey = savedInstanceState.getString(KEY_PRESENTER_KEY);
        } else {
            presenterKey = KEY_PRESENTER + UUID.randomUUID().toString();
        }
        BasePresenter cached = registry.findPresenter(presenterKey);
        // A cached presenter still points at the destroyed activity, so its view is reattached
        // before use; it keeps its clock, while a newly built presenter gets a fresh
        // CountdownClock.
        if (cached instanceof GamePresenter) {
            Logger.log("Get presenter from cache");
            presenter = (GamePresenter) cached;
            presenter.view = this;
        } else {
            Logger.log("Create presenter");
            presenter = new GamePresenter(this, gameMode, sente);
            registry.registerPresenter(presenterKey, presenter);
            presenter.clock = new CountdownClock();
        }

        if (gameMode == 1) {
            final WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // WIFI_MODE_FULL keeps the Wi-Fi radio active while the lock is held; each new
            // instance takes its own lock, and onDestroy releases it.
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifi_lock");
            wifiLock.acquire();
        }

        // onStart runs on every creation, including a recreation that reuses a cached presenter.
        presenter.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case R.id.action_resign:
                // Resigning asks first: the dialog is cancelable, No does nothing, and Yes arrives
                // in onPositiveClick with REQUEST_CODE_RESIGN.
                ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("param_request_code", REQUEST_CODE_RESIGN);
                bundle.putString("param_message", getString(R.string.game_resign_confirmation));
                bundle.putString("param_positive_button", getString(R.string.yes));
                bundle.putString("param_negative_button", getString(R.string.no));
                bundle.putBoolean("param_cancelable", true);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "simple_dialog");
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving only the key is enough, because the presenter itself stays in the registry across
        // recreation.
        outState.putString(KEY_PRESENTER_KEY, presenterKey);
    }

    @Override
    public final void onPositiveClick(int requestCode) {
        // The presenter is unregistered before finish(), so it is dropped even before onDestroy
        // checks isFinishing().
        if (requestCode == REQUEST_CODE_ACTIVITY_END) {
            PresenterRegistry.getInstance().unregisterPresenter(presenterKey);
            finish();
        } else if (requestCode == REQUEST_CODE_RESIGN) {
            // Resigning disables the menu item, stops the clock, records the resignation and shows
            // a loss by resignation, whose OK leads back here with REQUEST_CODE_ACTIVITY_END.
            presenter.view.setResignEnabled(false);
            presenter.clock.stop();
            presenter.game.resign();
            presenter.view.showGameResult(1, 0);
        }
    }

    @Override
    public final void onNegativeClick(int requestCode) {
        // Do nothing
    }

    @Override
    protected void onDestroy() {
        // Only mode 1 has a lock, and isHeld() keeps release from running on one that is no longer
        // held.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            wifiLock = null;
        }
        presenter.onDestroy();
        // A destroy caused by a configuration change leaves the presenter registered for the next
        // instance; only a finishing activity removes it.
        if (isFinishing()) {
            PresenterRegistry.getInstance().unregisterPresenter(presenterKey);
        }
        super.onDestroy();
        Logger.log("Destroyed");
    }

    @Override
    public final void showPiece(int type, boolean own, int file, int rank) {
        boardFragment.setPiece(type, own, file, rank);
    }

    @Override
    public final void showPlayerTime(int seconds) {
        TextView textView = findViewById(R.id.player_time);
        formatTime(textView, seconds);
    }

    @Override
    public final void showOpponentTime(int seconds) {
        TextView textView = findViewById(R.id.opponent_time);
        if (textView != null) {
            // A negative value, such as -1, shows the time_delay text instead of a time.
            if (seconds >= 0) {
                formatTime(textView, seconds);
            } else {
                textView.setText(R.string.time_delay);
            }
        }
    }

    @Override
    public final void playPutPieceSound() {
        // Play the sound of a piece being put.
        SoundPlayer.playPutPiece(this);
    }

    @Override
    public final void playCountDownSound() {
        // Play the count-down sound.
        SoundPlayer.playCountDown(this);
    }

    @Override
    public final void clearLastMoveMark(int file, int rank) {
        // Board coordinates are 1-based while cells is 0-based: file 7, rank 6 is cells[6][5].
        final ImageView img = boardFragment.cells[file - 1][rank - 1];
        img.setBackgroundResource(R.drawable.cell_background);
        Object tag = img.getTag(R.id.anim);
        // An animator stored under the R.id.anim tag is ended, the cell's alpha is forced back to
        // fully opaque, and the tag is cleared so a later call finds nothing to end.
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).end();
            img.setAlpha(1f);
            img.setTag(R.id.anim, null);
        }
    }

    @Override
    public final void showMatch(User me, User opponent) {
        String[] gameClasses = getResources().getStringArray(R.array.game_class_array);
        // Each user's game class is used as an index into game_class_array, so it has to fall
        // inside that array.
        String title = getString(R.string.title_record, me.getName(), gameClasses[me.getGameClass()], opponent.getName(), gameClasses[opponent.getGameClass()]);
        setTitle(title);
    }

    @Override
    public final void lowerPiece(int file, int rank) {
        // Equal padding on all four sides returns the image to its resting place in the cell,
        // undoing the shift made by liftPiece.
        int padding = (int) (boardFragment.getResources().getDimensionPixelSize(R.dimen.cell_margin) + 0.5F);
        boardFragment.cells[file - 1][rank - 1].setPadding(padding, padding, padding, padding);
        boardFragment.cells[file - 1][rank - 1].invalidate();
        boardFragment.cells[file - 1][rank - 1].setBackgroundResource(R.drawable.cell_background);
    }

    @Override
    public final void setResignEnabled(boolean enabled) {
        resignEnabled = enabled;
        if (resignItem != null) {
            resignItem.setEnabled(enabled);
        }
    }

    @Override
    public final void showTurn(boolean playerTurn) {
        TextView turnTextView = findViewById(R.id.text_turn);
        if (turnTextView != null) {
            if (playerTurn) {
                turnTextView.setText(R.string.turn_player);
            } else {
                turnTextView.setText(R.string.turn_opponent);
            }
        }
    }

    @Override
    public final void showPromotion(int type) {
        // The player's choice comes back through onPromotionChosen.
        PromotionDialogFragment dialogFragment = PromotionDialogFragment.newInstance(type, pieceWidth, pieceHeight);
        dialogFragment.show(getSupportFragmentManager(), "promotion_dialog");
    }

    @Override
    public final void setUpBoard(boolean sente) {
        // Only this method sets the content view and the fragment fields, so it must run before
        // any board, hand, clock or turn update.
        setContentView(R.layout.activity_game);

        setSupportActionBar(findViewById(R.id.toolbar));
        android.support.v7.app.ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        Point size = BoardMetrics.getPieceSize(this);
        pieceWidth = size.x;
        pieceHeight = size.y;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the board fragment into its
        // container, so it is reused instead of being added a second time.
        boardFragment = (BoardFragment) fragmentManager.findFragmentById(
                R.id.board_fragment_container);

        // Create the board fragment when there is none yet.
        if (boardFragment == null) {
            boardFragment = BoardFragment.newInstance(sente);

            // Add it to the board container.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.board_fragment_container, boardFragment);
            transaction.commit();

            Logger.log("New fragment created");
        }

        // The hand fragments are only looked up here, never created, so they must already be in
        // their containers.
        playerHolder = (HolderFragment) getSupportFragmentManager().findFragmentById(
                R.id.player_holder_fragment_container);
        opponentHolder = (HolderFragment) getSupportFragmentManager().findFragmentById(
                R.id.opponent_holder_fragment_container);
    }

    @Override
    public final void markHeldPiece(int type) {
        // Only the first slot whose pieceType matches is marked, and with no match nothing
        // changes; unmarkHeldPiece below scans the slots the same way.
        for (int i = 0; i < HolderFragment.holderCount; i++) {
            if (playerHolder.holders[i].pieceType == type) {
                HolderFragment.PieceHolder slot = playerHolder.holders[i];
                slot.image.setBackgroundResource(R.drawable.cell_bg_holding);
                slot.image.invalidate();
                break;
            }
        }
    }

    @Override
    public final void unmarkHeldPiece(int type) {
        for (int i = 0; i < HolderFragment.holderCount; i++) {
            if (playerHolder.holders[i].pieceType == type) {
                HolderFragment.PieceHolder slot = playerHolder.holders[i];
                slot.image.setBackgroundResource(android.R.color.transparent);
                slot.image.invalidate();
                break;
            }
        }
    }

    @Override
    public final void cancelGameStartNotification() {
        NotifierHolder.gameNotifier.cancelGameStartNotification();
    }

    @Override
    public final void highlightLastMove(int file, int rank) {
        boardFragment.highlightLastMove(file, rank);
    }

    @Override
    public final void clearSquare(int file, int rank) {
        // Passing type 0 with own set to false is how a square is emptied.
        boardFragment.setPiece(0, false, file, rank);
    }

    @Override
    public final void showPlayerHand(int type, int count) {
        playerHolder.updateHolder(type, count);
    }

    @Override
    public final void showOpponentHand(int type, int count) {
        opponentHolder.updateHolder(type, count);
    }

    @Override
    public final void liftPiece(int file, int rank) {
        // Zero top padding and doubled bottom padding shift the image up by one margin: with a 4px
        // margin the padding becomes 4, 0, 4, 8 (left, top, right, bottom).
        int padding = (int) (boardFragment.getResources().getDimensionPixelSize(R.dimen.cell_margin) + 0.5F);
        boardFragment.cells[file - 1][rank - 1].setPadding(padding, 0, padding, padding * 2);
        boardFragment.cells[file - 1][rank - 1].invalidate();
        boardFragment.cells[file - 1][rank - 1].setBackgroundResource(R.drawable.cell_bg_holding);
    }

    @Override
    public final void onCellClicked(int file, int rank) {
        Logger.log(file + " " + rank);
        // Selection state 1: a piece on the board is selected, 2: a piece in hand is selected.
        MoveState.Square from = presenter.moveState.from;
        MoveState.Square to = presenter.moveState.to;
        // Three cases, tried in order: a tap on one of the player's own pieces always reselects;
        // otherwise a board selection tries to move there; otherwise a hand selection tries to
        // drop there. With nothing selected, a tap on an empty square or an opponent piece changes
        // nothing.
        Piece piece = presenter.game.getPiece(file, rank);
        // Any earlier selection, on the board or in hand, is undone before the tapped piece is
        // lifted, so at most one piece is marked at a time.
        if (piece != null && piece.black == presenter.sente) {
            if (presenter.moveState.state == 1) {
                presenter.view.lowerPiece(from.file, from.rank);
                from.file = 0;
                from.rank = 0;
            } else if (presenter.moveState.state == 2) {
                presenter.view.unmarkHeldPiece(presenter.moveState.holdType);
                presenter.moveState.holdType = 0;
            }
            presenter.view.liftPiece(file, rank);
            from.file = file;
            from.rank = rank;
            presenter.moveState.state = 1;
        } else if (presenter.moveState.state == 1 && (presenter.game.state & 1) != 0 && presenter.game.blackToMove == presenter.sente) {
            int captured = presenter.game.move(presenter.sente, from.file, from.rank, file, rank);
            // A negative result from move() rejects the target and leaves the selection as it was;
            // zero or more is kept as the captured value.
            if (captured >= 0) {
                to.file = file;
                to.rank = rank;
                int promotion = presenter.game.getPromotion(from.file, from.rank, file, rank);
                // An optional promotion stops here with the target saved in moveState.to, and
                // onPromotionChosen finishes the move; any other move is made at once, promoting
                // only when promotion is forced.
                if (promotion == Piece.Promotion.OPTIONAL) {
                    Piece moving = presenter.game.getPiece(from.file, from.rank);
                    presenter.view.showPromotion(moving.kind);
                } else {
                    // The clock is stopped and its elapsed time recorded with the move; then the
                    // board view, the selection, the turn display and the sound are updated in
                    // that order.
                    presenter.game.makeMove(presenter.sente, from.file, from.rank, to.file, to.rank,
                            promotion == Piece.Promotion.FORCED, presenter.clock.stopAndGetElapsed());
                    presenter.movePiece(from.file, from.rank, to.file, to.rank, captured, presenter.sente);
                    presenter.moveState.clear();
                    presenter.refreshTurn();
                    presenter.playMoveSound();
                }
            }
        } else if (presenter.moveState.state == 2 && (presenter.game.state & 1) != 0
                && presenter.game.getPiece(file, rank) == null && presenter.game.blackToMove == presenter.sente
                && presenter.game.canDrop(presenter.moveState.holdType, presenter.sente, file, rank)) {
            // A drop needs a hand selection, an empty square, the player's turn and canDrop's
            // approval; the hand mark is cleared before clear() runs, while holdType still names
            // the dropped piece.
            presenter.game.dropPiece(presenter.moveState.holdType, file, rank, presenter.clock.stopAndGetElapsed());
            presenter.view.unmarkHeldPiece(presenter.moveState.holdType);
            presenter.dropFromHand(presenter.moveState.holdType, presenter.sente, file, rank);
            presenter.moveState.clear();
            presenter.refreshTurn();
            presenter.playMoveSound();
        }

        Logger.log(file + " " + rank);
    }

    @Override
    public final void onHolderClicked(int type) {
        MoveState.Square from = presenter.moveState.from;
        // Like a tap on an own piece, this undoes any earlier selection before marking the new
        // one; whose turn it is gets checked only when a drop is tried.
        if (presenter.moveState.state == 1) {
            presenter.view.lowerPiece(from.file, from.rank);
            from.file = 0;
            from.rank = 0;
        } else if (presenter.moveState.state == 2) {
            presenter.view.unmarkHeldPiece(presenter.moveState.holdType);
            presenter.moveState.holdType = 0;
        }
        presenter.view.markHeldPiece(type);
        presenter.moveState.holdType = type;
        presenter.moveState.state = 2;
    }

    @Override
    public final void onPromotionChosen(boolean promoted) {
        MoveState.Square from = presenter.moveState.from;
        MoveState.Square to = presenter.moveState.to;
        // move() is called again for the saved squares to get the captured value, which
        // onCellClicked did not keep; promoted is the dialog's answer.
        int captured = presenter.game.move(presenter.sente, from.file, from.rank, to.file, to.rank);
        presenter.game.makeMove(presenter.sente, from.file, from.rank, to.file, to.rank, promoted,
                presenter.clock.stopAndGetElapsed());
        presenter.movePiece(from.file, from.rank, to.file, to.rank, captured, presenter.sente);
        presenter.moveState.clear();
        presenter.refreshTurn();
        presenter.playMoveSound();
    }
}
