/*
 * Converts between two-letter piece codes and integer piece kinds, reads the rest of a line after
 * a header token, and turns one CSA move line plus any trailing end-of-game lines into a
 * GameEvent. parseMoveRecord splits its input on '\n'. The first event line becomes the result: a
 * MoveRecord for a board move, a DropRecord for a move from square 00, or a plain GameEvent for a
 * %TORYO, %TIME_UP or %DISCONNECTED line. Later '#' lines add flags or set the result on that same
 * object. A second event line, or an unrecognised line before any event, makes the whole call
 * return null.
 */
package com.brireza.shogi.brilenix.common.util;

import com.brireza.shogi.brilenix.common.model.entity.DropRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameEvent;
import com.brireza.shogi.brilenix.common.model.entity.MoveRecord;

public final class CsaNotation {

    /**
     * Maps the fourteen codes to kinds 1 to 14. Any other code gives 0, which parseMoveRecord
     * rejects in both its move and drop checks. A null code throws NullPointerException from the
     * string switch.
     */
    public static int pieceCodeToKind(String pieceCode) {
        switch (pieceCode) {
            case "FU": return 1;
            case "KY": return 2;
            case "KE": return 3;
            case "GI": return 4;
            case "KI": return 5;
            case "KA": return 6;
            case "HI": return 7;
            case "OU": return 8;
            case "TO": return 9;
            case "NY": return 10;
            case "NK": return 11;
            case "NG": return 12;
            case "UM": return 13;
            case "RY": return 14;
            default: return 0;
        }
    }

    /**
     * Inverse of pieceCodeToKind for kinds 1 to 14. Unlike the forward mapping, which returns 0
     * for an unknown code, an out-of-range kind throws here.
     */
    public static String pieceKindToCode(int kind) {
        switch (kind) {
            case 1: return "FU";
            case 2: return "KY";
            case 3: return "KE";
            case 4: return "GI";
            case 5: return "KI";
            case 6: return "KA";
            case 7: return "HI";
            case 8: return "OU";
            case 9: return "TO";
            case 10: return "NY";
            case 11: return "NK";
            case 12: return "NG";
            case 13: return "UM";
            case 14: return "RY";
            default: throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the characters after the first occurrence of startToken, up to but not including the
     * next CR or LF or the end of the string. For example, "A:xy\nB" with token "A:" gives "xy". A
     * missing token throws IllegalStateException.
     */
    public static String textAfter(String gameRecord, String startToken) {
        int start = gameRecord.indexOf(startToken);
        if (start < 0) throw new IllegalStateException();

        StringBuilder builder = new StringBuilder();
        int from = start + startToken.length();
        for (int i = from; i < gameRecord.length(); i++) {
            char ch = gameRecord.charAt(i);
            if (ch == '\r' || ch == '\n') break;

            builder.append(ch);
        }

        return builder.toString();
    }

    /**
     * Uses the same sign convention that parseMoveRecord reads from the first character of a move:
     * "+" for black, "-" for the other side.
     */
    public static String colorSign(boolean black) {
        return black ? "+" : "-";
    }

    /**
     * Parses a CSA move line together with any following end-of-game lines.
     * @param moveRecord The move record in CSA notation.
     * @return The parsed move, drop or end-of-game event, or {@code null} if the input is malformed.
     * @throws NullPointerException If {@code moveRecord} is {@code null}.
     */
    public static GameEvent parseMoveRecord(String moveRecord) {
        // Holds at most one event per call. Every event-creating branch below returns null if this
        // is already set.
        GameEvent result = null;
        // Lines are split on '\n' only, so a '\r' stays on the end of a line. Prefix matching
        // still works for '%' and '#' lines, but on a move line the '\r' ends up in the seconds
        // field, that field fails to parse, and the call returns null.
        for (String line : moveRecord.split("\n")) {
            if (line.startsWith("+") || line.startsWith("-")) {
                // Expects exactly "move,time", so "+7776FU,T12" splits into "+7776FU" and "T12". A
                // missing or extra comma returns null.
                String[] parts = line.split(",");
                if (parts.length != 2) return null;

                int seconds;
                try {
                    // substring(1) skips the first character of the time field, so "T12" gives 12.
                    seconds = Integer.valueOf(parts[1].substring(1));
                } catch (NumberFormatException ignored) {
                    return null;
                }

                // A time of 0 or less rejects the whole record, so "T0" returns null.
                if (seconds <= 0) return null;
                // The move must be exactly a sign, four digit characters and a two-letter piece
                // code.
                if (parts[0].length() != 7) return null;

                boolean black = parts[0].charAt(0) == '+';
                // Each coordinate is a character minus '0'. A non-digit character gives a value
                // outside 0 to 9, so the line fails both checks below.
                int fromFile = parts[0].charAt(1) - '0';
                int fromRank = parts[0].charAt(2) - '0';
                int toFile = parts[0].charAt(3) - '0';
                int toRank = parts[0].charAt(4) - '0';
                int pieceKind = pieceCodeToKind(parts[0].substring(5, 7));

                // Board move: all four coordinates must be 1 to 9 and the piece code must be
                // known. "+7776FU,T12" becomes from (7,7) to (7,6), kind 1, 12 seconds. A sign
                // line that fits neither this branch nor the drop branch is skipped and leaves
                // result unchanged.
                if (1 <= fromFile && fromFile <= 9 && 1 <= fromRank && fromRank <= 9 && 1 <= toFile && toFile <= 9 && 1 <= toRank && toRank <= 9 && pieceKind != 0) {
                    if (result != null) return null;
                    result = new MoveRecord(black, fromFile, fromRank, toFile, toRank, pieceKind, seconds);
                } else if (fromFile == 0 && fromRank == 0 && 1 <= toFile && toFile <= 9 && 1 <= toRank && toRank <= 9 && 1 <= pieceKind && pieceKind <= 7) {
                    // A king cannot be dropped.
                    // A promoted piece cannot be dropped.

                    if (result != null) return null;
                    // Only kinds 1 to 7 pass the drop check. "-0055KA,T3" becomes DropRecord(6,
                    // false, 5, 5, 3).
                    result = new DropRecord(pieceKind, black, toFile, toRank, seconds);
                }
            } else if (line.startsWith("%TORYO")) {
                if (result != null) return null;
                // The GameEvent(int) constructor defaults black to true. Like a move, this line is
                // accepted only as the first event of the record.
                result = new GameEvent(4);
            } else if (line.startsWith("%TIME_UP")) {
                if (result != null) return null;
                result = new GameEvent(32);
            } else if (line.startsWith("%DISCONNECTED")) {
                if (result != null) return null;
                result = new GameEvent(128);
            } else if (line.startsWith("#SENNICHITE")) {
                // A '#' line needs an event before it. addFlag ORs the bit in, so flags from
                // several '#' lines accumulate.
                if (result == null) return null;
                result.addFlag(8);
            } else if (line.startsWith("#OUTE_SENNICHITE")) {
                if (result == null) return null;
                result.addFlag(16);
            } else if (line.startsWith("#WIN")) {
                if (result == null) return null;
                // Each of #WIN, #LOSE and #DRAW overwrites the result field, so the last such line
                // wins.
                result.result = 1;
            } else if (line.startsWith("#LOSE")) {
                if (result == null) return null;
                result.result = 2;
            } else if (line.startsWith("#DRAW")) {
                if (result == null) return null;
                result.result = 3;
            } else {
                // Any other line, including an empty one, is ignored after an event but rejects
                // the record before one. An empty input therefore returns null.
                if (result == null) return null;
            }
        }

        // Null here means no line produced an event, for example "+0000FU,T1" alone.
        return result;
    }
}
