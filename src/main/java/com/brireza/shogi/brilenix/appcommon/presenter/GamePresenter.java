/*
 * Drives the shogi board view from a Game. It registers itself as the game's listener, redraws
 * moves, drops, hands and clocks as the game reports them, and turns resign, timeout and
 * disconnect events into result displays. A GameClock counts down for the side to move:
 * refreshTurn stops it after each move and restarts it for the next side while bit 1 of the game
 * state is set. onResume repaints everything from the game and moveState, and on its first call
 * starts the clock. The sente flag marks which side the local player holds.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.service.GameClock;
import com.brireza.shogi.brilenix.appcommon.service.NetworkSession;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.view.GameBoardView;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.Piece;
import com.brireza.shogi.brilenix.common.ClockConstants;
import com.brireza.shogi.brilenix.common.model.entity.User;

/**
 * Presenter of the game board.
 */
public final class GamePresenter extends BasePresenter implements Game.GameListener {

    /**
     * Players for the match panel, filled in by onStart: one from UserSession and the other
     * fetched from the server.
     */
    User senteUser, goteUser;

    /**
     * Must be set from outside before onResume, refreshTurn, onResign, onTimeout, onDisconnect or
     * onDestroy run, since they call it without a null check.
     */
    public GameClock clock;

    /**
     * True when the local player is sente (black); every choice between the player's side and the
     * opponent's compares against this flag.
     */
    public boolean sente;

    /**
     * Set to null by onDestroy, which is why late callbacks test it before use.
     */
    public GameBoardView view;

    public Game game;

    /** True once the clock has been started. */
    public boolean initialized;

    /** Move state if manual move entry. */
    public MoveState moveState;

    /**
     * Option 1 takes the game from the session's gameCondition; any other value takes
     * computerGame.
     */
    public GamePresenter(GameBoardView v, int option, boolean sente) {
        this(v, option == 1
                ? NetworkSession.getInstance().gameCondition
                : NetworkSession.getInstance().computerGame, sente);
    }

    private GamePresenter(GameBoardView v, Game g, boolean sente) {
        // Both the view and the game are required; the game listener is bound last, once moveState
        // and the other fields exist.
        if (v == null || g == null) throw new IllegalArgumentException();
        this.view = v;
        this.sente = sente;
        this.game = g;
        this.initialized = false;
        this.moveState = new MoveState();
        this.game.setListener(this, this.sente);
    }

    /**
     * Clock callbacks of the side to move.
     */
    private final GameClock.ClockCallback turnListener = new GameClock.ClockCallback() {
        @Override public final void onTimeout(final boolean sente) {
            // Ticks and timeouts of the side not to move are ignored.
            if (game.blackToMove == sente) {
                // For the local player the view shows zero and result (1, 1) and the game is told;
                // for the opponent only its clock display is set to -1.
                if (GamePresenter.this.sente == game.blackToMove) {
                    if (view != null) {
                        view.showPlayerTime(0);
                        view.showGameResult(1, 1);
                    }
                    game.timeUp(!GamePresenter.this.sente);
                } else {
                    if (view != null) {
                        view.showOpponentTime(-1);
                    }
                }
            }
        }

        @Override public final void onTick(final boolean sente) {
            if (game.blackToMove == sente) {
                if (view != null) {
                    // Read from the running clock rather than game.getTimeLeft.
                    final int timeLeft = clock.getRemaining();
                    // Below ClockConstants.LOW_TIME_THRESHOLD the view is told time is nearly up,
                    // before the clock value itself is shown.
                    if (timeLeft < ClockConstants.LOW_TIME_THRESHOLD && view != null) {
                        view.playCountDownSound();
                    }
                    // For example, with a local sente player and black to move, the time goes to
                    // the player panel.
                    if (GamePresenter.this.sente == game.blackToMove) {
                        view.showPlayerTime(timeLeft);
                    } else {
                        view.showOpponentTime(timeLeft);
                    }
                }
            }
        }
    };

    /** {@inheritDoc} */
    @Override
    public final void onStart() {
        // Orients the board for the local side and clears the start notification before the player
        // panel is filled.
        view.setUpBoard(sente);
        view.cancelGameStartNotification();
        // Set player info panel.
        if (game.blackId == null) {
            // A null blackId marks a computer game, which gets a title instead of a match panel.
            view.showComputerGameTitle();
        } else if (senteUser != null && goteUser != null) {
            // ok
        } else {
            // As sente the current user is sente, and the opponent is looked up by whiteId.
            if (sente) {
                // Only the opponent is fetched; the match panel is shown from onUser once both
                // users are non-null.
                senteUser = UserSession.getCurrentUser();
                // Fetch the opponent's user.
                ApiClient.getInstance().fetchUser(game.whiteId, new ApiClient.UserCallback() {
                    @Override public final void onError(int errorCode) {
                    }
                    @Override public final void onUser(User u) {
                        goteUser = u;
                        // The view check covers a reply that arrives after onDestroy cleared it.
                        if (view != null && senteUser != null && goteUser != null) {
                            view.showMatch(senteUser, goteUser);
                        }
                    }
                });
            } else {
                // Mirrors the sente branch: the local user is gote and the sente user is fetched
                // by blackId.
                goteUser = UserSession.getCurrentUser();
                // Fetch the opponent's user.
                ApiClient.getInstance().fetchUser(game.blackId, new ApiClient.UserCallback() {
                    @Override public final void onError(int errorCode) {
                    }
                    @Override public final void onUser(User u) {
                        senteUser = u;
                        if (view != null && senteUser != null && goteUser != null) {
                            view.showMatch(senteUser, goteUser);
                        }
                    }
                });
            }
        }
    }

    /**
     * Redraws one board move and the hand change it causes. moveState.lastMove is updated in place
     * so that onResume can highlight it again; moverSente picks whose hand gains the captured
     * piece.
     */
    public final void movePiece(final int fromFile, final int fromRank, final int toFile, final int toRank, final int captured, final boolean moverSente) {
        MoveState.Square lastMove = moveState.lastMove;
        // The previous last-move square is redrawn before the mark moves.
        if (lastMove.isOnBoard()) {
            view.clearLastMoveMark(lastMove.file, lastMove.rank);
        }
        lastMove.file = toFile;
        lastMove.rank = toRank;
        view.clearSquare(fromFile, fromRank);
        Piece piece = game.getPiece(toFile, toRank);
        // The game must already hold the moved piece on the destination square when this runs.
        if (piece == null) {
            throw new IllegalStateException("piece cannot be null");
        }
        // Drawn as the player's own piece when its colour matches the local side; for example, a
        // sente player and a black piece give true.
        view.showPiece(piece.kind, piece.black == sente, toFile, toRank);
        // Selects the latest move.
        view.highlightLastMove(toFile, toRank);
        // A nonzero captured value is the piece type added to the mover's hand.
        if (captured != 0) {
            if (moverSente == sente) {
                // The count comes from the game, so the view gets the full number in hand, not an
                // increment.
                int max = game.getHandCount(captured, sente);
                view.showPlayerHand(captured, max);
            } else {
                int max = game.getHandCount(captured, !sente);
                view.showOpponentHand(captured, max);
            }
        }
    }

    @Override
    public final void onMove(final int fromFile, final int fromRank, final int toFile, final int toRank, final int captured, final boolean ownTurn, final int seconds) {
        Logger.debug("(" + fromFile + ", " + fromRank + ") -> (" + toFile + ", " + toRank + ")");
        final boolean opponent = !sente;
        movePiece(fromFile, fromRank, toFile, toRank, captured, opponent);
        view.showOpponentTime(game.getTimeLeft(opponent));
        refreshTurn();
        playMoveSound();
    }

    /**
     * Like onMove, the drop is credited to the opponent, whose hand count for pieceType is shown.
     */
    @Override public final void onDrop(final int pieceType, final int toFile, final int toRank, final boolean ownTurn, final int seconds) {
        Logger.debug("(" + toFile + ", " + toRank + ")");
        final boolean opponent = !sente;
        dropFromHand(pieceType, opponent, toFile, toRank);
        view.showOpponentTime(game.getTimeLeft(opponent));
        refreshTurn();
        playMoveSound();
    }

    public final void dropFromHand(final int pieceType, final boolean moverSente, final int file, final int rank) {
        MoveState.Square lastMove = moveState.lastMove;
        if (lastMove.isOnBoard()) {
            view.clearLastMoveMark(lastMove.file, lastMove.rank);
        }
        lastMove.file = file;
        lastMove.rank = rank;

        // Move the piece (hand to board)
        if (moverSente == sente) {
            // Shows the count the game holds for this type at call time.
            view.showPlayerHand(pieceType, game.getHandCount(pieceType, moverSente));
        } else {
            view.showOpponentHand(pieceType, game.getHandCount(pieceType, moverSente));
        }
        // Unlike movePiece, the colour follows the mover and is not looked up in the game.
        view.showPiece(pieceType, moverSente == sente, file, rank);
        // Selects the latest move.
        view.highlightLastMove(file, rank);
    }

    @Override public final void onResign(boolean black) {
        // For example, a local sente player with black=true gets result (0, 0), and with
        // black=false gets (1, 0).
        clock.stop();
        if (sente != black) {
            view.showGameResult(1, 0);
        } else {
            view.showGameResult(0, 0);
        }
    }

    @Override public final void onTimeout(boolean black) {
        // With black equal to sente the second branch runs: for example, local sente and
        // black=true show the opponent's time and result (0, 1).
        clock.stop();
        if (view != null) {
            if (black != sente) {
                view.showPlayerTime(game.getTimeLeft(sente));
                view.showGameResult(1, 1);
            } else {
                view.showOpponentTime(game.getTimeLeft(!sente));
                view.showGameResult(0, 1);
            }
        }
    }

    @Override public final void onDisconnect(boolean black) {
        // Same branching as onTimeout, with 5 as the second result value instead of 1.
        clock.stop();
        if (view != null) {
            if (black != sente) {
                view.showPlayerTime(game.getTimeLeft(sente));
                view.showGameResult(1, 5);
            } else {
                view.showOpponentTime(game.getTimeLeft(!sente));
                view.showGameResult(0, 5);
            }
        }
    }

    /**
     * Repaints every square, both hands, the pending manual input and the last-move mark from the
     * game and moveState, so nothing depends on what the view still shows.
     */
    @Override public final void onResume() {
        // Redraw the board.
        for (int file = 1; file <= 9; ++file) {
            for (int rank = 1; rank <= 9; ++rank) {
                Piece piece = game.getPiece(file, rank);
                if (piece != null) {
                    view.showPiece(piece.kind, piece.black == sente, file, rank);
                } else {
                    view.clearSquare(file, rank);
                }
            }
        }
        // Recover captured pieces
        for (int i = 1; i <= 7; ++i) {
            // Hand piece types are 1 through 7, and every count is redrawn, zeros included.
            view.showPlayerHand(i, game.getHandCount(i, sente));
            view.showOpponentHand(i, game.getHandCount(i, !sente));
        }
        // Input mode 1 shows the piece at moveState.from as lifted; mode 2 marks holdType in the
        // hand.
        if (moveState.state == 1) {
            MoveState.Square piece = moveState.from;
            view.liftPiece(piece.file, piece.rank);
        } else if (moveState.state == 2) {
            view.markHeldPiece(moveState.holdType);
        }
        // Reflect the last move
        MoveState.Square lastMove = moveState.lastMove;
        if (lastMove.isOnBoard()) {
            view.highlightLastMove(lastMove.file, lastMove.rank);
        }
        // Later resumes restore the turn, both times and the resign button. The clock restarts
        // only if the state equals 1 exactly (refreshTurn tests bit 1) and the clock is not
        // already running.
        if (initialized) {
            boolean turn = game.blackToMove == sente;
            view.showTurn(turn);
            view.showPlayerTime(game.getTimeLeft(sente));
            view.showOpponentTime(game.getTimeLeft(!sente));
            if (game.state == 1) {
                view.setResignEnabled(turn);
                if (!clock.isRunning()) {
                    clock.start(game.blackToMove, game.getTimeLeft(game.blackToMove), turnListener);
                }
            } else {
                view.setResignEnabled(false);
            }
        }
        // The first resume starts the clock of the side to move, which the CPU may have changed,
        // if the game is in play.
        if (!initialized) {
            Logger.debug("Called");
            // This block comes after the initialized branch, so a single call never runs both.
            initialized = true;
            boolean turn = game.blackToMove == sente;
            if (view != null) {
                view.showTurn(turn);
                view.setResignEnabled(turn);
                // Display ticking clock
                view.showPlayerTime(game.getTimeLeft(sente));
                view.showOpponentTime(game.getTimeLeft(!sente));
            }
            // Exact state 1 again; any other state leaves the clock stopped.
            if (game.state == 1) {
                clock.start(game.blackToMove, game.getTimeLeft(game.blackToMove), turnListener);
            }
        }
    }

    /** Updates the turn display and the clock after a game state change. */
    public final void refreshTurn() {
        final boolean turn = game.blackToMove == sente;
        if (view != null) {
            view.showTurn(turn);
            view.setResignEnabled(turn);
        }
        // Stopped first every time, so at most one side's clock runs; it restarts below only while
        // the game is in play.
        clock.stop();
        final int state = game.state;
        // State is a bit set: bit 1 means in play, 0x08 and 0x10 select which result is shown,
        // and 0x80 picks the winning side.
        if ((state & 1) != 0) {
            // Start the clock of the side to move.
            clock.start(game.blackToMove, game.getTimeLeft(game.blackToMove), turnListener);
        } else if ((state & 8) != 0) {
            if (view != null) {
                // 0x08 is tested before 0x10, so it wins when both bits are set.
                view.showGameResult(2, 2);
            }
        } else if ((state & 0x10) != 0) {
            if (view != null) {
                if ((state & 0x80) != 0) {
                    // For example, state 0x90 with a local sente player shows (0, 3), and state
                    // 0x10 shows (1, 3).
                    view.showGameResult(!sente ? 1 : 0, 3);
                } else {
                    view.showGameResult(!sente ? 0 : 1, 3);
                }
            }
        }
    }

    public final void playMoveSound() {
        // The sound plays only while game sounds are on.
        if (view != null && GameState.isSoundOn()) {
            view.playPutPieceSound();
        }
    }

    @Override public final void onDestroy() {
        // Stop the clock.
        clock.stop();
        view = null;
        super.onDestroy();
    }

}
