/*
 * Checks that CsaNotation.parseMoveRecord turns single CSA move and drop lines into records that
 * write can turn back into the same text. End lines following a move or standing alone are folded
 * into flags and a result. Malformed or multi-move input gives null. textAfter must read summary
 * values up to either kind of line end.
 */
package com.brireza.shogi.brilenix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brireza.shogi.brilenix.common.model.entity.DropRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameEvent;
import com.brireza.shogi.brilenix.common.model.entity.MoveRecord;

import org.junit.Test;

public class CsaNotationTest {

    /** Writes a record back the way NetworkPlayer sends it. */
    private static String write(GameEvent event) {
        if (event instanceof MoveRecord) {
            MoveRecord m = (MoveRecord) event;
            return CsaNotation.colorSign(m.black) + m.fromFile + m.fromRank + m.toFile + m.toRank
                    + CsaNotation.pieceKindToCode(m.pieceKind) + ",T" + m.seconds;
        }
        DropRecord d = (DropRecord) event;
        // A drop has no source square, so "00" is written where the from-file and from-rank would
        // go.
        return CsaNotation.colorSign(d.black) + "00" + d.toFile + d.toRank
                + CsaNotation.pieceKindToCode(d.pieceKind) + ",T" + d.seconds;
    }

    @Test
    public void movesAndDropsRoundTrip() {
        // Promoted codes (UM, TO), both colours and drops of KA and KY must each come back as the
        // same text.
        for (String line : new String[]{"+7776FU,T12", "-8822UM,T1", "+2221TO,T30", "-0055KA,T3", "+0013KY,T7"}) {
            assertEquals(line, write(CsaNotation.parseMoveRecord(line)));
        }
        MoveRecord move = (MoveRecord) CsaNotation.parseMoveRecord("-3122GI,T4");
        // A move carries flag 1, a drop flag 2; a silver (GI) parses to kind 4 and a bishop (KA)
        // to kind 6.
        assertEquals(1, move.flags);
        assertEquals(4, move.pieceKind);
        DropRecord drop = (DropRecord) CsaNotation.parseMoveRecord("+0055KA,T3");
        assertTrue(drop.black);
        assertEquals(6, drop.pieceKind);
        assertEquals(2, drop.flags);
    }

    @Test
    public void endLinesSetFlagsAndResult() {
        // A resignation line followed by #RESIGN and #WIN gives flags 4 and result 1.
        GameEvent resign = CsaNotation.parseMoveRecord("%TORYO\n#RESIGN\n#WIN");
        assertEquals(4, resign.flags);
        assertEquals(1, resign.result);
        GameEvent repeated = CsaNotation.parseMoveRecord("-7282HI,T2\n#SENNICHITE\n#DRAW");
        assertTrue(repeated instanceof MoveRecord);
        // The move stays a MoveRecord; #SENNICHITE adds 8 to its move flag 1, and #DRAW gives
        // result 3.
        assertEquals(1 | 8, repeated.flags);
        assertEquals(3, repeated.result);
        assertEquals(32, CsaNotation.parseMoveRecord("%TIME_UP\n#LOSE").flags);
    }

    @Test
    public void malformedLinesGiveNull() {
        // Null is expected for a missing time, a drop whose target is 00, a king drop, an unknown
        // code, two moves in one input and a result line alone.
        assertNull(CsaNotation.parseMoveRecord("+7776FU"));
        assertNull(CsaNotation.parseMoveRecord("+0000FU,T1"));
        assertNull(CsaNotation.parseMoveRecord("+0058OU,T1"));
        assertNull(CsaNotation.parseMoveRecord("+7776XX,T1"));
        assertNull(CsaNotation.parseMoveRecord("+7776FU,T1\n-3334FU,T1"));
        assertNull(CsaNotation.parseMoveRecord("#WIN"));
    }

    @Test
    public void summaryValuesAreReadToTheLineEnd() {
        // Lines end in "\r\n" or "\n", and textAfter must stop before either.
        String summary = "BEGIN Game_Summary\r\nGame_ID:20170102-1\r\nName+:sente\nTime_Control:2\n";
        assertEquals("20170102-1", CsaNotation.textAfter(summary, "Game_ID:"));
        assertEquals("sente", CsaNotation.textAfter(summary, "Name+:"));
        assertEquals("2", CsaNotation.textAfter(summary, "Time_Control:"));
    }
}
