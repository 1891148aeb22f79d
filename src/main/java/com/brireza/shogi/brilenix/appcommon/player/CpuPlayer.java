/*
 * A computer opponent on the session's computer game that picks moves at random. When it joins on
 * its own turn, and whenever a move or drop event reports its turn, it draws random drops or board
 * moves until one passes the game's checks. It then posts the chosen action to the delayed task
 * queue to run 100 ms later. Resign, timeout and disconnect events are ignored.
 */
package com.brireza.shogi.brilenix.appcommon.player;

import com.brireza.shogi.brilenix.appcommon.service.NetworkSession;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.Piece;

/**
 * ランダムに指すプレイヤー
 */
public final class CpuPlayer extends BasePlayer {
    public CpuPlayer(boolean ownerIsBlack) {
        super(NetworkSession.getInstance().computerGame, ownerIsBlack);
    }

    @Override
    public final void join() {
        super.join();
        // 自分の番なら打つ
        if (game.blackToMove == ownSide) {
            playRandomMove();
        }
    }

    @Override
    public final void onMove(
            final int fromX, final int fromY, final int toX, final int toY,
            int captureId, boolean ownTurn, int timeSec)
    {
        if (ownTurn) {
            playRandomMove();
        } else if (game.state == 1) {
            Logger.info("Game over");
            game.resign();
        }
    }

    @Override
    public final void onDrop(int type, int toX, int toY, boolean ownTurn, int timeSec) {
        if (ownTurn) {
            playRandomMove();
        } else if (game.state == 1) {
            Logger.info("Game over");
            game.resign();
        }
    }

    @Override
    public final void onResign(boolean blackWins) {
    }

    @Override
    public final void onTimeout(boolean blackWins) {
    }

    @Override
    public final void onDisconnect(boolean isWaiting) {
    }

    /**
     * The loop has no attempt limit; each attempt picks a drop or a board move with equal odds.
     */
    private void playRandomMove() {
        while (true) {
            boolean useHand = Math.random() >= 0.5;
            if (useHand) {
                // Values 0 to 7 are drawn and 0 is rejected, so only types 1 to 7 that this side
                // holds in hand are tried.
                int type = (int) (Math.random() * 8);
                if (type <= 0 || game.getHandCount(type, ownSide) <= 0) {
                    continue;
                }
                // Coordinates are drawn from 0 to 9 and 0 is rejected, leaving squares 1 to 9 on
                // each axis.
                final int x = (int) (Math.random() * 10);
                final int y = (int) (Math.random() * 10);
                if (x == 0 || y == 0) {
                    continue;
                }
                if (game.canDrop(type, ownSide, x, y)) {
                    Logger.info("put: (" + x + ", " + y + ")");
                    scheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            game.dropPiece(type, x, y, 0);
                        }
                    }, 100);
                    break;
                }
            } else {
                int fromX = (int) (Math.random() * 10);
                int fromY = (int) (Math.random() * 10);
                if (fromX == 0 || fromY == 0) {
                    continue;
                }
                Piece piece = game.getPiece(fromX, fromY);
                if (piece == null || piece.black != ownSide) {
                    continue;
                }
                // The promotion choice is made before the destination is drawn and can be true
                // only for a piece that can promote.
                final boolean promote = piece.canPromote() && Math.random() < 0.5;
                int toX = (int) (Math.random() * 10);
                int toY = (int) (Math.random() * 10);
                if (toX == 0 || toY == 0) {
                    continue;
                }
                // A negative result from game.move rejects this pair of squares and restarts the
                // draw.
                if (game.move(ownSide, fromX, fromY, toX, toY) < 0) {
                    continue;
                }
                // The candidate is kept when promotion is optional, when promotion is forced and
                // promote is true, or when promotion is impossible and promote is false; a forced
                // promotion drawn with promote false, for example, is redrawn.
                int moveResult = game.getPromotion(fromX, fromY, toX, toY);
                if (moveResult != Piece.MoveOutcome.EITHER &&
                        (moveResult != Piece.MoveOutcome.PROMOTED_ONLY || !promote) &&
                        (moveResult != Piece.MoveOutcome.UNPROMOTED_ONLY || promote))
                {
                    continue;
                }
                Logger.info("move: (" + fromX + ", " + fromY + ") -> (" + toX + ", " + toY + ")");
                // Final copies let the posted Runnable capture the loop-local coordinates.
                final int tx = toX;
                final int ty = toY;
                final int fx = fromX;
                final int fy = fromY;
                scheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        game.makeMove(ownSide, fx, fy, tx, ty, promote, 0);
                    }
                }, 100);
                break;
            }
        }
    }
}
