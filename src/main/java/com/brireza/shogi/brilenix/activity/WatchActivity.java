/*
 * Replays a finished game record move by move for a spectator, acting as the view of a
 * WatchPresenter. The presenter is kept in PresenterRegistry under one key, so a recreated
 * activity rebinds to it and keeps its position and clock, while a finishing activity removes it.
 * The four navigation buttons move presenter.currentMove within 0 to numMoves, switch their own
 * enabled state and ask the presenter to redraw; the presenter then calls back into the show,
 * clear and highlight methods. setUpBoard must run before any enable or disable call, because
 * those methods use the button fields it assigns.
 */
package com.brireza.shogi.brilenix.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.WatchPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.view.ExtendedRecordView;
import com.brireza.shogi.brilenix.util.CountdownClock;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.fragment.BoardFragment;
import com.brireza.shogi.brilenix.fragment.ConfirmDialogFragment;
import com.brireza.shogi.brilenix.fragment.HolderFragment;
import com.brireza.shogi.brilenix.sound.SoundPlayer;

import java.util.Locale;

/**
 * 対局を見るアクティビティ
 */
public class WatchActivity extends BaseActivity implements
        ExtendedRecordView,
        HolderFragment.HolderListener,
        BoardFragment.BoardCellListener,
        ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * The board is created or reused in setUpBoard, while both holders are only looked up from the
     * container ids there and never created here.
     */
    private BoardFragment boardFragment;
    private HolderFragment blackHolderFragment;
    private HolderFragment whiteHolderFragment;

    /**
     * Shared with the registry entry. Its view field is pointed at whichever activity instance
     * currently owns it.
     */
    private WatchPresenter presenter;

    /**
     * These stay null until setUpBoard assigns them.
     */
    private View goFirstButton;
    private View backButton;
    private View forwardButton;
    private View goLastButton;

    @Override
    protected void onCreate(final Bundle bundle) {
        Logger.log("Created");
        super.onCreate(bundle);

        // Portrait is forced unless the resource flag allows rotation. When rotation is allowed,
        // the cached-presenter path below is what keeps the replay state across recreation.
        if (!getResources().getBoolean(R.bool.enable_orientation_change_on_game)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_record);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Must follow setSupportActionBar, because setupDrawer reads the support action bar and
        // skips the drawer when it is null.
        setupDrawer(); // Base method

        PresenterRegistry registry = PresenterRegistry.getInstance();
        BasePresenter cached = registry.findPresenter("key_watch_presenter");
        // The instanceof test also rejects null, so a missing entry, or an entry holding another
        // presenter type, leads to a new presenter.
        if (cached instanceof WatchPresenter) {
            Logger.log("Get presenter from cache");
            presenter = (WatchPresenter) cached;
            // The cached presenter still refers to the destroyed activity, so its view is rebound
            // here before onStart.
            presenter.view = this;
        } else {
            Logger.log("Create presenter");
            final Intent intent = getIntent();
            // The record comes in as a serializable extra named record. The new presenter is
            // registered before its clock is attached.
            final GameRecord record = (GameRecord) intent.getSerializableExtra("record");
            presenter = new WatchPresenter(this, record);
            registry.registerPresenter("key_watch_presenter", presenter);
            // Only a new presenter gets a fresh clock; a cached presenter keeps its own.
            presenter.clock = new CountdownClock();
        }
        // Both the cached and the new path start the presenter here.
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        // The presenter's onDestroy runs in every case, but the registry entry is removed only on
        // a real finish. On a configuration change it stays so the next instance can pick it up.
        if (isFinishing()) {
            PresenterRegistry.getInstance().unregisterPresenter("key_watch_presenter");
        }
        super.onDestroy();
        Logger.log("Destroyed");
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        Logger.log("Create presenter");
        PresenterRegistry registry = PresenterRegistry.getInstance();
        final GameRecord record = (GameRecord) intent.getSerializableExtra("record");
        // A new intent replaces the presenter with one for the new record and overwrites the
        // registry entry under the same key; the old one's clock stops.
        presenter.onDestroy();
        presenter = new WatchPresenter(this, record);
        registry.registerPresenter("key_watch_presenter", presenter);
        presenter.clock = new CountdownClock();
        presenter.onStart();
    }

    @Override
    protected void onPause() {
        // The presenter stops before super.onPause turns the shared online flag off. In onResume
        // it restarts only after super.onResume has turned the flag back on.
        presenter.onStop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * 盤面と操作ボタンを準備する
     */
    @Override
    public void setUpBoard() {
        FragmentManager fm = getSupportFragmentManager();
        // A board fragment restored by the manager is found by id and reused; a new one is added
        // only when none exists.
        boardFragment = (BoardFragment) fm.findFragmentById(R.id.board_fragment_container);
        if (boardFragment == null) {
            boardFragment = BoardFragment.newInstance(true);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.board_fragment_container, boardFragment);
            ft.commit();
            Logger.log("New fragment created");
        }
        blackHolderFragment = (HolderFragment) getSupportFragmentManager().findFragmentById(R.id.black_holder_fragment_container);
        whiteHolderFragment = (HolderFragment) getSupportFragmentManager().findFragmentById(R.id.white_holder_fragment_container);

        goFirstButton = findViewById(R.id.go_first_button);
        goFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Jumping to move 0 disables first and back, enables forward and last, and then
                // redraws.
                presenter.currentMove = 0;
                presenter.view.disableBack();
                presenter.view.enableForward();
                presenter.updateBoard();
            }
        });

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The guard stops at 0. For example, from move 1 a tap gives 0 and disables first
                // and back, while from move 5 it gives 4 and only re-enables forward and last.
                if (presenter.currentMove > 0) {
                    presenter.currentMove--;
                    if (presenter.currentMove == 0) {
                        presenter.view.disableBack();
                    }
                    presenter.view.enableForward();
                    presenter.updateBoard();
                }
            }
        });

        forwardButton = findViewById(R.id.forward_button);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // This guard keeps currentMove at numMoves or below; reaching the end disables
                // forward and last and tells the presenter the last move is shown.
                if (presenter.currentMove < presenter.numMoves) {
                    presenter.currentMove++;
                    if (presenter.currentMove == presenter.numMoves) {
                        presenter.view.disableForward();
                        presenter.onLastMove();
                    }
                    presenter.view.enableBack();
                    presenter.updateBoard();
                }
            }
        });

        goLastButton = findViewById(R.id.go_last_button);
        goLastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Jumps straight to numMoves and, like the final forward step, tells the presenter
                // the last move is shown. This repeats on every tap, even when the board is
                // already at the end.
                presenter.currentMove = presenter.numMoves;
                presenter.view.disableForward();
                presenter.view.enableBack();
                presenter.updateBoard();
                presenter.onLastMove();
            }
        });
    }

    /**
     * 不正な棋譜のダイアログを表示する
     */
    @Override
    public void showInvalidRecord() {
        // Show invalid record message
        FragmentManager fm = getSupportFragmentManager();
        // The tag check stops a second invalid-record dialog from stacking, for example when a
        // restored one is still showing. The dialog cannot be cancelled, and onPositiveClick does
        // nothing here.
        if (fm.findFragmentByTag("simple_dialog") == null) {
            ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance();
            Bundle args = new Bundle();
            args.putString("param_message", getString(R.string.invalid_record));
            args.putString("param_positive_button", getString(R.string.ok));
            args.putBoolean("param_cancelable", false);
            fragment.setArguments(args);
            fragment.show(fm, "simple_dialog");
        }
    }

    static void setClockText(final TextView view, final int remainTime) {
        // Seconds are split into minutes and seconds: 125 gives 02:05, and 3600 gives 60:00
        // because minutes never wrap into hours. Locale.ENGLISH keeps ASCII digits whatever the
        // device locale is.
        final int minutes = remainTime / 60;
        final int seconds = remainTime % 60;
        view.setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds));
    }

    @Override
    public void showBlackTime(int remainTime) {
        final TextView view = findViewById(R.id.black_time);
        if (view != null) {
            // A negative time shows the time_delay text instead of a clock, while zero still
            // prints 00:00. A layout without this view is left untouched.
            if (remainTime >= 0) {
                setClockText(view, remainTime);
            } else {
                view.setText(R.string.time_delay);
            }
        }
    }

    @Override
    public void showWhiteTime(int remainTime) {
        final TextView view = findViewById(R.id.white_time);
        if (view != null) {
            if (remainTime >= 0) {
                setClockText(view, remainTime);
            } else {
                view.setText(R.string.time_delay);
            }
        }
    }

    @Override
    public void showWhiteHand(int type, int number) {
        // Captured-piece counts go to the white holder here and to the black holder in
        // showBlackHand.
        whiteHolderFragment.updateHolder(type, number);
    }

    @Override
    public void showBlackHand(int type, int number) {
        blackHolderFragment.updateHolder(type, number);
    }

    /**
     * Passed as the request code of the game-end dialog; onPositiveClick and onNegativeClick
     * ignore it.
     */
    static private final int REQUEST_CODE_CONFIRM_DIALOG_ON_GAME = 1;

    @Override
    public void highlightLastMove(int file, int rank) {
        boardFragment.highlightLastMove(file, rank);
    }

    @Override
    public void showGameEnd(final int gameResult, final int gameResultDetail) {
        // Result 0 maps to a black win, 1 to a white win, and any other value to a draw.
        final int resId = gameResult == 0
                ? R.string.game_result_black_win
                : gameResult == 1
                        ? R.string.game_result_white_win
                        : R.string.game_result_draw;

        final int reasonResId;
        // Detail codes here start at 0 for resign. showResult maps the same strings from code 1.
        // Any unknown code shows the disconnected text.
        if (gameResultDetail == 0) {
            reasonResId = R.string.game_result_detail_resign;
        } else if (gameResultDetail == 1) {
            reasonResId = R.string.game_result_detail_timeout;
        } else if (gameResultDetail == 2) {
            reasonResId = R.string.game_result_detail_repetition;
        } else if (gameResultDetail == 3) {
            reasonResId = R.string.game_result_detail_perpetual_check;
        } else if (gameResultDetail == 4) {
            reasonResId = R.string.game_result_detail_impasse;
        } else {
            reasonResId = R.string.game_result_detail_disconnected;
        }

        // The dialog and the game-end sound are posted to DelayedTaskQueue with zero delay rather
        // than shown inline. Unlike showInvalidRecord, this does not check for an existing
        // simple_dialog tag first.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance();
                Bundle args = new Bundle();
                args.putInt("param_request_code", REQUEST_CODE_CONFIRM_DIALOG_ON_GAME);
                // The reason becomes the dialog title and the result text becomes its message.
                args.putString("param_title", getString(reasonResId));
                args.putString("param_message", getString(resId));
                args.putString("param_positive_button", getString(R.string.ok));
                args.putBoolean("param_cancelable", false);
                fragment.setArguments(args);
                FragmentManager fm = getSupportFragmentManager();
                fragment.show(fm, "simple_dialog");
                SoundPlayer.playGameEnd(getApplicationContext());
            }
        };

        DelayedTaskQueue.getInstance().post(r, 0L);
    }

    @Override
    public void showTitle(final GameRecord record) {
        // タイトルの設定
        final String[] classDesc = getResources().getStringArray(R.array.game_class_array);
        // Each player's class number indexes game_class_array, so the class appears as a caption
        // beside the player's name.
        setTitle(getString(R.string.title_record,
            record.getBlackName(), classDesc[record.getBlackGameClass()],
            record.getWhiteName(), classDesc[record.getWhiteGameClass()]));
    }

    @Override
    public void clearSquare(final int file, final int rank) {
        // The first two setPiece arguments are fixed at 0 and false here; showPiece passes all
        // four through.
        boardFragment.setPiece(0, false, file, rank);
    }

    @Override
    public void showPiece(final int type, final boolean isBlack, final int file, final int rank) {
        boardFragment.setPiece(type, isBlack, file, rank);
    }

    @Override
    public void showResult(final GameRecord record) {
        final String[] classCaptions = getResources().getStringArray(R.array.game_class_array);

        final String reasonMessage;
        final int reasonId = record.getResultDetail();
        // This mapping compares against the GameRecord constants, while showGameEnd compares
        // against literal codes.
        if (reasonId == GameRecord.RESULT_DETAIL_RESIGN) {
            reasonMessage = getString(R.string.game_result_detail_resign);
        } else if (reasonId == GameRecord.RESULT_DETAIL_TIMEOUT) {
            reasonMessage = getString(R.string.game_result_detail_timeout);
        } else if (reasonId == GameRecord.RESULT_DETAIL_REPETITION) {
            reasonMessage = getString(R.string.game_result_detail_repetition);
        } else if (reasonId == GameRecord.RESULT_DETAIL_PERPETUAL_CHECK) {
            reasonMessage = getString(R.string.game_result_detail_perpetual_check);
        } else if (reasonId == GameRecord.RESULT_DETAIL_IMPASSE) {
            reasonMessage = getString(R.string.game_result_detail_impasse);
        } else {
            reasonMessage = getString(R.string.game_result_detail_disconnected);
        }

        final String message;
        final int gameResult = record.getResult();
        // A draw message carries only the reason and the move count, and the title is left as it
        // is. A decisive result also resets the title and names the winner.
        if (gameResult == GameRecord.RESULT_DRAW) {
            message = getString(R.string.game_result_toast_draw_msg,
                    reasonMessage, record.getNumMoves());
        } else {
            setTitle(getString(R.string.title_record,
                    record.getBlackName(), classCaptions[record.getBlackGameClass()],
                    record.getWhiteName(), classCaptions[record.getWhiteGameClass()]));
            // Any non-draw result other than a black win is reported as a white win.
            if (gameResult == GameRecord.RESULT_BLACK_WON) {
                message = getString(R.string.game_result_toast_won_msg,
                        reasonMessage,
                        record.getBlackName(),
                        classCaptions[record.getBlackGameClass()],
                        record.getNumMoves());
            } else {
                message = getString(R.string.game_result_toast_won_msg,
                        reasonMessage,
                        record.getWhiteName(),
                        classCaptions[record.getWhiteGameClass()],
                        record.getNumMoves());
            }
        }

        // Shown as a long toast rather than a dialog, so nothing waits for the user.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Taps on holders and on board cells are ignored because this screen only replays a record.
     */
    @Override
    public void onHolderClicked(int type) {
        // NOP
    }

    @Override
    public void onCellClicked(int file, int rank) {
        // NOP
    }

    @Override
    public void playPutPieceSound() {
        SoundPlayer.playPutPiece(this);
    }

    @Override
    public void playCountDownSound() {
        SoundPlayer.playCountDown(this);
    }

    @Override
    public void disableBack() {
        // First and back are always switched together here and in enableBack, just as forward and
        // last are switched together, so each direction's two buttons share one state.
        goFirstButton.setEnabled(false);
        backButton.setEnabled(false);
    }

    @Override
    public void enableBack() {
        goFirstButton.setEnabled(true);
        backButton.setEnabled(true);
    }

    @Override
    public void onPositiveClick(int requestCode) {
        // NOP
    }

    @Override
    public void onNegativeClick(int requestCode) {
        // NOP
    }

    @Override
    public void enableForward() {
        forwardButton.setEnabled(true);
        goLastButton.setEnabled(true);
    }

    @Override
    public void disableForward() {
        forwardButton.setEnabled(false);
        goLastButton.setEnabled(false);
    }
}
