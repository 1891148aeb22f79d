/*
 * Runs one game between a black and a white player. It holds the board, side to move, event
 * history, both clocks, a state bit set and counts of repeated positions. makeMove and dropPiece
 * apply an action to the board, log it, charge time to the side to move and call advanceTurn.
 * advanceTurn passes the turn, tracks unbroken runs of check, counts the new position and may end
 * the game by repetition. Afterwards the listener of the side now to move is told. resign, timeUp
 * and disconnect end the game directly by setting state and notifying listeners.
 */
package com.brireza.shogi.brilenix.common;

import com.brireza.shogi.brilenix.common.model.entity.DropRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameEvent;
import com.brireza.shogi.brilenix.common.model.entity.MoveRecord;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Game {

    /**
     * Not read by any method of this class and not carried over by the copy constructor.
     */
    public int connectionTimeout;
    /**
     * 後手ID
     */
    public final String whiteId;
    /**
     * 対局ID
     */
    public final String gameId;
    /**
     * 先手ID
     */
    public final String blackId;
    /**
     * One listener per side; either may be null, and every notification checks for that.
     */
    private GameListener blackListener, whiteListener;
    /**
     * True when black to move
     */
    public boolean blackToMove;
    private Board board = new Position();
    /**
     * Receives a MoveRecord, DropRecord or GameEvent for each applied action and each ending.
     */
    private List<GameEvent> history = new ArrayList<>();
    /**
     * Counts applied moves and drops; the starting position is recorded under 0.
     */
    private int moveNumber;
    /**
     * Move number from which this side has been in check on each of its turns without a break;
     * Integer.MAX_VALUE means it is not in check now.
     */
    private int whiteCheckStart = Integer.MAX_VALUE;
    private int blackCheckStart = Integer.MAX_VALUE;
    /**
     * Keyed by the position hash including side to move; each entry holds the move number of the
     * first occurrence and how many times the position has appeared.
     */
    private Map<Long, AbstractMap.Entry<Integer, Integer>> positionCounts = new HashMap<>();
    private final int timeControl;
    /**
     * Remaining time, in the units of secondsTaken; deducting time never ends the game by itself,
     * since timeUp is a separate call.
     */
    private int whiteTimeLeft;
    private int blackTimeLeft;
    /**
     * 対局状態<br>
     */
    public int state;
    /**
     * 対局開始日時
     */
    public Date startedAt;
    /**
     * 対局終了日時
     */
    public Date finishedAt;

    /**
     * Gives a game with null ids, used where only the board and clocks matter.
     */
    public Game(int timeControl) {
        this(null, null, null, timeControl);
    }

    /**
     * The map is copied shallowly; recordPosition replaces an entry rather than changing it, so the
     * counts of the two games stay apart.
     */
    public Game(Game game) {
        // Listeners and connectionTimeout are not copied, so the copy notifies no one.
        this.gameId = game.gameId;
        this.blackId = game.blackId;
        this.whiteId = game.whiteId;
        this.blackToMove = game.blackToMove;
        this.state = game.state;
        this.board = game.board.copy();
        // A new list, but the record objects in it are shared with the source game.
        this.history = new ArrayList<>(game.history);
        this.moveNumber = game.moveNumber;
        this.timeControl = game.timeControl;
        if (game.startedAt != null) {
            this.startedAt = new Date(game.startedAt.getTime());
        }
        if (game.finishedAt != null) {
            this.finishedAt = new Date(game.finishedAt.getTime());
        }
        this.whiteCheckStart = game.whiteCheckStart;
        this.blackCheckStart = game.blackCheckStart;
        this.whiteTimeLeft = game.whiteTimeLeft;
        this.blackTimeLeft = game.blackTimeLeft;
        this.positionCounts = new HashMap<>(game.positionCounts);
    }

    /**
     * @param gameId      対局ID
     * @param blackId     先手ID
     * @param whiteId     後手ID
     * @param timeControl 持ち時間
     */
    public Game(String gameId, String blackId, String whiteId, int timeControl) {
        this.gameId = gameId;
        this.blackId = blackId;
        this.whiteId = whiteId;
        this.blackToMove = true;
        this.board = new Position();
        this.moveNumber = 0;
        this.positionCounts = new HashMap<>();
        // The starting position is counted before any move, so returning to it counts toward
        // repetition.
        recordPosition(moveNumber, getPositionHash());
        this.timeControl = timeControl;
        // Time controls 1, 2 and 3 give each side 300, 600 and 210; any other value leaves both
        // clocks at 0.
        switch (timeControl) {
            case 1:
                this.whiteTimeLeft = 300;
                this.blackTimeLeft = this.whiteTimeLeft;
                break;
            case 2:
                this.whiteTimeLeft = 600;
                this.blackTimeLeft = this.whiteTimeLeft;
                break;
            case 3:
                this.whiteTimeLeft = 210;
                this.blackTimeLeft = this.whiteTimeLeft;
                break;
            default:
                break;
        }
        this.state = 1;
    }

    /**
     * A repeat keeps the first move number and adds one to the count. For example, a position
     * first seen at move 2 and again at moves 6, 10 and 14 holds (2, 4) after move 14.
     */
    private void recordPosition(int moveNumber, long hash) {
        AbstractMap.Entry<Integer, Integer> entry = this.positionCounts.get(hash);
        if (entry != null) {
            entry = new AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue() + 1);
        } else {
            entry = new AbstractMap.SimpleEntry<>(moveNumber, 1);
        }
        this.positionCounts.put(hash, entry);
    }

    /**
     * Must run after a move or drop has been applied to the board, because it hashes and checks
     * the new position. It either ends the game on the fourth occurrence of a position or resets
     * state to 1.
     */
    private void advanceTurn() {
        this.moveNumber++;
        this.blackToMove = !this.blackToMove;
        // Only the side now to move is updated. min keeps the start of an unbroken run: black in
        // check at moves 5, 7 and 9 keeps 5, and one black turn out of check resets it.
        if (this.board.isInCheck(this.blackToMove)) {
            if (this.blackToMove) {
                this.blackCheckStart = Math.min(this.blackCheckStart, this.moveNumber);
            } else {
                this.whiteCheckStart = Math.min(this.whiteCheckStart, this.moveNumber);
            }
        } else if (this.blackToMove) {
            this.blackCheckStart = Integer.MAX_VALUE;
        } else {
            this.whiteCheckStart = Integer.MAX_VALUE;
        }
        long hash = getPositionHash();
        recordPosition(this.moveNumber, hash);
        AbstractMap.Entry<Integer, Integer> entry = this.positionCounts.get(hash);
        // Fourfold repetition ends the game; a side that kept checking since the first occurrence loses
        if (entry != null && entry.getValue() >= 4) {
            // A blackCheckStart at or before the first occurrence means black has been in check on
            // each of its turns since then. The checking side is therefore white, giving
            // GameEvent(16, false) and state 0x80|16.
            int firstShown = entry.getKey();
            if (this.blackCheckStart <= firstShown) {
                this.history.add(new GameEvent(16, false));
                this.state = 144;
            } else if (this.whiteCheckStart <= firstShown) {
                this.history.add(new GameEvent(16, true));
                this.state = 272;
            } else {
                this.history.add(new GameEvent(8));
                this.state = 520;
            }
        } else {
            this.state = 1;
        }
    }

    private long getPositionHash() {
        // XORs in the side to move, so the same layout with a different player to move counts as a
        // different position.
        return this.board.getHash() ^ ZobristKeys.turnKey(this.blackToMove);
    }

    public final int getPromotion(int fromX, int fromY, int toX, int toY) {
        return this.board.getPromotion(fromX, fromY, toX, toY);
    }

    public final int getHandCount(int kind, boolean black) {
        return this.board.getHandCount(kind, black);
    }

    public final int getTimeLeft(boolean black) {
        return black ? this.blackTimeLeft : this.whiteTimeLeft;
    }

    public final int move(boolean black, int fromX, int fromY, int toX, int toY) {
        // Position.move tests legality on a copy and leaves the board unchanged, so this only
        // reports the captured kind or -1.
        return this.board.move(black, fromX, fromY, toX, toY);
    }

    /**
     * Returns -1 with nothing changed if the board rejects the move. Otherwise the record stores
     * the kind now on the target square, which is the promoted kind when promoting, and the method
     * returns the captured base kind or 0.
     */
    public final int makeMove(boolean black, int fromX, int fromY, int toX, int toY, boolean isPromoted, int secondsTaken) {
        int capturedPieceKind = this.board.moveWithPromotion(black, fromX, fromY, toX, toY, isPromoted);
        if (capturedPieceKind < 0) {
            return -1;
        }
        history.add(new MoveRecord(black, fromX, fromY, toX, toY, board.getPiece(toX, toY).kind, secondsTaken));
        // Time is charged to the side recorded as to move, not to the black argument.
        if (this.blackToMove) {
            this.blackTimeLeft -= secondsTaken;
        } else {
            this.whiteTimeLeft -= secondsTaken;
        }

        advanceTurn();

        // After advanceTurn, blackToMove names the side that must reply, so only that side's
        // listener is told. playOn is false when the mover's opponent is checkmated or when
        // advanceTurn set bit 8 or 0x10.
        if (blackToMove) {
            if (blackListener != null) {
                boolean playOn = (!board.isCheckmate(!black)) && (state & 8) == 0 && (state & 0x10) == 0;
                blackListener.onMove(fromX, fromY, toX, toY, capturedPieceKind, playOn, secondsTaken);
            }
        } else {
            if (whiteListener != null) {
                boolean playOn = (!board.isCheckmate(!black)) && (state & 8) == 0 && (state & 0x10) == 0;
                whiteListener.onMove(fromX, fromY, toX, toY, capturedPieceKind, playOn, secondsTaken);
            }
        }
        return capturedPieceKind;
    }

    public final Piece getPiece(int x, int y) {
        return this.board.getPiece(x, y);
    }

    public final void resign() {
        // The side to move resigns. Black resigning gives 2|0x100 and calls
        // whiteListener.onResign(false); white resigning gives 2|0x80 and calls
        // blackListener.onResign(true).
        this.history.add(new GameEvent(4, this.blackToMove));
        this.state = 2;
        if (this.blackToMove) {
            this.state |= 0x100;
            if (this.whiteListener != null) {
                this.whiteListener.onResign(false);
            }
        } else {
            this.state |= 0x80;
            if (this.blackListener != null) {
                this.blackListener.onResign(true);
            }
        }
    }

    public final void setListener(GameListener listener, boolean isBlack) {
        if (isBlack) {
            this.blackListener = listener;
        } else {
            this.whiteListener = listener;
        }
    }

    public final boolean canDrop(int kind, boolean isBlack, int toX, int toY) {
        return this.board.canDrop(kind, isBlack, toX, toY);
    }

    public final int dropPiece(int kind, int toX, int toY, int secondsTaken) {
        // The dropping side is always the side to move; a rejected drop returns -1 before anything
        // is logged or charged.
        if (this.board.drop(kind, this.blackToMove, toX, toY) < 0) {
            return -1;
        }
        this.history.add(new DropRecord(kind, this.blackToMove, toX, toY, secondsTaken));
        if (this.blackToMove) {
            this.blackTimeLeft -= secondsTaken;
        } else {
            this.whiteTimeLeft -= secondsTaken;
        }
        advanceTurn();
        if (blackToMove) {
            if (blackListener != null) {
                // After advanceTurn, the argument names the side now to move, which is the
                // opponent of the side that dropped.
                boolean playOn = !board.isCheckmate(true) && (state & 8) == 0 && (state & 0x10) == 0;
                blackListener.onDrop(kind, toX, toY, playOn, secondsTaken);
            }
        } else {
            if (whiteListener != null) {
                boolean playOn = !board.isCheckmate(false) && (state & 8) == 0 && (state & 0x10) == 0;
                whiteListener.onDrop(kind, toX, toY, playOn, secondsTaken);
            }
        }
        return 0;
    }

    public final void timeUp(boolean isBlack) {
        // isBlack names the side whose time ran out; black gives 4|0x80 and white 4|0x100.
        state = 4;
        if (isBlack) {
            history.add(new GameEvent(32, false));
            state |= 0x80;
        } else {
            history.add(new GameEvent(32, true));
            state |= 0x100;
        }
        // Only the listener of the side not to move is told, whichever side ran out of time.
        if (blackToMove) {
            if (whiteListener != null) {
                whiteListener.onTimeout(isBlack);
            }
        } else {
            if (blackListener != null) {
                blackListener.onTimeout(isBlack);
            }
        }
    }

    public final void disconnect(boolean isFromBlack) {
        state = 64;
        if (isFromBlack) {
            history.add(new GameEvent(128, false));
            state |= 0x80;
        } else {
            history.add(new GameEvent(128, true));
            state |= 0x100;
        }
        // Unlike the other endings, both listeners are told.
        if (blackListener != null) {
            blackListener.onDisconnect(isFromBlack);
        }

        if (whiteListener != null) {
            whiteListener.onDisconnect(isFromBlack);
        }
    }

    /**
     * Callbacks run synchronously on the caller's thread, after Game has already updated state and
     * history.
     */
    public interface GameListener {
        void onMove(int fromX, int fromY, int toX, int toY, int capturedPieceKind, boolean playOn, int secondsTaken);

        void onDrop(int kind, int toX, int toY, boolean playOn, int secondsTaken);

        void onResign(boolean isBlack);

        void onTimeout(boolean isBlack);

        void onDisconnect(boolean isFromBlack);
    }
}
