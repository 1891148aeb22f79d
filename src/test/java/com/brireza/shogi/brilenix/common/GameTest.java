package com.brireza.shogi.brilenix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brireza.shogi.brilenix.common.model.entity.DropRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameEvent;
import com.brireza.shogi.brilenix.common.model.entity.MoveRecord;
import com.brireza.shogi.brilenix.common.util.CsaNotation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives Game the way the players do: CSA lines parsed by CsaNotation, promotion read from a
 * change of piece kind, one listener per side.
 */
public class GameTest {
    private Game game;
    private final List<String> blackHeard = new ArrayList<>();
    private final List<String> whiteHeard = new ArrayList<>();

    @Before
    public void setUp() {
        game = new Game(1);
        game.setListener(new Recorder(blackHeard), true);
        game.setListener(new Recorder(whiteHeard), false);
    }

    /** Plays one CSA line; returns what Game returned (negative when refused). */
    private int play(String csa) {
        GameEvent event = CsaNotation.parseMoveRecord(csa + ",T1");
        if (event instanceof MoveRecord) {
            MoveRecord move = (MoveRecord) event;
            boolean promote = game.getPiece(move.fromFile, move.fromRank).kind != move.pieceKind;
            return game.makeMove(move.black, move.fromFile, move.fromRank, move.toFile, move.toRank, promote, move.seconds);
        }
        DropRecord drop = (DropRecord) event;
        return game.dropPiece(drop.pieceKind, drop.toFile, drop.toRank, drop.seconds);
    }

    private void playAll(String moves) {
        for (String csa : moves.split(" ")) {
            assertTrue(csa, play(csa) >= 0);
        }
    }

    private static String last(List<String> heard) {
        return heard.get(heard.size() - 1);
    }

    @Test
    public void shortGameWithCapturesPromotionsDropsCheckAndMate() {
        // Illegal: the bishop is blocked by its own pawn, and white may not move on black's turn
        // with a black piece.
        assertEquals(-1, play("+8822KA"));
        assertEquals(-1, game.makeMove(false, 7, 7, 7, 6, false, 1));
        assertTrue(game.blackToMove);

        playAll("+2726FU -9394FU +2625FU -9495FU +2524FU -1314FU");
        // Pawn takes pawn on rank 3: promotion is optional and declined.
        assertEquals(Piece.Promotion.OPTIONAL, game.getPromotion(2, 4, 2, 3));
        assertEquals(1, play("+2423FU"));
        assertEquals("move 2423 took 1 true", last(whiteHeard));
        assertEquals(4, whiteHeard.size());
        assertEquals(3, blackHeard.size());
        playAll("-1415FU");
        assertEquals(6, play("+2322FU"));
        assertEquals(1, game.getPiece(2, 2).kind);
        playAll("-1516FU");
        // Pawn to the last rank must promote; the knight taken goes to the hand.
        assertEquals(Piece.Promotion.FORCED, game.getPromotion(2, 2, 2, 1));
        assertEquals(Piece.MoveOutcome.PROMOTED_ONLY, Piece.Promotion.MUST);
        assertEquals(-1, play("+2221FU"));
        assertEquals(3, play("+2221TO"));
        assertEquals(9, game.getPiece(2, 1).kind);
        assertEquals(1, game.getHandCount(3, true));
        playAll("-9596FU");
        // The rook enters the zone and takes the optional promotion.
        playAll("+2822RY");
        assertEquals(14, game.getPiece(2, 2).kind);
        playAll("-4344FU");

        // Two pawns: file 5 still holds a black pawn; file 2 holds only the promoted one.
        assertFalse(game.canDrop(1, true, 5, 5));
        assertEquals(-1, play("+0055FU"));
        assertTrue(game.canDrop(1, true, 2, 5));
        assertTrue(game.blackToMove);

        // A bishop drop gives check but not mate; a white move that leaves the check is refused.
        assertEquals(1, game.getHandCount(6, true));
        assertEquals(0, play("+0062KA"));
        assertEquals(0, game.getHandCount(6, true));
        assertEquals("drop 6 62 true", last(whiteHeard));
        assertEquals(-1, play("-9697FU"));
        assertFalse(game.blackToMove);
        assertEquals(6, play("-7162GI"));
        assertEquals(1, game.getHandCount(6, false));
        assertEquals("move 7162 took 6 true", last(blackHeard));

        // The knight drop mates: white's listener hears false while the game is still in play.
        assertEquals(0, play("+0043KE"));
        assertEquals("drop 3 43 false", last(whiteHeard));
        assertEquals(1, game.state);
        assertEquals(8, blackHeard.size());
        assertEquals(9, whiteHeard.size());
        // A second a play, drops included: black played 9 times, white 8.
        assertEquals(291, game.getTimeLeft(true));
        assertEquals(292, game.getTimeLeft(false));
    }

    @Test
    public void fourthRepetitionIsADraw() {
        // A copy, as a replay's snapshot is, plays two rounds of its own that do not count here.
        Game original = game;
        game = new Game(original);
        playAll("+2838HI -8272HI +3828HI -7282HI +2838HI -8272HI +3828HI -7282HI");
        game = original;
        for (int round = 0; round < 2; round++) {
            playAll("+2838HI -8272HI +3828HI");
            assertEquals(1, game.state);
            playAll("-7282HI");
            assertEquals(1, game.state);
        }
        playAll("+2838HI -8272HI +3828HI");
        assertEquals("move 3828 took 0 true", last(whiteHeard));
        assertEquals(1, game.state);
        // The start position with black to move appears for the fourth time.
        playAll("-7282HI");
        assertEquals(0x200 | 8, game.state);
        assertEquals("move 7282 took 0 false", last(blackHeard));
    }

    private static final class Recorder implements Game.GameListener {
        private final List<String> heard;

        Recorder(List<String> heard) {
            this.heard = heard;
        }

        @Override
        public void onMove(int fromX, int fromY, int toX, int toY, int captured, boolean playOn, int seconds) {
            heard.add("move " + fromX + fromY + toX + toY + " took " + captured + " " + playOn);
        }

        @Override
        public void onDrop(int kind, int toX, int toY, boolean playOn, int seconds) {
            heard.add("drop " + kind + " " + toX + toY + " " + playOn);
        }

        @Override
        public void onResign(boolean isBlack) {
            heard.add("resign");
        }

        @Override
        public void onTimeout(boolean isBlack) {
            heard.add("timeout");
        }

        @Override
        public void onDisconnect(boolean isFromBlack) {
            heard.add("draw");
        }
    }
}
