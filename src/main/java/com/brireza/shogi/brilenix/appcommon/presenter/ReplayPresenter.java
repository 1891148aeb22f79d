/*
 * Shows a saved game one position at a time. The record is turned into a GameReplay, and for
 * moveIndex showPosition draws the board, both hands, the last move's target square and both
 * clocks. onStart compares moveIndex with the record's move count to disable the back and forward
 * controls. A record that cannot be replayed leaves gameReplay null, and onStart then shows the
 * record as invalid.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.GameReplay;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.view.GameRecordView;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.Piece;
import com.brireza.shogi.brilenix.common.model.entity.DropRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameEvent;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.MoveRecord;

public final class ReplayPresenter extends BasePresenter {
    public GameReplay gameReplay;
    /**
     * Nothing in this class changes moveIndex; onStart treats 0 as the first position and
     * moveCount as the last.
     */
    public int moveIndex;
    public int moveCount;

    public GameRecordView view;

    public ReplayPresenter(GameRecordView view, GameRecord record) {
        if (view == null || record == null) {
            throw new IllegalArgumentException();
        }
        this.view = view;
        try {
            // A failed replay is caught so the screen can still open. onResume and onStart check
            // gameReplay before using it, but showPosition itself expects a non-null replay.
            this.gameReplay = new GameReplay(record);
        } catch (GameReplay.ReplayException e) {
            // leaves gameReplay null
        }
        this.moveCount = record.getNumMoves();
    }

    public void onDestroy() {
        view = null;
        super.onDestroy();
    }

    public void onResume() {
        if (gameReplay != null) {
            showPosition();
        }
    }

    public void showPosition() {
        Game game = gameReplay.getPosition(moveIndex);
        GameEvent event = gameReplay.getMove(moveIndex);

        // set the board
        for (int x = 1; x <= 9; ++x) {
            for (int y = 1; y <= 9; ++y) {
                Piece piece = game.getPiece(x, y);
                if (piece != null) {
                    view.showPiece(piece.kind, piece.black, x, y);
                } else {
                    view.clearSquare(x, y);
                }
            }
        }

        // hands
        for (int t = 1; t <= 7; ++t) {
            // sente
            view.showBlackHand(t, game.getHandCount(t, true));
            // gote
            view.showWhiteHand(t, game.getHandCount(t, false));
        }

        // Highlights the destination square of a move or a drop; any other event, or none, gets no
        // highlight call.
        if (event instanceof MoveRecord) {
            MoveRecord move = (MoveRecord)event;
            view.highlightLastMove(move.toFile, move.toRank);
        } else if (event instanceof DropRecord) {
            DropRecord drop = (DropRecord)event;
            view.highlightLastMove(drop.toFile, drop.toRank);
        }

        view.showBlackTime(game.getTimeLeft(true));
        view.showWhiteTime(game.getTimeLeft(false));
    }

    public void onStart() {
        view.setUpBoard();

        if (gameReplay != null) {
            if (moveIndex == 0) {
                view.disableBack();
            }
            if (moveIndex == moveCount) {
                view.disableForward();
                view.showResult(gameReplay.gameRecord);
            }
            view.showTitle(gameReplay.gameRecord);
        } else {
            view.showInvalidRecord();
        }
    }

    public void playMoveSound() {
        // check state
        if (view == null || !GameState.isSoundOn()) return;

        view.playPutPieceSound();
    }

}
