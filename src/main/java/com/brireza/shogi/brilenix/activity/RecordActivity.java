/*
 * Replays a finished game from a GameRecord passed as the serializable "record" extra. onCreate
 * builds a ReplayPresenter with this activity as its GameRecordView and starts it; the view
 * methods here draw what the presenter hands them on the board fragment, the two holder fragments,
 * the clocks and the title. The four navigation buttons write presenter.moveIndex directly,
 * keeping it within 0..moveCount. They switch the button pairs on or off, then call
 * presenter.showPosition. Reaching the last move also shows the result toast. Taps on board and
 * holders do nothing, and confirming the invalid-record dialog closes the screen.
 */
package com.brireza.shogi.brilenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.presenter.ReplayPresenter;
import com.brireza.shogi.brilenix.appcommon.view.GameRecordView;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.fragment.BoardFragment;
import com.brireza.shogi.brilenix.fragment.ConfirmDialogFragment;
import com.brireza.shogi.brilenix.fragment.HolderFragment;
import com.brireza.shogi.brilenix.sound.SoundPlayer;

/**
 * 終わった対局の棋譜を再生するアクティビティ
 */
public class RecordActivity extends BaseActivity implements
        GameRecordView,
        HolderFragment.HolderListener,
        BoardFragment.BoardCellListener,
        ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * Assigned in setUpBoard; highlightLastMove, clearSquare and showPiece use it, so setUpBoard
     * must run before any of them.
     */
    private BoardFragment boardFragment;
    /**
     * Both holders are only looked up by container id and never created here, so the layout has to
     * provide them before showBlackHand or showWhiteHand is called.
     */
    private HolderFragment blackHolderFragment;
    private HolderFragment whiteHolderFragment;

    /**
     * The button listeners read and change its moveIndex and moveCount fields directly instead of
     * going through methods.
     */
    private ReplayPresenter presenter;

    /**
     * Buttons are switched in pairs: go-first with back, and forward with go-last.
     */
    private View goFirstButton;
    private View backButton;
    private View forwardButton;
    private View goLastButton;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // The layout must be set before findViewById can find the toolbar and before the presenter
        // can reach any view.
        setContentView(R.layout.activity_record);
        setSupportActionBar(findViewById(R.id.toolbar));
        setupDrawer(); // Base method

        final Intent intent = getIntent();
        // The cast requires the caller to put a GameRecord under the "record" key.
        final GameRecord record = (GameRecord) intent.getSerializableExtra("record");
        presenter = new ReplayPresenter(this, record);
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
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
        boardFragment = (BoardFragment) fm.findFragmentById(R.id.board_fragment_container);
        // After recreation the fragment manager already holds the board, so a new one is added
        // only when none is found.
        if (boardFragment == null) {
            boardFragment = BoardFragment.newInstance(true);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.board_fragment_container, boardFragment);
            ft.commit();
        }
        blackHolderFragment = (HolderFragment) fm.findFragmentById(R.id.black_holder_fragment_container);
        whiteHolderFragment = (HolderFragment) fm.findFragmentById(R.id.white_holder_fragment_container);

        goFirstButton = findViewById(R.id.go_first_button);
        goFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Jumping to position 0 leaves nothing behind it but everything ahead of it.
                presenter.moveIndex = 0;
                disableBack();
                enableForward();
                presenter.showPosition();
            }
        });

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The guard keeps moveIndex from going below 0; for example, stepping from 1 to 0
                // disables back, and forward is enabled because at least one move now lies ahead.
                if (presenter.moveIndex > 0) {
                    presenter.moveIndex--;
                    if (presenter.moveIndex == 0) {
                        disableBack();
                    }
                    enableForward();
                    presenter.showPosition();
                }
            }
        });

        forwardButton = findViewById(R.id.forward_button);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With moveCount 40 and moveIndex 39, one tap makes it 40, disables forward and
                // shows the result toast before the last position is drawn.
                if (presenter.moveIndex < presenter.moveCount) {
                    presenter.moveIndex++;
                    if (presenter.moveIndex == presenter.moveCount) {
                        disableForward();
                        showResult(presenter.gameReplay.gameRecord);
                    }
                    enableBack();
                    presenter.showPosition();
                }
            }
        });

        goLastButton = findViewById(R.id.go_last_button);
        goLastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Unlike the forward button, this shows the position first and the result toast
                // after it.
                presenter.moveIndex = presenter.moveCount;
                disableForward();
                enableBack();
                presenter.showPosition();
                showResult(presenter.gameReplay.gameRecord);
            }
        });
    }

    /**
     * 不正な棋譜のダイアログを表示する
     */
    @Override
    public void showInvalidRecord() {
        FragmentManager fm = getSupportFragmentManager();
        // The tag check stops a second copy of the dialog when one is already showing.
        if (fm.findFragmentByTag("simple_dialog") == null) {
            ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance();
            Bundle args = new Bundle();
            args.putString("param_message", getString(R.string.invalid_record));
            args.putString("param_positive_button", getString(R.string.ok));
            // Because the dialog can't be cancelled, it only closes through its positive button,
            // and onPositiveClick then finishes the activity.
            args.putBoolean("param_cancelable", false);
            fragment.setArguments(args);
            fragment.show(fm, "simple_dialog");
        }
    }

    @Override
    public void showBlackTime(int remainTime) {
        WatchActivity.setClockText(findViewById(R.id.black_time), remainTime);
    }

    @Override
    public void showWhiteTime(int remainTime) {
        WatchActivity.setClockText(findViewById(R.id.white_time), remainTime);
    }

    @Override
    public void showWhiteHand(int type, int number) {
        whiteHolderFragment.updateHolder(type, number);
    }

    @Override
    public void showBlackHand(int type, int number) {
        blackHolderFragment.updateHolder(type, number);
    }

    @Override
    public void highlightLastMove(int file, int rank) {
        boardFragment.highlightLastMove(file, rank);
    }

    @Override
    public void showTitle(final GameRecord record) {
        // タイトルの設定
        final String[] classDesc = getResources().getStringArray(R.array.game_class_array);
        // Each player's game class is an index into game_class_array, so the title shows black's
        // name and class followed by white's.
        setTitle(getString(R.string.title_record,
            record.getBlackName(), classDesc[record.getBlackGameClass()],
            record.getWhiteName(), classDesc[record.getWhiteGameClass()]));
    }

    @Override
    public void clearSquare(final int file, final int rank) {
        // Type 0 is passed to setPiece to empty the square.
        boardFragment.setPiece(0, false, file, rank);
    }

    @Override
    public void showPiece(final int type, final boolean isBlack, final int file, final int rank) {
        boardFragment.setPiece(type, isBlack, file, rank);
    }

    @Override
    public void showResult(final GameRecord record) {
        final String[] classCaptions = getResources().getStringArray(R.array.game_class_array);
        final String[] details = getResources().getStringArray(R.array.game_result_detail_array);
        // Codes 1 to 6 name the reason; any other code shows the disconnected text in slot 0.
        final int detail = record.getResultDetail();
        // The index falls back to 0 when the code is 0, negative or too large: with a 7-entry
        // array, code 2 picks entry 2, and code 9 picks entry 0.
        final String reason = details[detail > 0 && detail < details.length ? detail : 0];
        final String message;
        // A result of 3 is a draw, 1 a win for black and any other value a win for white.
        if (record.getResult() == GameRecord.RESULT_DRAW) {
            message = getString(R.string.game_result_toast_draw_msg, reason, record.getNumMoves());
        } else if (record.getResult() == GameRecord.RESULT_BLACK_WON) {
            message = getString(R.string.game_result_toast_won_msg, reason,
                    record.getBlackName(), classCaptions[record.getBlackGameClass()], record.getNumMoves());
        } else {
            // Any result other than the draw and black-won constants is reported with white's name
            // and class.
            message = getString(R.string.game_result_toast_won_msg, reason,
                    record.getWhiteName(), classCaptions[record.getWhiteGameClass()], record.getNumMoves());
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onHolderClicked(int type) {
        // NOP
    }

    @Override
    public void onCellClicked(int file, int rank) {
        // NOP
    }

    @Override
    public void onPositiveClick(int requestCode) {
        // The invalid-record dialog closes the screen.
        finish();
    }

    @Override
    public void onNegativeClick(int requestCode) {
        // NOP
    }

    @Override
    public void playPutPieceSound() {
        // The activity is the context the sound is played with.
        SoundPlayer.playPutPiece(this);
    }

    @Override
    public void disableBack() {
        // The first position is shown: nothing lies before it.
        goFirstButton.setEnabled(false);
        backButton.setEnabled(false);
    }

    @Override
    public void enableBack() {
        // Both buttons that move backward are switched on together.
        goFirstButton.setEnabled(true);
        backButton.setEnabled(true);
    }

    @Override
    public void enableForward() {
        // Both buttons that move forward are switched on together.
        forwardButton.setEnabled(true);
        goLastButton.setEnabled(true);
    }

    @Override
    public void disableForward() {
        // The last position is shown: nothing lies after it.
        forwardButton.setEnabled(false);
        goLastButton.setEnabled(false);
    }
}
