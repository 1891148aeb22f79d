/*
 * Links the session's game to a server: the local game's moves, drops, resignation and time-up go
 * out as text messages, and server messages parsed into move, drop or flag events come back as
 * game calls. join installs the server callback, derives the inactivity timeout and starts a
 * heartbeat loop that runs while bit 1 of the game state is set. Incoming changes are posted to
 * the shared task queue instead of being applied on the callback thread, and only move and drop
 * records whose color matches ownSide are applied.
 */
package com.brireza.shogi.brilenix.appcommon.player;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.service.NetworkSession;
import com.brireza.shogi.brilenix.appcommon.service.SchedulerHolder;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.Piece;
import com.brireza.shogi.brilenix.common.model.entity.DropRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameEvent;
import com.brireza.shogi.brilenix.common.model.entity.MoveRecord;
import com.brireza.shogi.brilenix.common.util.CsaNotation;

/**
 * 通信対戦する
 */
public final class NetworkPlayer extends BasePlayer {
    /**
     * Milliseconds without server activity after which an error is treated as a disconnection; set
     * in join.
     */
    long timeoutMillis;

    ApiClient client = ApiClient.getInstance();

    // 対局中は定期的に問い合わせる
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Bit 1 of state gates polling. After each poll it reschedules itself through the
            // scheduler with a 10-second delay, and the loop stops once the bit clears.
            if ((game.state & 1) != 0) {
                client.sendHeartbeat(game.gameId);
                scheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        SchedulerHolder.getScheduler().schedule(10, pollTask);
                    }
                }, 0);
            }
        }
    };

    public NetworkPlayer(boolean ownerIsBlack) {
        super(NetworkSession.getInstance().gameCondition, ownerIsBlack);
    }

    @Override
    public final void join() {
        super.join();
        // Adds five seconds of slack to the game's connection timeout; e.g. a timeout of 30 gives
        // 35000 ms.
        timeoutMillis = (game.connectionTimeout + 5) * 1000;
        client.setPlayCallback(new ApiClient.StringCallback() {
            @Override
            public void onString(String input) {
                final GameEvent result = CsaNotation.parseMoveRecord(input);
                if (result == null) {
                    Logger.warn("Invalid game command");
                } else if (result instanceof MoveRecord) {
                    final MoveRecord move = (MoveRecord) result;
                    // Records whose color differs from ownSide are ignored.
                    if (move.black != ownSide) return;
                    final int x = move.fromFile;
                    final int y = move.fromRank;
                    // Promotion is inferred by comparing the piece now on the source square with
                    // the kind in the record, read here before the posted task runs; an empty
                    // source square throws at this point.
                    boolean promote = game.getPiece(x, y).kind != move.pieceKind;
                    scheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A negative result here, or any nonzero result for a drop, throws
                            // inside the posted task.
                            if (game.makeMove(ownSide, x, y, move.toFile, move.toRank,
                                    promote, move.seconds) < 0) {
                                throw new IllegalStateException();
                            }
                        }
                    }, 0);
                } else if (result instanceof DropRecord) {
                    final DropRecord dropRecord = (DropRecord) result;
                    if (dropRecord.black != ownSide) return;
                    scheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (game.dropPiece(dropRecord.pieceKind, dropRecord.toFile, dropRecord.toRank, dropRecord.seconds) != 0) {
                                throw new IllegalStateException();
                            }
                        }
                    }, 0);
                } else {
                    int event = result.flags;
                    // Flags are checked in order: 4 (resign), then 0x20 (time up), then 0x80
                    // (disconnected). Only the first matching flag is acted on.
                    if ((event & 4) != 0) {
                        // A resign flag acts only when result is 1; any other result does nothing.
                        if (result.result == 1) {
                            scheduler.post(new Runnable() {
                                @Override
                                public void run() {
                                    game.resign();
                                }
                            }, 0);
                        }
                    } else if ((event & 0x20) != 0) {
                        // Because == binds tighter than ^, this is (result == 1) XOR ownSide; e.g.
                        // result 1 with ownSide true gives false.
                        boolean blackTimedOut = result.result == 1 ^ ownSide;
                        scheduler.post(new Runnable() {
                            @Override
                            public void run() {
                                game.timeUp(blackTimedOut);
                            }
                        }, 0);
                    } else if ((event & 0x80) != 0) {
                        boolean blackDisconnected = result.result == 1 ^ ownSide;
                        scheduler.post(new Runnable() {
                            @Override
                            public void run() {
                                game.disconnect(blackDisconnected);
                            }
                        }, 0);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Logger.warn("errorCode = " + errorCode);
                long lastActivity = client.getLastActivityTime();
                // Reconnects and ends the game as a disconnection only if the last server activity
                // is older than timeoutMillis.
                if (System.currentTimeMillis() - lastActivity > timeoutMillis) {
                    // 再接続
                    client.connect();
                    // 回線切断と判断する
                    game.disconnect(ownSide);
                }
            }
        });
        // Runs the first poll at once; if the state bit is already clear, no loop starts.
        pollTask.run();
    }

    @Override
    public final void onMove(
            final int fx, final int fy, final int tx, final int ty,
            int captureId, boolean ownTurn, int timeSec)
    {
        // The piece is read at the destination, so the kind sent reflects any promotion; an empty
        // destination throws.
        final Piece moved = game.getPiece(tx, ty);
        if (moved == null) {
            throw new IllegalStateException();
        }
        // The message is the color sign for !ownSide, the source file and rank, the target file
        // and rank, the piece code, then ",T" with the seconds and a newline.
        client.sendPlayMessage(CsaNotation.colorSign(!ownSide) +
                String.valueOf(fx) + String.valueOf(fy) +
                String.valueOf(tx) + String.valueOf(ty + CsaNotation.pieceKindToCode(moved.kind)) +
                ",T" + timeSec + "\n");
    }

    @Override
    public final void onDrop(int type, int x, int y, boolean ownTurn, int timeSec) {
        // Drops use "00" in place of the source square, followed by the target square and the
        // piece code.
        client.sendPlayMessage(CsaNotation.colorSign(!ownSide) + "00" +
                String.valueOf(x) + String.valueOf(y) + CsaNotation.pieceKindToCode(type) +
                ",T" + timeSec + "\n");
    }

    @Override
    public final void onResign(boolean blackResigns) {
        // Resignation and time-up are sent as fixed commands whatever side is passed in.
        client.sendPlayMessage("%TORYO\n");
    }

    @Override
    public final void onTimeout(boolean blackWins) {
        client.sendPlayMessage("%TIME_UP\n");
    }

    @Override
    public final void onDisconnect(boolean isWaiting) {
    }
}
