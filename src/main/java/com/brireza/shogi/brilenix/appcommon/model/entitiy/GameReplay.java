/*
 * Turns a CSA-format game record into a replayable sequence of board snapshots. The constructor
 * passes the record text to parseSteps. That method first scans every line into player names,
 * start and end times, a game class and a list of raw events. It then replays those events on a
 * fresh Game and saves a Step after each one. Step 0 holds the starting position with no event and
 * step k the position after the k-th event, so getPosition and getMove share one index and getGame
 * returns the last snapshot; a bad header, time control or rejected move aborts construction with
 * ReplayException.
 */
package com.brireza.shogi.brilenix.appcommon.model.entitiy;

import com.brireza.shogi.brilenix.common.DateFormats;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.util.CsaNotation;
import com.brireza.shogi.brilenix.common.model.entity.DropRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameEvent;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.MoveRecord;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class GameReplay {
    public final GameRecord gameRecord;
    private List<Step> steps;

    public GameReplay(GameRecord gameRecord)
            throws ReplayException {
        if (gameRecord == null)
            throw new IllegalArgumentException("record cannot be null");
        this.gameRecord = gameRecord;

        steps = parseSteps(gameRecord.getGameId(), gameRecord.getCsaGameRecord());
    }

    private static List<Step> parseSteps(String gameId, String gameRecord)
            throws ReplayException {
        if (gameId == null || gameRecord == null)
            throw new IllegalArgumentException("gameId and gameRecord cannot be null");

        // Obtain game information from the game record
        String blackId = null;
        String whiteId = null;
        Date startDate = null;
        Date endDate = null;
        int gameClass = 1;
        List<GameEvent> rawMoves = new ArrayList<>();
        // Lines are split on newline only and matched by prefix; any line that fits no branch
        // below, such as a comment or an unknown header, is dropped.
        String[] lines = gameRecord.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.startsWith("N+")) {
                blackId = line.substring(2);
            } else if (line.startsWith("N-")) {
                whiteId = line.substring(2);
            } else if (line.startsWith("$START_TIME:")) {
                try {
                    // The substring index equals the prefix length, so only the text after the
                    // colon is parsed as a timestamp.
                    startDate = DateFormats.CSA_DATE_FORMAT.parse(line.substring(12));
                } catch (ParseException e) {
                    throw new ReplayException("startDate is invalid");
                }
            } else if (line.startsWith("$END_TIME:")) {
                try {
                    endDate = DateFormats.CSA_DATE_FORMAT.parse(line.substring(10));
                } catch (ParseException e) {
                    throw new ReplayException("endDate is invalid");
                }
            } else if (line.startsWith("$TIME_LIMIT:")) {
                if (line.contains("00:05+00")) {
                    gameClass = 1;
                } else if (line.contains("00:10+00")) {
                    gameClass = 2;
                } else {
                    throw new ReplayException("Invalid time control");
                }
            } else if (!line.startsWith("+") && !line.startsWith("-")) {
                // Event flags: 4 = resign, 32 = time up, 128 = disconnection
                if (line.startsWith("%TORYO")) {
                    rawMoves.add(new GameEvent(4));
                } else if (line.startsWith("%TIME_UP")) {
                    rawMoves.add(new GameEvent(32));
                } else if (line.startsWith("%+ILLEGAL_ACTION") || line.startsWith("%-ILLEGAL_ACTION")) {
                    // Consumes the following line as well, if any. An event is added only when
                    // that line marks a disconnection.
                    i++;
                    // The next line is consumed even when it is not a disconnection marker, so
                    // that line is never parsed itself; the sign after % is stored as the event's
                    // black flag.
                    if (i < lines.length && lines[i].startsWith("'DISCONNECTED")) {
                        rawMoves.add(new GameEvent(128, line.charAt(1) == '+'));
                    }
                }
            } else {
                // A move line needs exactly one comma: +7776FU,T12 splits into the move text and
                // T12, whose first character is dropped to read 12 seconds. Lines with a missing,
                // non-numeric, zero or negative time are skipped.
                String sep[] = line.split(",");
                if (sep.length != 2) {
                    continue;
                }
                int timeSec;
                try {
                    timeSec = Integer.valueOf(sep[1].substring(1));
                    if (timeSec <= 0) {
                        continue;
                    }
                } catch (NumberFormatException e) {
                    continue;
                }

                // The first seven characters are sign, source file and rank, target file and rank,
                // and a two-letter piece code; in +7776FU the source is (7,7), the target (7,6)
                // and the code FU.
                if (line.length() >= 7) {
                    String move = line.substring(0, 7);

                    boolean playerSente;
                    if (move.charAt(0) == '+') {
                        playerSente = true;
                    } else {
                        playerSente = false;
                    }
                    int fromX = move.charAt(1) - '0';
                    int fromY = move.charAt(2) - '0';
                    int toX = move.charAt(3) - '0';
                    int toY = move.charAt(4) - '0';
                    int type = CsaNotation.pieceCodeToKind(move.substring(5, 7));
                    // Board moves need both squares within 1..9 and a nonzero piece code. A source
                    // of 00, as in -0055KA, makes a drop, whose kind must lie between 1 and 7;
                    // anything else is skipped without error.
                    if (fromX > 0 && fromX <= 9 && fromY > 0 && fromY <= 9 &&
                            toX > 0 && toX <= 9 && toY > 0 && toY <= 9 && type != 0) {
                        rawMoves.add(new MoveRecord(playerSente, fromX, fromY, toX, toY, type, timeSec));
                    } else if (fromX == 0 && fromY == 0 && toX > 0 && toX <= 9 && toY > 0 && toY <= 9 && type > 0 && type <= 7) {
                        rawMoves.add(new DropRecord(type, playerSente, toX, toY, timeSec));
                    }
                }
            }
        }
        // The end time is optional, but both player names and a start time are required.
        if (blackId == null || whiteId == null || startDate == null) {
            throw new ReplayException("Some field(s) are empty");
        }

        List<Step> steps = new ArrayList<>();
        Game game = new Game(gameId, blackId, whiteId, gameClass);
        game.startedAt = startDate;
        if (endDate != null) {
            game.finishedAt = endDate;
        }
        steps.add(new Step(game, null));
        for (GameEvent move : rawMoves) {
            if (move instanceof MoveRecord) {
                MoveRecord moveRecord = (MoveRecord) move;

                int fx = moveRecord.fromFile;
                int fy = moveRecord.fromRank;
                // A changed piece type means the move promotes
                boolean promote = (game.getPiece(fx, fy).kind != moveRecord.pieceKind);
                // A negative result from makeMove or dropPiece means the game rejected the move,
                // and the whole replay fails.
                if (game.makeMove(moveRecord.black, fx, fy, moveRecord.toFile, moveRecord.toRank, promote, moveRecord.seconds) < 0) {
                    throw new ReplayException("Invalid move");
                }
            } else if (move instanceof DropRecord) {
                DropRecord dropRecord = (DropRecord) move;

                if (game.dropPiece(dropRecord.pieceKind, dropRecord.toFile, dropRecord.toRank, dropRecord.seconds) < 0) {
                    throw new ReplayException("Invalid put");
                }
            } else {
                int flag = move.flags;
                if ((flag & 4) != 0) {
                    game.resign();
                } else if ((flag & 0x20) != 0) {
                    // The argument is the negation of the side to move in the replayed position,
                    // not a value taken from the event.
                    game.timeUp(!game.blackToMove);
                } else if ((flag & 0x80) != 0) {
                    game.disconnect(!move.black);
                }
            }
            // A Step is saved after every event, including resign, time-up and disconnect, so each
            // event gets its own ply index.
            steps.add(new Step(game, move));
        }
        return steps;
    }

    public Game getGame() {
        return steps.get(steps.size() - 1).position;
    }

    /**
     * Valid plies run from 0 to the number of events; anything outside that range makes List.get
     * throw IndexOutOfBoundsException.
     */
    public Game getPosition(int ply) {
        return steps.get(ply).position;
    }

    /**
     * Returns null for ply 0, since the starting step has no event.
     */
    public GameEvent getMove(int ply) {
        return steps.get(ply).move;
    }

    public static final class ReplayException extends Exception {
        public ReplayException() {
        }

        public ReplayException(String message) {
            super(message);
        }
    }

    /**
     * Each Step passes the working game through the Game(Game) constructor at the moment it is
     * built, while parseSteps keeps changing that same working game.
     */
    private static final class Step {
        Game position;
        GameEvent move;

        public Step(Game position, GameEvent move) {
            this.position = new Game(position);
            this.move = move;
        }
    }
}
