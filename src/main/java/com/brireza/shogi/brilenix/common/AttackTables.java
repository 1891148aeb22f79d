/*
 * Answers three kinds of lookup from tables fixed when the class loads: start squares by piece
 * type and side, a stored move mask by piece type, side and square, and the full mask of one
 * column. Each public method only indexes arrays and returns the stored Bitboard object itself, so
 * no new board is built per call. attackMask first picks one of two table sets by side and then
 * one nine-by-nine table inside it. Several piece types, and for some types both sides, share one
 * table object, so the same square can yield the very same object for different types. No setup
 * call or call order is needed before use.
 */
package com.brireza.shogi.brilenix.common;

/**
 * Static lookup tables of Bitboard values, each built from three ints. Callers select an entry by
 * piece type, by side (black or white) given as a boolean, and by a square addressed by a column
 * and a row from 1 to 9. Every table is built once when the class loads, and the class keeps no
 * other state.
 */
public final class AttackTables {

    /**
     * Black's squares at the start, one entry per piece type, read by initialPieces for black.
     * Index 0 is null, so valid piece types run from 1 to 14. The array's length of 15 must stay in
     * step with whiteInitialPieces and with both attack-table arrays.
     */
    private static final Bitboard[] blackInitialPieces = {
            null,
            new Bitboard(new int[]{0, 0, 511}),
            new Bitboard(new int[]{0, 0, 67371008}),
            new Bitboard(new int[]{0, 0, 34078720}),
            new Bitboard(new int[]{0, 0, 17825792}),
            new Bitboard(new int[]{0, 0, 10485760}),
            new Bitboard(new int[]{0, 0, 65536}),
            new Bitboard(new int[]{0, 0, 1024}),
            new Bitboard(new int[]{0, 0, 4194304}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0})
    };

    /**
     * White's squares at the start, the companion to blackInitialPieces, read by initialPieces for
     * white. It has the same layout: index 0 is null and indexes 1 to 14 hold one mask per piece
     * type.
     */
    private static final Bitboard[] whiteInitialPieces = {
            null,
            new Bitboard(new int[]{133955584, 0, 0}),
            new Bitboard(new int[]{257, 0, 0}),
            new Bitboard(new int[]{130, 0, 0}),
            new Bitboard(new int[]{68, 0, 0}),
            new Bitboard(new int[]{40, 0, 0}),
            new Bitboard(new int[]{1024, 0, 0}),
            new Bitboard(new int[]{65536, 0, 0}),
            new Bitboard(new int[]{16, 0, 0}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0}),
            new Bitboard(new int[]{0, 0, 0})
    };

    /**
     * Black pawn's moves: a 9 by 9 table indexed [row - 1][column - 1], the layout that attackMask
     * expects. Its first row is all zero in every column. Each other entry has a single int of its
     * three set to a non-zero value.
     */
    private static final Bitboard[][] blackPawnAttacks = {
            {
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0})
            },
            {
                    new Bitboard(new int[]{1, 0, 0}),
                    new Bitboard(new int[]{2, 0, 0}),
                    new Bitboard(new int[]{4, 0, 0}),
                    new Bitboard(new int[]{8, 0, 0}),
                    new Bitboard(new int[]{16, 0, 0}),
                    new Bitboard(new int[]{32, 0, 0}),
                    new Bitboard(new int[]{64, 0, 0}),
                    new Bitboard(new int[]{128, 0, 0}),
                    new Bitboard(new int[]{256, 0, 0})
            },
            {
                    new Bitboard(new int[]{512, 0, 0}),
                    new Bitboard(new int[]{1024, 0, 0}),
                    new Bitboard(new int[]{2048, 0, 0}),
                    new Bitboard(new int[]{4096, 0, 0}),
                    new Bitboard(new int[]{8192, 0, 0}),
                    new Bitboard(new int[]{16384, 0, 0}),
                    new Bitboard(new int[]{32768, 0, 0}),
                    new Bitboard(new int[]{65536, 0, 0}),
                    new Bitboard(new int[]{131072, 0, 0})
            },
            {
                    new Bitboard(new int[]{262144, 0, 0}),
                    new Bitboard(new int[]{524288, 0, 0}),
                    new Bitboard(new int[]{1048576, 0, 0}),
                    new Bitboard(new int[]{2097152, 0, 0}),
                    new Bitboard(new int[]{4194304, 0, 0}),
                    new Bitboard(new int[]{8388608, 0, 0}),
                    new Bitboard(new int[]{16777216, 0, 0}),
                    new Bitboard(new int[]{33554432, 0, 0}),
                    new Bitboard(new int[]{67108864, 0, 0})
            },
            {
                    new Bitboard(new int[]{0, 1, 0}),
                    new Bitboard(new int[]{0, 2, 0}),
                    new Bitboard(new int[]{0, 4, 0}),
                    new Bitboard(new int[]{0, 8, 0}),
                    new Bitboard(new int[]{0, 16, 0}),
                    new Bitboard(new int[]{0, 32, 0}),
                    new Bitboard(new int[]{0, 64, 0}),
                    new Bitboard(new int[]{0, 128, 0}),
                    new Bitboard(new int[]{0, 256, 0})
            },
            {
                    new Bitboard(new int[]{0, 512, 0}),
                    new Bitboard(new int[]{0, 1024, 0}),
                    new Bitboard(new int[]{0, 2048, 0}),
                    new Bitboard(new int[]{0, 4096, 0}),
                    new Bitboard(new int[]{0, 8192, 0}),
                    new Bitboard(new int[]{0, 16384, 0}),
                    new Bitboard(new int[]{0, 32768, 0}),
                    new Bitboard(new int[]{0, 65536, 0}),
                    new Bitboard(new int[]{0, 131072, 0})
            },
            {
                    new Bitboard(new int[]{0, 262144, 0}),
                    new Bitboard(new int[]{0, 524288, 0}),
                    new Bitboard(new int[]{0, 1048576, 0}),
                    new Bitboard(new int[]{0, 2097152, 0}),
                    new Bitboard(new int[]{0, 4194304, 0}),
                    new Bitboard(new int[]{0, 8388608, 0}),
                    new Bitboard(new int[]{0, 16777216, 0}),
                    new Bitboard(new int[]{0, 33554432, 0}),
                    new Bitboard(new int[]{0, 67108864, 0})
            },
            {
                    new Bitboard(new int[]{0, 0, 1}),
                    new Bitboard(new int[]{0, 0, 2}),
                    new Bitboard(new int[]{0, 0, 4}),
                    new Bitboard(new int[]{0, 0, 8}),
                    new Bitboard(new int[]{0, 0, 16}),
                    new Bitboard(new int[]{0, 0, 32}),
                    new Bitboard(new int[]{0, 0, 64}),
                    new Bitboard(new int[]{0, 0, 128}),
                    new Bitboard(new int[]{0, 0, 256})
            },
            {
                    new Bitboard(new int[]{0, 0, 512}),
                    new Bitboard(new int[]{0, 0, 1024}),
                    new Bitboard(new int[]{0, 0, 2048}),
                    new Bitboard(new int[]{0, 0, 4096}),
                    new Bitboard(new int[]{0, 0, 8192}),
                    new Bitboard(new int[]{0, 0, 16384}),
                    new Bitboard(new int[]{0, 0, 32768}),
                    new Bitboard(new int[]{0, 0, 65536}),
                    new Bitboard(new int[]{0, 0, 131072})
            }
    };

    /**
     * Black lance's moves, in the same [row - 1][column - 1] layout. blackAttackTables reaches it
     * through piece type 2. Its first row is all zero.
     */
    private static final Bitboard[][] blackLanceAttacks = {
            {
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0})
            },
            {
                    new Bitboard(new int[]{1, 0, 0}),
                    new Bitboard(new int[]{2, 0, 0}),
                    new Bitboard(new int[]{4, 0, 0}),
                    new Bitboard(new int[]{8, 0, 0}),
                    new Bitboard(new int[]{16, 0, 0}),
                    new Bitboard(new int[]{32, 0, 0}),
                    new Bitboard(new int[]{64, 0, 0}),
                    new Bitboard(new int[]{128, 0, 0}),
                    new Bitboard(new int[]{256, 0, 0})
            },
            {
                    new Bitboard(new int[]{513, 0, 0}),
                    new Bitboard(new int[]{1026, 0, 0}),
                    new Bitboard(new int[]{2052, 0, 0}),
                    new Bitboard(new int[]{4104, 0, 0}),
                    new Bitboard(new int[]{8208, 0, 0}),
                    new Bitboard(new int[]{16416, 0, 0}),
                    new Bitboard(new int[]{32832, 0, 0}),
                    new Bitboard(new int[]{65664, 0, 0}),
                    new Bitboard(new int[]{131328, 0, 0})
            },
            {
                    new Bitboard(new int[]{262657, 0, 0}),
                    new Bitboard(new int[]{525314, 0, 0}),
                    new Bitboard(new int[]{1050628, 0, 0}),
                    new Bitboard(new int[]{2101256, 0, 0}),
                    new Bitboard(new int[]{4202512, 0, 0}),
                    new Bitboard(new int[]{8405024, 0, 0}),
                    new Bitboard(new int[]{16810048, 0, 0}),
                    new Bitboard(new int[]{33620096, 0, 0}),
                    new Bitboard(new int[]{67240192, 0, 0})
            },
            {
                    new Bitboard(new int[]{262657, 1, 0}),
                    new Bitboard(new int[]{525314, 2, 0}),
                    new Bitboard(new int[]{1050628, 4, 0}),
                    new Bitboard(new int[]{2101256, 8, 0}),
                    new Bitboard(new int[]{4202512, 16, 0}),
                    new Bitboard(new int[]{8405024, 32, 0}),
                    new Bitboard(new int[]{16810048, 64, 0}),
                    new Bitboard(new int[]{33620096, 128, 0}),
                    new Bitboard(new int[]{67240192, 256, 0})
            },
            {
                    new Bitboard(new int[]{262657, 513, 0}),
                    new Bitboard(new int[]{525314, 1026, 0}),
                    new Bitboard(new int[]{1050628, 2052, 0}),
                    new Bitboard(new int[]{2101256, 4104, 0}),
                    new Bitboard(new int[]{4202512, 8208, 0}),
                    new Bitboard(new int[]{8405024, 16416, 0}),
                    new Bitboard(new int[]{16810048, 32832, 0}),
                    new Bitboard(new int[]{33620096, 65664, 0}),
                    new Bitboard(new int[]{67240192, 131328, 0})
            },
            {
                    new Bitboard(new int[]{262657, 262657, 0}),
                    new Bitboard(new int[]{525314, 525314, 0}),
                    new Bitboard(new int[]{1050628, 1050628, 0}),
                    new Bitboard(new int[]{2101256, 2101256, 0}),
                    new Bitboard(new int[]{4202512, 4202512, 0}),
                    new Bitboard(new int[]{8405024, 8405024, 0}),
                    new Bitboard(new int[]{16810048, 16810048, 0}),
                    new Bitboard(new int[]{33620096, 33620096, 0}),
                    new Bitboard(new int[]{67240192, 67240192, 0})
            },
            {
                    new Bitboard(new int[]{262657, 262657, 1}),
                    new Bitboard(new int[]{525314, 525314, 2}),
                    new Bitboard(new int[]{1050628, 1050628, 4}),
                    new Bitboard(new int[]{2101256, 2101256, 8}),
                    new Bitboard(new int[]{4202512, 4202512, 16}),
                    new Bitboard(new int[]{8405024, 8405024, 32}),
                    new Bitboard(new int[]{16810048, 16810048, 64}),
                    new Bitboard(new int[]{33620096, 33620096, 128}),
                    new Bitboard(new int[]{67240192, 67240192, 256})
            },
            {
                    new Bitboard(new int[]{262657, 262657, 513}),
                    new Bitboard(new int[]{525314, 525314, 1026}),
                    new Bitboard(new int[]{1050628, 1050628, 2052}),
                    new Bitboard(new int[]{2101256, 2101256, 4104}),
                    new Bitboard(new int[]{4202512, 4202512, 8208}),
                    new Bitboard(new int[]{8405024, 8405024, 16416}),
                    new Bitboard(new int[]{16810048, 16810048, 32832}),
                    new Bitboard(new int[]{33620096, 33620096, 65664}),
                    new Bitboard(new int[]{67240192, 67240192, 131328})
            }
    };

    /**
     * Black knight's moves, in the [row - 1][column - 1] layout, used for piece type 3 for black.
     * Its first two rows are all zero, so lookups with row 1 or row 2 return empty boards.
     */
    private static final Bitboard[][] blackKnightAttacks = {
            {
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0})
            },
            {
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0})
            },
            {
                    new Bitboard(new int[]{2, 0, 0}),
                    new Bitboard(new int[]{5, 0, 0}),
                    new Bitboard(new int[]{10, 0, 0}),
                    new Bitboard(new int[]{20, 0, 0}),
                    new Bitboard(new int[]{40, 0, 0}),
                    new Bitboard(new int[]{80, 0, 0}),
                    new Bitboard(new int[]{160, 0, 0}),
                    new Bitboard(new int[]{320, 0, 0}),
                    new Bitboard(new int[]{128, 0, 0})
            },
            {
                    new Bitboard(new int[]{1024, 0, 0}),
                    new Bitboard(new int[]{2560, 0, 0}),
                    new Bitboard(new int[]{5120, 0, 0}),
                    new Bitboard(new int[]{10240, 0, 0}),
                    new Bitboard(new int[]{20480, 0, 0}),
                    new Bitboard(new int[]{40960, 0, 0}),
                    new Bitboard(new int[]{81920, 0, 0}),
                    new Bitboard(new int[]{163840, 0, 0}),
                    new Bitboard(new int[]{65536, 0, 0})
            },
            {
                    new Bitboard(new int[]{524288, 0, 0}),
                    new Bitboard(new int[]{1310720, 0, 0}),
                    new Bitboard(new int[]{2621440, 0, 0}),
                    new Bitboard(new int[]{5242880, 0, 0}),
                    new Bitboard(new int[]{10485760, 0, 0}),
                    new Bitboard(new int[]{20971520, 0, 0}),
                    new Bitboard(new int[]{41943040, 0, 0}),
                    new Bitboard(new int[]{83886080, 0, 0}),
                    new Bitboard(new int[]{33554432, 0, 0})
            },
            {
                    new Bitboard(new int[]{0, 2, 0}),
                    new Bitboard(new int[]{0, 5, 0}),
                    new Bitboard(new int[]{0, 10, 0}),
                    new Bitboard(new int[]{0, 20, 0}),
                    new Bitboard(new int[]{0, 40, 0}),
                    new Bitboard(new int[]{0, 80, 0}),
                    new Bitboard(new int[]{0, 160, 0}),
                    new Bitboard(new int[]{0, 320, 0}),
                    new Bitboard(new int[]{0, 128, 0})
            },
            {
                    new Bitboard(new int[]{0, 1024, 0}),
                    new Bitboard(new int[]{0, 2560, 0}),
                    new Bitboard(new int[]{0, 5120, 0}),
                    new Bitboard(new int[]{0, 10240, 0}),
                    new Bitboard(new int[]{0, 20480, 0}),
                    new Bitboard(new int[]{0, 40960, 0}),
                    new Bitboard(new int[]{0, 81920, 0}),
                    new Bitboard(new int[]{0, 163840, 0}),
                    new Bitboard(new int[]{0, 65536, 0})
            },
            {
                    new Bitboard(new int[]{0, 524288, 0}),
                    new Bitboard(new int[]{0, 1310720, 0}),
                    new Bitboard(new int[]{0, 2621440, 0}),
                    new Bitboard(new int[]{0, 5242880, 0}),
                    new Bitboard(new int[]{0, 10485760, 0}),
                    new Bitboard(new int[]{0, 20971520, 0}),
                    new Bitboard(new int[]{0, 41943040, 0}),
                    new Bitboard(new int[]{0, 83886080, 0}),
                    new Bitboard(new int[]{0, 33554432, 0})
            },
            {
                    new Bitboard(new int[]{0, 0, 2}),
                    new Bitboard(new int[]{0, 0, 5}),
                    new Bitboard(new int[]{0, 0, 10}),
                    new Bitboard(new int[]{0, 0, 20}),
                    new Bitboard(new int[]{0, 0, 40}),
                    new Bitboard(new int[]{0, 0, 80}),
                    new Bitboard(new int[]{0, 0, 160}),
                    new Bitboard(new int[]{0, 0, 320}),
                    new Bitboard(new int[]{0, 0, 128})
            }
    };

    /**
     * Black silver's moves, in the [row - 1][column - 1] layout, used for piece type 4 for black.
     * No row here is all zero.
     */
    private static final Bitboard[][] blackSilverAttacks = {
            {
                    new Bitboard(new int[]{1024, 0, 0}),
                    new Bitboard(new int[]{2560, 0, 0}),
                    new Bitboard(new int[]{5120, 0, 0}),
                    new Bitboard(new int[]{10240, 0, 0}),
                    new Bitboard(new int[]{20480, 0, 0}),
                    new Bitboard(new int[]{40960, 0, 0}),
                    new Bitboard(new int[]{81920, 0, 0}),
                    new Bitboard(new int[]{163840, 0, 0}),
                    new Bitboard(new int[]{65536, 0, 0})
            },
            {
                    new Bitboard(new int[]{524291, 0, 0}),
                    new Bitboard(new int[]{1310727, 0, 0}),
                    new Bitboard(new int[]{2621454, 0, 0}),
                    new Bitboard(new int[]{5242908, 0, 0}),
                    new Bitboard(new int[]{10485816, 0, 0}),
                    new Bitboard(new int[]{20971632, 0, 0}),
                    new Bitboard(new int[]{41943264, 0, 0}),
                    new Bitboard(new int[]{83886528, 0, 0}),
                    new Bitboard(new int[]{33554816, 0, 0})
            },
            {
                    new Bitboard(new int[]{1536, 2, 0}),
                    new Bitboard(new int[]{3584, 5, 0}),
                    new Bitboard(new int[]{7168, 10, 0}),
                    new Bitboard(new int[]{14336, 20, 0}),
                    new Bitboard(new int[]{28672, 40, 0}),
                    new Bitboard(new int[]{57344, 80, 0}),
                    new Bitboard(new int[]{114688, 160, 0}),
                    new Bitboard(new int[]{229376, 320, 0}),
                    new Bitboard(new int[]{196608, 128, 0})
            },
            {
                    new Bitboard(new int[]{786432, 1024, 0}),
                    new Bitboard(new int[]{1835008, 2560, 0}),
                    new Bitboard(new int[]{3670016, 5120, 0}),
                    new Bitboard(new int[]{7340032, 10240, 0}),
                    new Bitboard(new int[]{14680064, 20480, 0}),
                    new Bitboard(new int[]{29360128, 40960, 0}),
                    new Bitboard(new int[]{58720256, 81920, 0}),
                    new Bitboard(new int[]{117440512, 163840, 0}),
                    new Bitboard(new int[]{100663296, 65536, 0})
            },
            {
                    new Bitboard(new int[]{0, 524291, 0}),
                    new Bitboard(new int[]{0, 1310727, 0}),
                    new Bitboard(new int[]{0, 2621454, 0}),
                    new Bitboard(new int[]{0, 5242908, 0}),
                    new Bitboard(new int[]{0, 10485816, 0}),
                    new Bitboard(new int[]{0, 20971632, 0}),
                    new Bitboard(new int[]{0, 41943264, 0}),
                    new Bitboard(new int[]{0, 83886528, 0}),
                    new Bitboard(new int[]{0, 33554816, 0})
            },
            {
                    new Bitboard(new int[]{0, 1536, 2}),
                    new Bitboard(new int[]{0, 3584, 5}),
                    new Bitboard(new int[]{0, 7168, 10}),
                    new Bitboard(new int[]{0, 14336, 20}),
                    new Bitboard(new int[]{0, 28672, 40}),
                    new Bitboard(new int[]{0, 57344, 80}),
                    new Bitboard(new int[]{0, 114688, 160}),
                    new Bitboard(new int[]{0, 229376, 320}),
                    new Bitboard(new int[]{0, 196608, 128})
            },
            {
                    new Bitboard(new int[]{0, 786432, 1024}),
                    new Bitboard(new int[]{0, 1835008, 2560}),
                    new Bitboard(new int[]{0, 3670016, 5120}),
                    new Bitboard(new int[]{0, 7340032, 10240}),
                    new Bitboard(new int[]{0, 14680064, 20480}),
                    new Bitboard(new int[]{0, 29360128, 40960}),
                    new Bitboard(new int[]{0, 58720256, 81920}),
                    new Bitboard(new int[]{0, 117440512, 163840}),
                    new Bitboard(new int[]{0, 100663296, 65536})
            },
            {
                    new Bitboard(new int[]{0, 0, 524291}),
                    new Bitboard(new int[]{0, 0, 1310727}),
                    new Bitboard(new int[]{0, 0, 2621454}),
                    new Bitboard(new int[]{0, 0, 5242908}),
                    new Bitboard(new int[]{0, 0, 10485816}),
                    new Bitboard(new int[]{0, 0, 20971632}),
                    new Bitboard(new int[]{0, 0, 41943264}),
                    new Bitboard(new int[]{0, 0, 83886528}),
                    new Bitboard(new int[]{0, 0, 33554816})
            },
            {
                    new Bitboard(new int[]{0, 0, 1536}),
                    new Bitboard(new int[]{0, 0, 3584}),
                    new Bitboard(new int[]{0, 0, 7168}),
                    new Bitboard(new int[]{0, 0, 14336}),
                    new Bitboard(new int[]{0, 0, 28672}),
                    new Bitboard(new int[]{0, 0, 57344}),
                    new Bitboard(new int[]{0, 0, 114688}),
                    new Bitboard(new int[]{0, 0, 229376}),
                    new Bitboard(new int[]{0, 0, 196608})
            }
    };

    /**
     * Black gold's moves, in the [row - 1][column - 1] layout. blackAttackTables maps piece types
     * 5, 9, 10, 11 and 12 to this same array. A change to any entry therefore affects every one of
     * those types for black.
     */
    private static final Bitboard[][] blackGoldAttacks = {
            {
                    new Bitboard(new int[]{514, 0, 0}),
                    new Bitboard(new int[]{1029, 0, 0}),
                    new Bitboard(new int[]{2058, 0, 0}),
                    new Bitboard(new int[]{4116, 0, 0}),
                    new Bitboard(new int[]{8232, 0, 0}),
                    new Bitboard(new int[]{16464, 0, 0}),
                    new Bitboard(new int[]{32928, 0, 0}),
                    new Bitboard(new int[]{65856, 0, 0}),
                    new Bitboard(new int[]{131200, 0, 0})
            },
            {
                    new Bitboard(new int[]{263171, 0, 0}),
                    new Bitboard(new int[]{526855, 0, 0}),
                    new Bitboard(new int[]{1053710, 0, 0}),
                    new Bitboard(new int[]{2107420, 0, 0}),
                    new Bitboard(new int[]{4214840, 0, 0}),
                    new Bitboard(new int[]{8429680, 0, 0}),
                    new Bitboard(new int[]{16859360, 0, 0}),
                    new Bitboard(new int[]{33718720, 0, 0}),
                    new Bitboard(new int[]{67174784, 0, 0})
            },
            {
                    new Bitboard(new int[]{525824, 1, 0}),
                    new Bitboard(new int[]{1314304, 2, 0}),
                    new Bitboard(new int[]{2628608, 4, 0}),
                    new Bitboard(new int[]{5257216, 8, 0}),
                    new Bitboard(new int[]{10514432, 16, 0}),
                    new Bitboard(new int[]{21028864, 32, 0}),
                    new Bitboard(new int[]{42057728, 64, 0}),
                    new Bitboard(new int[]{84115456, 128, 0}),
                    new Bitboard(new int[]{33751040, 256, 0})
            },
            {
                    new Bitboard(new int[]{786432, 514, 0}),
                    new Bitboard(new int[]{1835008, 1029, 0}),
                    new Bitboard(new int[]{3670016, 2058, 0}),
                    new Bitboard(new int[]{7340032, 4116, 0}),
                    new Bitboard(new int[]{14680064, 8232, 0}),
                    new Bitboard(new int[]{29360128, 16464, 0}),
                    new Bitboard(new int[]{58720256, 32928, 0}),
                    new Bitboard(new int[]{117440512, 65856, 0}),
                    new Bitboard(new int[]{100663296, 131200, 0})
            },
            {
                    new Bitboard(new int[]{0, 263171, 0}),
                    new Bitboard(new int[]{0, 526855, 0}),
                    new Bitboard(new int[]{0, 1053710, 0}),
                    new Bitboard(new int[]{0, 2107420, 0}),
                    new Bitboard(new int[]{0, 4214840, 0}),
                    new Bitboard(new int[]{0, 8429680, 0}),
                    new Bitboard(new int[]{0, 16859360, 0}),
                    new Bitboard(new int[]{0, 33718720, 0}),
                    new Bitboard(new int[]{0, 67174784, 0})
            },
            {
                    new Bitboard(new int[]{0, 525824, 1}),
                    new Bitboard(new int[]{0, 1314304, 2}),
                    new Bitboard(new int[]{0, 2628608, 4}),
                    new Bitboard(new int[]{0, 5257216, 8}),
                    new Bitboard(new int[]{0, 10514432, 16}),
                    new Bitboard(new int[]{0, 21028864, 32}),
                    new Bitboard(new int[]{0, 42057728, 64}),
                    new Bitboard(new int[]{0, 84115456, 128}),
                    new Bitboard(new int[]{0, 33751040, 256})
            },
            {
                    new Bitboard(new int[]{0, 786432, 514}),
                    new Bitboard(new int[]{0, 1835008, 1029}),
                    new Bitboard(new int[]{0, 3670016, 2058}),
                    new Bitboard(new int[]{0, 7340032, 4116}),
                    new Bitboard(new int[]{0, 14680064, 8232}),
                    new Bitboard(new int[]{0, 29360128, 16464}),
                    new Bitboard(new int[]{0, 58720256, 32928}),
                    new Bitboard(new int[]{0, 117440512, 65856}),
                    new Bitboard(new int[]{0, 100663296, 131200})
            },
            {
                    new Bitboard(new int[]{0, 0, 263171}),
                    new Bitboard(new int[]{0, 0, 526855}),
                    new Bitboard(new int[]{0, 0, 1053710}),
                    new Bitboard(new int[]{0, 0, 2107420}),
                    new Bitboard(new int[]{0, 0, 4214840}),
                    new Bitboard(new int[]{0, 0, 8429680}),
                    new Bitboard(new int[]{0, 0, 16859360}),
                    new Bitboard(new int[]{0, 0, 33718720}),
                    new Bitboard(new int[]{0, 0, 67174784})
            },
            {
                    new Bitboard(new int[]{0, 0, 525824}),
                    new Bitboard(new int[]{0, 0, 1314304}),
                    new Bitboard(new int[]{0, 0, 2628608}),
                    new Bitboard(new int[]{0, 0, 5257216}),
                    new Bitboard(new int[]{0, 0, 10514432}),
                    new Bitboard(new int[]{0, 0, 21028864}),
                    new Bitboard(new int[]{0, 0, 42057728}),
                    new Bitboard(new int[]{0, 0, 84115456}),
                    new Bitboard(new int[]{0, 0, 33751040})
            }
    };

    /**
     * White pawn's moves, in the [row - 1][column - 1] layout, used for piece type 1 for white. Its
     * last row is all zero, so lookups with row 9 return an empty board.
     */
    private static final Bitboard[][] whitePawnAttacks = {
            {
                    new Bitboard(new int[]{512, 0, 0}),
                    new Bitboard(new int[]{1024, 0, 0}),
                    new Bitboard(new int[]{2048, 0, 0}),
                    new Bitboard(new int[]{4096, 0, 0}),
                    new Bitboard(new int[]{8192, 0, 0}),
                    new Bitboard(new int[]{16384, 0, 0}),
                    new Bitboard(new int[]{32768, 0, 0}),
                    new Bitboard(new int[]{65536, 0, 0}),
                    new Bitboard(new int[]{131072, 0, 0})
            },
            {
                    new Bitboard(new int[]{262144, 0, 0}),
                    new Bitboard(new int[]{524288, 0, 0}),
                    new Bitboard(new int[]{1048576, 0, 0}),
                    new Bitboard(new int[]{2097152, 0, 0}),
                    new Bitboard(new int[]{4194304, 0, 0}),
                    new Bitboard(new int[]{8388608, 0, 0}),
                    new Bitboard(new int[]{16777216, 0, 0}),
                    new Bitboard(new int[]{33554432, 0, 0}),
                    new Bitboard(new int[]{67108864, 0, 0})
            },
            {
                    new Bitboard(new int[]{0, 1, 0}),
                    new Bitboard(new int[]{0, 2, 0}),
                    new Bitboard(new int[]{0, 4, 0}),
                    new Bitboard(new int[]{0, 8, 0}),
                    new Bitboard(new int[]{0, 16, 0}),
                    new Bitboard(new int[]{0, 32, 0}),
                    new Bitboard(new int[]{0, 64, 0}),
                    new Bitboard(new int[]{0, 128, 0}),
                    new Bitboard(new int[]{0, 256, 0})
            },
            {
                    new Bitboard(new int[]{0, 512, 0}),
                    new Bitboard(new int[]{0, 1024, 0}),
                    new Bitboard(new int[]{0, 2048, 0}),
                    new Bitboard(new int[]{0, 4096, 0}),
                    new Bitboard(new int[]{0, 8192, 0}),
                    new Bitboard(new int[]{0, 16384, 0}),
                    new Bitboard(new int[]{0, 32768, 0}),
                    new Bitboard(new int[]{0, 65536, 0}),
                    new Bitboard(new int[]{0, 131072, 0})
            },
            {
                    new Bitboard(new int[]{0, 262144, 0}),
                    new Bitboard(new int[]{0, 524288, 0}),
                    new Bitboard(new int[]{0, 1048576, 0}),
                    new Bitboard(new int[]{0, 2097152, 0}),
                    new Bitboard(new int[]{0, 4194304, 0}),
                    new Bitboard(new int[]{0, 8388608, 0}),
                    new Bitboard(new int[]{0, 16777216, 0}),
                    new Bitboard(new int[]{0, 33554432, 0}),
                    new Bitboard(new int[]{0, 67108864, 0})
            },
            {
                    new Bitboard(new int[]{0, 0, 1}),
                    new Bitboard(new int[]{0, 0, 2}),
                    new Bitboard(new int[]{0, 0, 4}),
                    new Bitboard(new int[]{0, 0, 8}),
                    new Bitboard(new int[]{0, 0, 16}),
                    new Bitboard(new int[]{0, 0, 32}),
                    new Bitboard(new int[]{0, 0, 64}),
                    new Bitboard(new int[]{0, 0, 128}),
                    new Bitboard(new int[]{0, 0, 256})
            },
            {
                    new Bitboard(new int[]{0, 0, 512}),
                    new Bitboard(new int[]{0, 0, 1024}),
                    new Bitboard(new int[]{0, 0, 2048}),
                    new Bitboard(new int[]{0, 0, 4096}),
                    new Bitboard(new int[]{0, 0, 8192}),
                    new Bitboard(new int[]{0, 0, 16384}),
                    new Bitboard(new int[]{0, 0, 32768}),
                    new Bitboard(new int[]{0, 0, 65536}),
                    new Bitboard(new int[]{0, 0, 131072})
            },
            {
                    new Bitboard(new int[]{0, 0, 262144}),
                    new Bitboard(new int[]{0, 0, 524288}),
                    new Bitboard(new int[]{0, 0, 1048576}),
                    new Bitboard(new int[]{0, 0, 2097152}),
                    new Bitboard(new int[]{0, 0, 4194304}),
                    new Bitboard(new int[]{0, 0, 8388608}),
                    new Bitboard(new int[]{0, 0, 16777216}),
                    new Bitboard(new int[]{0, 0, 33554432}),
                    new Bitboard(new int[]{0, 0, 67108864})
            },
            {
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0})
            }
    };

    /**
     * White lance's moves, in the [row - 1][column - 1] layout, used for piece type 2 for white.
     * Its last row is all zero.
     */
    private static final Bitboard[][] whiteLanceAttacks = {
            {
                    new Bitboard(new int[]{262656, 262657, 262657}),
                    new Bitboard(new int[]{525312, 525314, 525314}),
                    new Bitboard(new int[]{1050624, 1050628, 1050628}),
                    new Bitboard(new int[]{2101248, 2101256, 2101256}),
                    new Bitboard(new int[]{4202496, 4202512, 4202512}),
                    new Bitboard(new int[]{8404992, 8405024, 8405024}),
                    new Bitboard(new int[]{16809984, 16810048, 16810048}),
                    new Bitboard(new int[]{33619968, 33620096, 33620096}),
                    new Bitboard(new int[]{67239936, 67240192, 67240192})
            },
            {
                    new Bitboard(new int[]{262144, 262657, 262657}),
                    new Bitboard(new int[]{524288, 525314, 525314}),
                    new Bitboard(new int[]{1048576, 1050628, 1050628}),
                    new Bitboard(new int[]{2097152, 2101256, 2101256}),
                    new Bitboard(new int[]{4194304, 4202512, 4202512}),
                    new Bitboard(new int[]{8388608, 8405024, 8405024}),
                    new Bitboard(new int[]{16777216, 16810048, 16810048}),
                    new Bitboard(new int[]{33554432, 33620096, 33620096}),
                    new Bitboard(new int[]{67108864, 67240192, 67240192})
            },
            {
                    new Bitboard(new int[]{0, 262657, 262657}),
                    new Bitboard(new int[]{0, 525314, 525314}),
                    new Bitboard(new int[]{0, 1050628, 1050628}),
                    new Bitboard(new int[]{0, 2101256, 2101256}),
                    new Bitboard(new int[]{0, 4202512, 4202512}),
                    new Bitboard(new int[]{0, 8405024, 8405024}),
                    new Bitboard(new int[]{0, 16810048, 16810048}),
                    new Bitboard(new int[]{0, 33620096, 33620096}),
                    new Bitboard(new int[]{0, 67240192, 67240192})
            },
            {
                    new Bitboard(new int[]{0, 262656, 262657}),
                    new Bitboard(new int[]{0, 525312, 525314}),
                    new Bitboard(new int[]{0, 1050624, 1050628}),
                    new Bitboard(new int[]{0, 2101248, 2101256}),
                    new Bitboard(new int[]{0, 4202496, 4202512}),
                    new Bitboard(new int[]{0, 8404992, 8405024}),
                    new Bitboard(new int[]{0, 16809984, 16810048}),
                    new Bitboard(new int[]{0, 33619968, 33620096}),
                    new Bitboard(new int[]{0, 67239936, 67240192})
            },
            {
                    new Bitboard(new int[]{0, 262144, 262657}),
                    new Bitboard(new int[]{0, 524288, 525314}),
                    new Bitboard(new int[]{0, 1048576, 1050628}),
                    new Bitboard(new int[]{0, 2097152, 2101256}),
                    new Bitboard(new int[]{0, 4194304, 4202512}),
                    new Bitboard(new int[]{0, 8388608, 8405024}),
                    new Bitboard(new int[]{0, 16777216, 16810048}),
                    new Bitboard(new int[]{0, 33554432, 33620096}),
                    new Bitboard(new int[]{0, 67108864, 67240192})
            },
            {
                    new Bitboard(new int[]{0, 0, 262657}),
                    new Bitboard(new int[]{0, 0, 525314}),
                    new Bitboard(new int[]{0, 0, 1050628}),
                    new Bitboard(new int[]{0, 0, 2101256}),
                    new Bitboard(new int[]{0, 0, 4202512}),
                    new Bitboard(new int[]{0, 0, 8405024}),
                    new Bitboard(new int[]{0, 0, 16810048}),
                    new Bitboard(new int[]{0, 0, 33620096}),
                    new Bitboard(new int[]{0, 0, 67240192})
            },
            {
                    new Bitboard(new int[]{0, 0, 262656}),
                    new Bitboard(new int[]{0, 0, 525312}),
                    new Bitboard(new int[]{0, 0, 1050624}),
                    new Bitboard(new int[]{0, 0, 2101248}),
                    new Bitboard(new int[]{0, 0, 4202496}),
                    new Bitboard(new int[]{0, 0, 8404992}),
                    new Bitboard(new int[]{0, 0, 16809984}),
                    new Bitboard(new int[]{0, 0, 33619968}),
                    new Bitboard(new int[]{0, 0, 67239936})
            },
            {
                    new Bitboard(new int[]{0, 0, 262144}),
                    new Bitboard(new int[]{0, 0, 524288}),
                    new Bitboard(new int[]{0, 0, 1048576}),
                    new Bitboard(new int[]{0, 0, 2097152}),
                    new Bitboard(new int[]{0, 0, 4194304}),
                    new Bitboard(new int[]{0, 0, 8388608}),
                    new Bitboard(new int[]{0, 0, 16777216}),
                    new Bitboard(new int[]{0, 0, 33554432}),
                    new Bitboard(new int[]{0, 0, 67108864})
            },
            {
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0})
            }
    };

    /**
     * White knight's moves, in the [row - 1][column - 1] layout, used for piece type 3 for white.
     * Its last two rows are all zero, mirroring the first two zero rows of blackKnightAttacks.
     */
    private static final Bitboard[][] whiteKnightAttacks = {
            {
                    new Bitboard(new int[]{524288, 0, 0}),
                    new Bitboard(new int[]{1310720, 0, 0}),
                    new Bitboard(new int[]{2621440, 0, 0}),
                    new Bitboard(new int[]{5242880, 0, 0}),
                    new Bitboard(new int[]{10485760, 0, 0}),
                    new Bitboard(new int[]{20971520, 0, 0}),
                    new Bitboard(new int[]{41943040, 0, 0}),
                    new Bitboard(new int[]{83886080, 0, 0}),
                    new Bitboard(new int[]{33554432, 0, 0})
            },
            {
                    new Bitboard(new int[]{0, 2, 0}),
                    new Bitboard(new int[]{0, 5, 0}),
                    new Bitboard(new int[]{0, 10, 0}),
                    new Bitboard(new int[]{0, 20, 0}),
                    new Bitboard(new int[]{0, 40, 0}),
                    new Bitboard(new int[]{0, 80, 0}),
                    new Bitboard(new int[]{0, 160, 0}),
                    new Bitboard(new int[]{0, 320, 0}),
                    new Bitboard(new int[]{0, 128, 0})
            },
            {
                    new Bitboard(new int[]{0, 1024, 0}),
                    new Bitboard(new int[]{0, 2560, 0}),
                    new Bitboard(new int[]{0, 5120, 0}),
                    new Bitboard(new int[]{0, 10240, 0}),
                    new Bitboard(new int[]{0, 20480, 0}),
                    new Bitboard(new int[]{0, 40960, 0}),
                    new Bitboard(new int[]{0, 81920, 0}),
                    new Bitboard(new int[]{0, 163840, 0}),
                    new Bitboard(new int[]{0, 65536, 0})
            },
            {
                    new Bitboard(new int[]{0, 524288, 0}),
                    new Bitboard(new int[]{0, 1310720, 0}),
                    new Bitboard(new int[]{0, 2621440, 0}),
                    new Bitboard(new int[]{0, 5242880, 0}),
                    new Bitboard(new int[]{0, 10485760, 0}),
                    new Bitboard(new int[]{0, 20971520, 0}),
                    new Bitboard(new int[]{0, 41943040, 0}),
                    new Bitboard(new int[]{0, 83886080, 0}),
                    new Bitboard(new int[]{0, 33554432, 0})
            },
            {
                    new Bitboard(new int[]{0, 0, 2}),
                    new Bitboard(new int[]{0, 0, 5}),
                    new Bitboard(new int[]{0, 0, 10}),
                    new Bitboard(new int[]{0, 0, 20}),
                    new Bitboard(new int[]{0, 0, 40}),
                    new Bitboard(new int[]{0, 0, 80}),
                    new Bitboard(new int[]{0, 0, 160}),
                    new Bitboard(new int[]{0, 0, 320}),
                    new Bitboard(new int[]{0, 0, 128})
            },
            {
                    new Bitboard(new int[]{0, 0, 1024}),
                    new Bitboard(new int[]{0, 0, 2560}),
                    new Bitboard(new int[]{0, 0, 5120}),
                    new Bitboard(new int[]{0, 0, 10240}),
                    new Bitboard(new int[]{0, 0, 20480}),
                    new Bitboard(new int[]{0, 0, 40960}),
                    new Bitboard(new int[]{0, 0, 81920}),
                    new Bitboard(new int[]{0, 0, 163840}),
                    new Bitboard(new int[]{0, 0, 65536})
            },
            {
                    new Bitboard(new int[]{0, 0, 524288}),
                    new Bitboard(new int[]{0, 0, 1310720}),
                    new Bitboard(new int[]{0, 0, 2621440}),
                    new Bitboard(new int[]{0, 0, 5242880}),
                    new Bitboard(new int[]{0, 0, 10485760}),
                    new Bitboard(new int[]{0, 0, 20971520}),
                    new Bitboard(new int[]{0, 0, 41943040}),
                    new Bitboard(new int[]{0, 0, 83886080}),
                    new Bitboard(new int[]{0, 0, 33554432})
            },
            {
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0})
            },
            {
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0}),
                    new Bitboard(new int[]{0, 0, 0})
            }
    };

    /**
     * White silver's moves, in the [row - 1][column - 1] layout, used for piece type 4 for white.
     */
    private static final Bitboard[][] whiteSilverAttacks = {
            {
                    new Bitboard(new int[]{1536, 0, 0}),
                    new Bitboard(new int[]{3584, 0, 0}),
                    new Bitboard(new int[]{7168, 0, 0}),
                    new Bitboard(new int[]{14336, 0, 0}),
                    new Bitboard(new int[]{28672, 0, 0}),
                    new Bitboard(new int[]{57344, 0, 0}),
                    new Bitboard(new int[]{114688, 0, 0}),
                    new Bitboard(new int[]{229376, 0, 0}),
                    new Bitboard(new int[]{196608, 0, 0})
            },
            {
                    new Bitboard(new int[]{786434, 0, 0}),
                    new Bitboard(new int[]{1835013, 0, 0}),
                    new Bitboard(new int[]{3670026, 0, 0}),
                    new Bitboard(new int[]{7340052, 0, 0}),
                    new Bitboard(new int[]{14680104, 0, 0}),
                    new Bitboard(new int[]{29360208, 0, 0}),
                    new Bitboard(new int[]{58720416, 0, 0}),
                    new Bitboard(new int[]{117440832, 0, 0}),
                    new Bitboard(new int[]{100663424, 0, 0})
            },
            {
                    new Bitboard(new int[]{1024, 3, 0}),
                    new Bitboard(new int[]{2560, 7, 0}),
                    new Bitboard(new int[]{5120, 14, 0}),
                    new Bitboard(new int[]{10240, 28, 0}),
                    new Bitboard(new int[]{20480, 56, 0}),
                    new Bitboard(new int[]{40960, 112, 0}),
                    new Bitboard(new int[]{81920, 224, 0}),
                    new Bitboard(new int[]{163840, 448, 0}),
                    new Bitboard(new int[]{65536, 384, 0})
            },
            {
                    new Bitboard(new int[]{524288, 1536, 0}),
                    new Bitboard(new int[]{1310720, 3584, 0}),
                    new Bitboard(new int[]{2621440, 7168, 0}),
                    new Bitboard(new int[]{5242880, 14336, 0}),
                    new Bitboard(new int[]{10485760, 28672, 0}),
                    new Bitboard(new int[]{20971520, 57344, 0}),
                    new Bitboard(new int[]{41943040, 114688, 0}),
                    new Bitboard(new int[]{83886080, 229376, 0}),
                    new Bitboard(new int[]{33554432, 196608, 0})
            },
            {
                    new Bitboard(new int[]{0, 786434, 0}),
                    new Bitboard(new int[]{0, 1835013, 0}),
                    new Bitboard(new int[]{0, 3670026, 0}),
                    new Bitboard(new int[]{0, 7340052, 0}),
                    new Bitboard(new int[]{0, 14680104, 0}),
                    new Bitboard(new int[]{0, 29360208, 0}),
                    new Bitboard(new int[]{0, 58720416, 0}),
                    new Bitboard(new int[]{0, 117440832, 0}),
                    new Bitboard(new int[]{0, 100663424, 0})
            },
            {
                    new Bitboard(new int[]{0, 1024, 3}),
                    new Bitboard(new int[]{0, 2560, 7}),
                    new Bitboard(new int[]{0, 5120, 14}),
                    new Bitboard(new int[]{0, 10240, 28}),
                    new Bitboard(new int[]{0, 20480, 56}),
                    new Bitboard(new int[]{0, 40960, 112}),
                    new Bitboard(new int[]{0, 81920, 224}),
                    new Bitboard(new int[]{0, 163840, 448}),
                    new Bitboard(new int[]{0, 65536, 384})
            },
            {
                    new Bitboard(new int[]{0, 524288, 1536}),
                    new Bitboard(new int[]{0, 1310720, 3584}),
                    new Bitboard(new int[]{0, 2621440, 7168}),
                    new Bitboard(new int[]{0, 5242880, 14336}),
                    new Bitboard(new int[]{0, 10485760, 28672}),
                    new Bitboard(new int[]{0, 20971520, 57344}),
                    new Bitboard(new int[]{0, 41943040, 114688}),
                    new Bitboard(new int[]{0, 83886080, 229376}),
                    new Bitboard(new int[]{0, 33554432, 196608})
            },
            {
                    new Bitboard(new int[]{0, 0, 786434}),
                    new Bitboard(new int[]{0, 0, 1835013}),
                    new Bitboard(new int[]{0, 0, 3670026}),
                    new Bitboard(new int[]{0, 0, 7340052}),
                    new Bitboard(new int[]{0, 0, 14680104}),
                    new Bitboard(new int[]{0, 0, 29360208}),
                    new Bitboard(new int[]{0, 0, 58720416}),
                    new Bitboard(new int[]{0, 0, 117440832}),
                    new Bitboard(new int[]{0, 0, 100663424})
            },
            {
                    new Bitboard(new int[]{0, 0, 1024}),
                    new Bitboard(new int[]{0, 0, 2560}),
                    new Bitboard(new int[]{0, 0, 5120}),
                    new Bitboard(new int[]{0, 0, 10240}),
                    new Bitboard(new int[]{0, 0, 20480}),
                    new Bitboard(new int[]{0, 0, 40960}),
                    new Bitboard(new int[]{0, 0, 81920}),
                    new Bitboard(new int[]{0, 0, 163840}),
                    new Bitboard(new int[]{0, 0, 65536})
            }
    };

    /**
     * White gold's moves, in the [row - 1][column - 1] layout. whiteAttackTables maps piece types
     * 5, 9, 10, 11 and 12 to this same array, just as blackGoldAttacks serves those types for
     * black.
     */
    private static final Bitboard[][] whiteGoldAttacks = {
            {
                    new Bitboard(new int[]{1538, 0, 0}),
                    new Bitboard(new int[]{3589, 0, 0}),
                    new Bitboard(new int[]{7178, 0, 0}),
                    new Bitboard(new int[]{14356, 0, 0}),
                    new Bitboard(new int[]{28712, 0, 0}),
                    new Bitboard(new int[]{57424, 0, 0}),
                    new Bitboard(new int[]{114848, 0, 0}),
                    new Bitboard(new int[]{229696, 0, 0}),
                    new Bitboard(new int[]{196736, 0, 0})
            },
            {
                    new Bitboard(new int[]{787457, 0, 0}),
                    new Bitboard(new int[]{1837570, 0, 0}),
                    new Bitboard(new int[]{3675140, 0, 0}),
                    new Bitboard(new int[]{7350280, 0, 0}),
                    new Bitboard(new int[]{14700560, 0, 0}),
                    new Bitboard(new int[]{29401120, 0, 0}),
                    new Bitboard(new int[]{58802240, 0, 0}),
                    new Bitboard(new int[]{117604480, 0, 0}),
                    new Bitboard(new int[]{100729088, 0, 0})
            },
            {
                    new Bitboard(new int[]{524800, 3, 0}),
                    new Bitboard(new int[]{1311744, 7, 0}),
                    new Bitboard(new int[]{2623488, 14, 0}),
                    new Bitboard(new int[]{5246976, 28, 0}),
                    new Bitboard(new int[]{10493952, 56, 0}),
                    new Bitboard(new int[]{20987904, 112, 0}),
                    new Bitboard(new int[]{41975808, 224, 0}),
                    new Bitboard(new int[]{83951616, 448, 0}),
                    new Bitboard(new int[]{33685504, 384, 0})
            },
            {
                    new Bitboard(new int[]{262144, 1538, 0}),
                    new Bitboard(new int[]{524288, 3589, 0}),
                    new Bitboard(new int[]{1048576, 7178, 0}),
                    new Bitboard(new int[]{2097152, 14356, 0}),
                    new Bitboard(new int[]{4194304, 28712, 0}),
                    new Bitboard(new int[]{8388608, 57424, 0}),
                    new Bitboard(new int[]{16777216, 114848, 0}),
                    new Bitboard(new int[]{33554432, 229696, 0}),
                    new Bitboard(new int[]{67108864, 196736, 0})
            },
            {
                    new Bitboard(new int[]{0, 787457, 0}),
                    new Bitboard(new int[]{0, 1837570, 0}),
                    new Bitboard(new int[]{0, 3675140, 0}),
                    new Bitboard(new int[]{0, 7350280, 0}),
                    new Bitboard(new int[]{0, 14700560, 0}),
                    new Bitboard(new int[]{0, 29401120, 0}),
                    new Bitboard(new int[]{0, 58802240, 0}),
                    new Bitboard(new int[]{0, 117604480, 0}),
                    new Bitboard(new int[]{0, 100729088, 0})
            },
            {
                    new Bitboard(new int[]{0, 524800, 3}),
                    new Bitboard(new int[]{0, 1311744, 7}),
                    new Bitboard(new int[]{0, 2623488, 14}),
                    new Bitboard(new int[]{0, 5246976, 28}),
                    new Bitboard(new int[]{0, 10493952, 56}),
                    new Bitboard(new int[]{0, 20987904, 112}),
                    new Bitboard(new int[]{0, 41975808, 224}),
                    new Bitboard(new int[]{0, 83951616, 448}),
                    new Bitboard(new int[]{0, 33685504, 384})
            },
            {
                    new Bitboard(new int[]{0, 262144, 1538}),
                    new Bitboard(new int[]{0, 524288, 3589}),
                    new Bitboard(new int[]{0, 1048576, 7178}),
                    new Bitboard(new int[]{0, 2097152, 14356}),
                    new Bitboard(new int[]{0, 4194304, 28712}),
                    new Bitboard(new int[]{0, 8388608, 57424}),
                    new Bitboard(new int[]{0, 16777216, 114848}),
                    new Bitboard(new int[]{0, 33554432, 229696}),
                    new Bitboard(new int[]{0, 67108864, 196736})
            },
            {
                    new Bitboard(new int[]{0, 0, 787457}),
                    new Bitboard(new int[]{0, 0, 1837570}),
                    new Bitboard(new int[]{0, 0, 3675140}),
                    new Bitboard(new int[]{0, 0, 7350280}),
                    new Bitboard(new int[]{0, 0, 14700560}),
                    new Bitboard(new int[]{0, 0, 29401120}),
                    new Bitboard(new int[]{0, 0, 58802240}),
                    new Bitboard(new int[]{0, 0, 117604480}),
                    new Bitboard(new int[]{0, 0, 100729088})
            },
            {
                    new Bitboard(new int[]{0, 0, 524800}),
                    new Bitboard(new int[]{0, 0, 1311744}),
                    new Bitboard(new int[]{0, 0, 2623488}),
                    new Bitboard(new int[]{0, 0, 5246976}),
                    new Bitboard(new int[]{0, 0, 10493952}),
                    new Bitboard(new int[]{0, 0, 20987904}),
                    new Bitboard(new int[]{0, 0, 41975808}),
                    new Bitboard(new int[]{0, 0, 83951616}),
                    new Bitboard(new int[]{0, 0, 33685504})
            }
    };

    /**
     * Bishop's moves, in the [row - 1][column - 1] layout. Both table sets map piece type 6 here,
     * so the result does not depend on the side. An edit to this table changes both sides.
     */
    private static final Bitboard[][] bishopAttacks = {
            {
                    new Bitboard(new int[]{1049600, 8396808, 67174464}),
                    new Bitboard(new int[]{2099712, 16793616, 131200}),
                    new Bitboard(new int[]{4461568, 33587232, 256}),
                    new Bitboard(new int[]{8923136, 67174465, 0}),
                    new Bitboard(new int[]{17846272, 131714, 0}),
                    new Bitboard(new int[]{35692544, 263428, 0}),
                    new Bitboard(new int[]{71385088, 526344, 1}),
                    new Bitboard(new int[]{8552448, 1052688, 514}),
                    new Bitboard(new int[]{16842752, 2105376, 263172})
            },
            {
                    new Bitboard(new int[]{524290, 4198404, 33587232}),
                    new Bitboard(new int[]{1310725, 8396808, 67174464}),
                    new Bitboard(new int[]{2621450, 16793617, 131200}),
                    new Bitboard(new int[]{5242900, 33587746, 256}),
                    new Bitboard(new int[]{10485800, 67437636, 0}),
                    new Bitboard(new int[]{20971600, 657544, 1}),
                    new Bitboard(new int[]{41943200, 1052944, 514}),
                    new Bitboard(new int[]{83886400, 2105376, 263172}),
                    new Bitboard(new int[]{33554560, 4210752, 526344})
            },
            {
                    new Bitboard(new int[]{1028, 2099202, 16793616}),
                    new Bitboard(new int[]{2568, 4198405, 33587232}),
                    new Bitboard(new int[]{5137, 8397322, 67174464}),
                    new Bitboard(new int[]{10274, 17056788, 131200}),
                    new Bitboard(new int[]{20548, 34113576, 257}),
                    new Bitboard(new int[]{41096, 68227152, 514}),
                    new Bitboard(new int[]{82192, 2236576, 263172}),
                    new Bitboard(new int[]{163872, 4211008, 526344}),
                    new Bitboard(new int[]{65600, 8421504, 1052688})
            },
            {
                    new Bitboard(new int[]{526344, 1049600, 8396808}),
                    new Bitboard(new int[]{1314832, 2099712, 16793616}),
                    new Bitboard(new int[]{2630176, 4461568, 33587232}),
                    new Bitboard(new int[]{5260353, 8923136, 67174465}),
                    new Bitboard(new int[]{10520706, 17846272, 131714}),
                    new Bitboard(new int[]{21041412, 35692544, 263428}),
                    new Bitboard(new int[]{42082312, 71385088, 526344}),
                    new Bitboard(new int[]{83902480, 8552448, 1052688}),
                    new Bitboard(new int[]{33587232, 16842752, 2105376})
            },
            {
                    new Bitboard(new int[]{1052688, 524290, 4198404}),
                    new Bitboard(new int[]{2105376, 1310725, 8396808}),
                    new Bitboard(new int[]{4472896, 2621450, 16793617}),
                    new Bitboard(new int[]{8946304, 5242900, 33587746}),
                    new Bitboard(new int[]{17892609, 10485800, 67437636}),
                    new Bitboard(new int[]{35784706, 20971600, 657544}),
                    new Bitboard(new int[]{71307268, 41943200, 1052944}),
                    new Bitboard(new int[]{8396808, 83886400, 2105376}),
                    new Bitboard(new int[]{16793616, 33554560, 4210752})
            },
            {
                    new Bitboard(new int[]{2105376, 1028, 2099202}),
                    new Bitboard(new int[]{4210752, 2568, 4198405}),
                    new Bitboard(new int[]{8421504, 5137, 8397322}),
                    new Bitboard(new int[]{17105152, 10274, 17056788}),
                    new Bitboard(new int[]{34210304, 20548, 34113576}),
                    new Bitboard(new int[]{68158465, 41096, 68227152}),
                    new Bitboard(new int[]{2099202, 82192, 2236576}),
                    new Bitboard(new int[]{4198404, 163872, 4211008}),
                    new Bitboard(new int[]{8396808, 65600, 8421504})
            },
            {
                    new Bitboard(new int[]{4210752, 526344, 1049600}),
                    new Bitboard(new int[]{8421504, 1314832, 2099712}),
                    new Bitboard(new int[]{16843008, 2630176, 4461568}),
                    new Bitboard(new int[]{33685504, 5260353, 8923136}),
                    new Bitboard(new int[]{67371008, 10520706, 17846272}),
                    new Bitboard(new int[]{524800, 21041412, 35692544}),
                    new Bitboard(new int[]{1049601, 42082312, 71385088}),
                    new Bitboard(new int[]{2099202, 83902480, 8552448}),
                    new Bitboard(new int[]{4198404, 33587232, 16842752})
            },
            {
                    new Bitboard(new int[]{8421504, 1052688, 524290}),
                    new Bitboard(new int[]{16843008, 2105376, 1310725}),
                    new Bitboard(new int[]{33685504, 4472896, 2621450}),
                    new Bitboard(new int[]{67108864, 8946304, 5242900}),
                    new Bitboard(new int[]{0, 17892609, 10485800}),
                    new Bitboard(new int[]{262144, 35784706, 20971600}),
                    new Bitboard(new int[]{524800, 71307268, 41943200}),
                    new Bitboard(new int[]{1049601, 8396808, 83886400}),
                    new Bitboard(new int[]{2099202, 16793616, 33554560})
            },
            {
                    new Bitboard(new int[]{16843008, 2105376, 1028}),
                    new Bitboard(new int[]{33685504, 4210752, 2568}),
                    new Bitboard(new int[]{67108864, 8421504, 5137}),
                    new Bitboard(new int[]{0, 17105152, 10274}),
                    new Bitboard(new int[]{0, 34210304, 20548}),
                    new Bitboard(new int[]{0, 68158465, 41096}),
                    new Bitboard(new int[]{262144, 2099202, 82192}),
                    new Bitboard(new int[]{524800, 4198404, 163872}),
                    new Bitboard(new int[]{1049601, 8396808, 65600})
            }
    };

    /**
     * Rook's moves, in the [row - 1][column - 1] layout. Both table sets map piece type 7 here,
     * so lookups ignore the side.
     */
    private static final Bitboard[][] rookAttacks = {
            {
                    new Bitboard(new int[]{263166, 262657, 262657}),
                    new Bitboard(new int[]{525821, 525314, 525314}),
                    new Bitboard(new int[]{1051131, 1050628, 1050628}),
                    new Bitboard(new int[]{2101751, 2101256, 2101256}),
                    new Bitboard(new int[]{4202991, 4202512, 4202512}),
                    new Bitboard(new int[]{8405471, 8405024, 8405024}),
                    new Bitboard(new int[]{16810431, 16810048, 16810048}),
                    new Bitboard(new int[]{33620351, 33620096, 33620096}),
                    new Bitboard(new int[]{67240191, 67240192, 67240192})
            },
            {
                    new Bitboard(new int[]{523265, 262657, 262657}),
                    new Bitboard(new int[]{784898, 525314, 525314}),
                    new Bitboard(new int[]{1308164, 1050628, 1050628}),
                    new Bitboard(new int[]{2354696, 2101256, 2101256}),
                    new Bitboard(new int[]{4447760, 4202512, 4202512}),
                    new Bitboard(new int[]{8633888, 8405024, 8405024}),
                    new Bitboard(new int[]{17006144, 16810048, 16810048}),
                    new Bitboard(new int[]{33750656, 33620096, 33620096}),
                    new Bitboard(new int[]{67239680, 67240192, 67240192})
            },
            {
                    new Bitboard(new int[]{133693953, 262657, 262657}),
                    new Bitboard(new int[]{133432322, 525314, 525314}),
                    new Bitboard(new int[]{132909060, 1050628, 1050628}),
                    new Bitboard(new int[]{131862536, 2101256, 2101256}),
                    new Bitboard(new int[]{129769488, 4202512, 4202512}),
                    new Bitboard(new int[]{125583392, 8405024, 8405024}),
                    new Bitboard(new int[]{117211200, 16810048, 16810048}),
                    new Bitboard(new int[]{100466816, 33620096, 33620096}),
                    new Bitboard(new int[]{66978048, 67240192, 67240192})
            },
            {
                    new Bitboard(new int[]{262657, 263166, 262657}),
                    new Bitboard(new int[]{525314, 525821, 525314}),
                    new Bitboard(new int[]{1050628, 1051131, 1050628}),
                    new Bitboard(new int[]{2101256, 2101751, 2101256}),
                    new Bitboard(new int[]{4202512, 4202991, 4202512}),
                    new Bitboard(new int[]{8405024, 8405471, 8405024}),
                    new Bitboard(new int[]{16810048, 16810431, 16810048}),
                    new Bitboard(new int[]{33620096, 33620351, 33620096}),
                    new Bitboard(new int[]{67240192, 67240191, 67240192})
            },
            {
                    new Bitboard(new int[]{262657, 523265, 262657}),
                    new Bitboard(new int[]{525314, 784898, 525314}),
                    new Bitboard(new int[]{1050628, 1308164, 1050628}),
                    new Bitboard(new int[]{2101256, 2354696, 2101256}),
                    new Bitboard(new int[]{4202512, 4447760, 4202512}),
                    new Bitboard(new int[]{8405024, 8633888, 8405024}),
                    new Bitboard(new int[]{16810048, 17006144, 16810048}),
                    new Bitboard(new int[]{33620096, 33750656, 33620096}),
                    new Bitboard(new int[]{67240192, 67239680, 67240192})
            },
            {
                    new Bitboard(new int[]{262657, 133693953, 262657}),
                    new Bitboard(new int[]{525314, 133432322, 525314}),
                    new Bitboard(new int[]{1050628, 132909060, 1050628}),
                    new Bitboard(new int[]{2101256, 131862536, 2101256}),
                    new Bitboard(new int[]{4202512, 129769488, 4202512}),
                    new Bitboard(new int[]{8405024, 125583392, 8405024}),
                    new Bitboard(new int[]{16810048, 117211200, 16810048}),
                    new Bitboard(new int[]{33620096, 100466816, 33620096}),
                    new Bitboard(new int[]{67240192, 66978048, 67240192})
            },
            {
                    new Bitboard(new int[]{262657, 262657, 263166}),
                    new Bitboard(new int[]{525314, 525314, 525821}),
                    new Bitboard(new int[]{1050628, 1050628, 1051131}),
                    new Bitboard(new int[]{2101256, 2101256, 2101751}),
                    new Bitboard(new int[]{4202512, 4202512, 4202991}),
                    new Bitboard(new int[]{8405024, 8405024, 8405471}),
                    new Bitboard(new int[]{16810048, 16810048, 16810431}),
                    new Bitboard(new int[]{33620096, 33620096, 33620351}),
                    new Bitboard(new int[]{67240192, 67240192, 67240191})
            },
            {
                    new Bitboard(new int[]{262657, 262657, 523265}),
                    new Bitboard(new int[]{525314, 525314, 784898}),
                    new Bitboard(new int[]{1050628, 1050628, 1308164}),
                    new Bitboard(new int[]{2101256, 2101256, 2354696}),
                    new Bitboard(new int[]{4202512, 4202512, 4447760}),
                    new Bitboard(new int[]{8405024, 8405024, 8633888}),
                    new Bitboard(new int[]{16810048, 16810048, 17006144}),
                    new Bitboard(new int[]{33620096, 33620096, 33750656}),
                    new Bitboard(new int[]{67240192, 67240192, 67239680})
            },
            {
                    new Bitboard(new int[]{262657, 262657, 133693953}),
                    new Bitboard(new int[]{525314, 525314, 133432322}),
                    new Bitboard(new int[]{1050628, 1050628, 132909060}),
                    new Bitboard(new int[]{2101256, 2101256, 131862536}),
                    new Bitboard(new int[]{4202512, 4202512, 129769488}),
                    new Bitboard(new int[]{8405024, 8405024, 125583392}),
                    new Bitboard(new int[]{16810048, 16810048, 117211200}),
                    new Bitboard(new int[]{33620096, 33620096, 100466816}),
                    new Bitboard(new int[]{67240192, 67240192, 66978048})
            }
    };

    /**
     * King's moves, in the [row - 1][column - 1] layout. Both table sets map piece type 8 here,
     * so lookups ignore the side.
     */
    private static final Bitboard[][] kingAttacks = {
            {
                    new Bitboard(new int[]{1538, 0, 0}),
                    new Bitboard(new int[]{3589, 0, 0}),
                    new Bitboard(new int[]{7178, 0, 0}),
                    new Bitboard(new int[]{14356, 0, 0}),
                    new Bitboard(new int[]{28712, 0, 0}),
                    new Bitboard(new int[]{57424, 0, 0}),
                    new Bitboard(new int[]{114848, 0, 0}),
                    new Bitboard(new int[]{229696, 0, 0}),
                    new Bitboard(new int[]{196736, 0, 0})
            },
            {
                    new Bitboard(new int[]{787459, 0, 0}),
                    new Bitboard(new int[]{1837575, 0, 0}),
                    new Bitboard(new int[]{3675150, 0, 0}),
                    new Bitboard(new int[]{7350300, 0, 0}),
                    new Bitboard(new int[]{14700600, 0, 0}),
                    new Bitboard(new int[]{29401200, 0, 0}),
                    new Bitboard(new int[]{58802400, 0, 0}),
                    new Bitboard(new int[]{117604800, 0, 0}),
                    new Bitboard(new int[]{100729216, 0, 0})
            },
            {
                    new Bitboard(new int[]{525824, 3, 0}),
                    new Bitboard(new int[]{1314304, 7, 0}),
                    new Bitboard(new int[]{2628608, 14, 0}),
                    new Bitboard(new int[]{5257216, 28, 0}),
                    new Bitboard(new int[]{10514432, 56, 0}),
                    new Bitboard(new int[]{21028864, 112, 0}),
                    new Bitboard(new int[]{42057728, 224, 0}),
                    new Bitboard(new int[]{84115456, 448, 0}),
                    new Bitboard(new int[]{33751040, 384, 0})
            },
            {
                    new Bitboard(new int[]{786432, 1538, 0}),
                    new Bitboard(new int[]{1835008, 3589, 0}),
                    new Bitboard(new int[]{3670016, 7178, 0}),
                    new Bitboard(new int[]{7340032, 14356, 0}),
                    new Bitboard(new int[]{14680064, 28712, 0}),
                    new Bitboard(new int[]{29360128, 57424, 0}),
                    new Bitboard(new int[]{58720256, 114848, 0}),
                    new Bitboard(new int[]{117440512, 229696, 0}),
                    new Bitboard(new int[]{100663296, 196736, 0})
            },
            {
                    new Bitboard(new int[]{0, 787459, 0}),
                    new Bitboard(new int[]{0, 1837575, 0}),
                    new Bitboard(new int[]{0, 3675150, 0}),
                    new Bitboard(new int[]{0, 7350300, 0}),
                    new Bitboard(new int[]{0, 14700600, 0}),
                    new Bitboard(new int[]{0, 29401200, 0}),
                    new Bitboard(new int[]{0, 58802400, 0}),
                    new Bitboard(new int[]{0, 117604800, 0}),
                    new Bitboard(new int[]{0, 100729216, 0})
            },
            {
                    new Bitboard(new int[]{0, 525824, 3}),
                    new Bitboard(new int[]{0, 1314304, 7}),
                    new Bitboard(new int[]{0, 2628608, 14}),
                    new Bitboard(new int[]{0, 5257216, 28}),
                    new Bitboard(new int[]{0, 10514432, 56}),
                    new Bitboard(new int[]{0, 21028864, 112}),
                    new Bitboard(new int[]{0, 42057728, 224}),
                    new Bitboard(new int[]{0, 84115456, 448}),
                    new Bitboard(new int[]{0, 33751040, 384})
            },
            {
                    new Bitboard(new int[]{0, 786432, 1538}),
                    new Bitboard(new int[]{0, 1835008, 3589}),
                    new Bitboard(new int[]{0, 3670016, 7178}),
                    new Bitboard(new int[]{0, 7340032, 14356}),
                    new Bitboard(new int[]{0, 14680064, 28712}),
                    new Bitboard(new int[]{0, 29360128, 57424}),
                    new Bitboard(new int[]{0, 58720256, 114848}),
                    new Bitboard(new int[]{0, 117440512, 229696}),
                    new Bitboard(new int[]{0, 100663296, 196736})
            },
            {
                    new Bitboard(new int[]{0, 0, 787459}),
                    new Bitboard(new int[]{0, 0, 1837575}),
                    new Bitboard(new int[]{0, 0, 3675150}),
                    new Bitboard(new int[]{0, 0, 7350300}),
                    new Bitboard(new int[]{0, 0, 14700600}),
                    new Bitboard(new int[]{0, 0, 29401200}),
                    new Bitboard(new int[]{0, 0, 58802400}),
                    new Bitboard(new int[]{0, 0, 117604800}),
                    new Bitboard(new int[]{0, 0, 100729216})
            },
            {
                    new Bitboard(new int[]{0, 0, 525824}),
                    new Bitboard(new int[]{0, 0, 1314304}),
                    new Bitboard(new int[]{0, 0, 2628608}),
                    new Bitboard(new int[]{0, 0, 5257216}),
                    new Bitboard(new int[]{0, 0, 10514432}),
                    new Bitboard(new int[]{0, 0, 21028864}),
                    new Bitboard(new int[]{0, 0, 42057728}),
                    new Bitboard(new int[]{0, 0, 84115456}),
                    new Bitboard(new int[]{0, 0, 33751040})
            }
    };

    /**
     * Horse's (promoted bishop's) moves, in the [row - 1][column - 1] layout. Both table sets map
     * piece type 13 here, so lookups ignore the side.
     */
    private static final Bitboard[][] horseAttacks = {
            {
                    new Bitboard(new int[]{1050114, 8396808, 67174464}),
                    new Bitboard(new int[]{2100741, 16793616, 131200}),
                    new Bitboard(new int[]{4463626, 33587232, 256}),
                    new Bitboard(new int[]{8927252, 67174465, 0}),
                    new Bitboard(new int[]{17854504, 131714, 0}),
                    new Bitboard(new int[]{35709008, 263428, 0}),
                    new Bitboard(new int[]{71418016, 526344, 1}),
                    new Bitboard(new int[]{8618304, 1052688, 514}),
                    new Bitboard(new int[]{16973952, 2105376, 263172})
            },
            {
                    new Bitboard(new int[]{787459, 4198404, 33587232}),
                    new Bitboard(new int[]{1837575, 8396808, 67174464}),
                    new Bitboard(new int[]{3675150, 16793617, 131200}),
                    new Bitboard(new int[]{7350300, 33587746, 256}),
                    new Bitboard(new int[]{14700600, 67437636, 0}),
                    new Bitboard(new int[]{29401200, 657544, 1}),
                    new Bitboard(new int[]{58802400, 1052944, 514}),
                    new Bitboard(new int[]{117604800, 2105376, 263172}),
                    new Bitboard(new int[]{100729216, 4210752, 526344})
            },
            {
                    new Bitboard(new int[]{525828, 2099203, 16793616}),
                    new Bitboard(new int[]{1314312, 4198407, 33587232}),
                    new Bitboard(new int[]{2628625, 8397326, 67174464}),
                    new Bitboard(new int[]{5257250, 17056796, 131200}),
                    new Bitboard(new int[]{10514500, 34113592, 257}),
                    new Bitboard(new int[]{21029000, 68227184, 514}),
                    new Bitboard(new int[]{42058000, 2236640, 263172}),
                    new Bitboard(new int[]{84115488, 4211136, 526344}),
                    new Bitboard(new int[]{33751104, 8421760, 1052688})
            },
            {
                    new Bitboard(new int[]{788488, 1050114, 8396808}),
                    new Bitboard(new int[]{1839120, 2100741, 16793616}),
                    new Bitboard(new int[]{3678752, 4463626, 33587232}),
                    new Bitboard(new int[]{7357505, 8927252, 67174465}),
                    new Bitboard(new int[]{14715010, 17854504, 131714}),
                    new Bitboard(new int[]{29430020, 35709008, 263428}),
                    new Bitboard(new int[]{58859528, 71418016, 526344}),
                    new Bitboard(new int[]{117456912, 8618304, 1052688}),
                    new Bitboard(new int[]{100696096, 16973952, 2105376})
            },
            {
                    new Bitboard(new int[]{1052688, 787459, 4198404}),
                    new Bitboard(new int[]{2105376, 1837575, 8396808}),
                    new Bitboard(new int[]{4472896, 3675150, 16793617}),
                    new Bitboard(new int[]{8946304, 7350300, 33587746}),
                    new Bitboard(new int[]{17892609, 14700600, 67437636}),
                    new Bitboard(new int[]{35784706, 29401200, 657544}),
                    new Bitboard(new int[]{71307268, 58802400, 1052944}),
                    new Bitboard(new int[]{8396808, 117604800, 2105376}),
                    new Bitboard(new int[]{16793616, 100729216, 4210752})
            },
            {
                    new Bitboard(new int[]{2105376, 525828, 2099203}),
                    new Bitboard(new int[]{4210752, 1314312, 4198407}),
                    new Bitboard(new int[]{8421504, 2628625, 8397326}),
                    new Bitboard(new int[]{17105152, 5257250, 17056796}),
                    new Bitboard(new int[]{34210304, 10514500, 34113592}),
                    new Bitboard(new int[]{68158465, 21029000, 68227184}),
                    new Bitboard(new int[]{2099202, 42058000, 2236640}),
                    new Bitboard(new int[]{4198404, 84115488, 4211136}),
                    new Bitboard(new int[]{8396808, 33751104, 8421760})
            },
            {
                    new Bitboard(new int[]{4210752, 788488, 1050114}),
                    new Bitboard(new int[]{8421504, 1839120, 2100741}),
                    new Bitboard(new int[]{16843008, 3678752, 4463626}),
                    new Bitboard(new int[]{33685504, 7357505, 8927252}),
                    new Bitboard(new int[]{67371008, 14715010, 17854504}),
                    new Bitboard(new int[]{524800, 29430020, 35709008}),
                    new Bitboard(new int[]{1049601, 58859528, 71418016}),
                    new Bitboard(new int[]{2099202, 117456912, 8618304}),
                    new Bitboard(new int[]{4198404, 100696096, 16973952})
            },
            {
                    new Bitboard(new int[]{8421504, 1052688, 787459}),
                    new Bitboard(new int[]{16843008, 2105376, 1837575}),
                    new Bitboard(new int[]{33685504, 4472896, 3675150}),
                    new Bitboard(new int[]{67108864, 8946304, 7350300}),
                    new Bitboard(new int[]{0, 17892609, 14700600}),
                    new Bitboard(new int[]{262144, 35784706, 29401200}),
                    new Bitboard(new int[]{524800, 71307268, 58802400}),
                    new Bitboard(new int[]{1049601, 8396808, 117604800}),
                    new Bitboard(new int[]{2099202, 16793616, 100729216})
            },
            {
                    new Bitboard(new int[]{16843008, 2105376, 525828}),
                    new Bitboard(new int[]{33685504, 4210752, 1314312}),
                    new Bitboard(new int[]{67108864, 8421504, 2628625}),
                    new Bitboard(new int[]{0, 17105152, 5257250}),
                    new Bitboard(new int[]{0, 34210304, 10514500}),
                    new Bitboard(new int[]{0, 68158465, 21029000}),
                    new Bitboard(new int[]{262144, 2099202, 42058000}),
                    new Bitboard(new int[]{524800, 4198404, 84115488}),
                    new Bitboard(new int[]{1049601, 8396808, 33751104})
            }
    };

    /**
     * Dragon's (promoted rook's) moves, in the [row - 1][column - 1] layout. Both table sets map
     * piece type 14 here, so lookups ignore the side.
     */
    private static final Bitboard[][] dragonAttacks = {
            {
                    new Bitboard(new int[]{264190, 262657, 262657}),
                    new Bitboard(new int[]{528381, 525314, 525314}),
                    new Bitboard(new int[]{1056251, 1050628, 1050628}),
                    new Bitboard(new int[]{2111991, 2101256, 2101256}),
                    new Bitboard(new int[]{4223471, 4202512, 4202512}),
                    new Bitboard(new int[]{8446431, 8405024, 8405024}),
                    new Bitboard(new int[]{16892351, 16810048, 16810048}),
                    new Bitboard(new int[]{33784191, 33620096, 33620096}),
                    new Bitboard(new int[]{67305727, 67240192, 67240192})
            },
            {
                    new Bitboard(new int[]{1047555, 262657, 262657}),
                    new Bitboard(new int[]{2095623, 525314, 525314}),
                    new Bitboard(new int[]{3929614, 1050628, 1050628}),
                    new Bitboard(new int[]{7597596, 2101256, 2101256}),
                    new Bitboard(new int[]{14933560, 4202512, 4202512}),
                    new Bitboard(new int[]{29605488, 8405024, 8405024}),
                    new Bitboard(new int[]{58949344, 16810048, 16810048}),
                    new Bitboard(new int[]{117637056, 33620096, 33620096}),
                    new Bitboard(new int[]{100794240, 67240192, 67240192})
            },
            {
                    new Bitboard(new int[]{133694977, 262659, 262657}),
                    new Bitboard(new int[]{133434882, 525319, 525314}),
                    new Bitboard(new int[]{132914180, 1050638, 1050628}),
                    new Bitboard(new int[]{131872776, 2101276, 2101256}),
                    new Bitboard(new int[]{129789968, 4202552, 4202512}),
                    new Bitboard(new int[]{125624352, 8405104, 8405024}),
                    new Bitboard(new int[]{117293120, 16810208, 16810048}),
                    new Bitboard(new int[]{100630656, 33620416, 33620096}),
                    new Bitboard(new int[]{67043584, 67240320, 67240192})
            },
            {
                    new Bitboard(new int[]{786945, 264190, 262657}),
                    new Bitboard(new int[]{1836034, 528381, 525314}),
                    new Bitboard(new int[]{3672068, 1056251, 1050628}),
                    new Bitboard(new int[]{7344136, 2111991, 2101256}),
                    new Bitboard(new int[]{14688272, 4223471, 4202512}),
                    new Bitboard(new int[]{29376544, 8446431, 8405024}),
                    new Bitboard(new int[]{58753088, 16892351, 16810048}),
                    new Bitboard(new int[]{117506176, 33784191, 33620096}),
                    new Bitboard(new int[]{100794624, 67305727, 67240192})
            },
            {
                    new Bitboard(new int[]{262657, 1047555, 262657}),
                    new Bitboard(new int[]{525314, 2095623, 525314}),
                    new Bitboard(new int[]{1050628, 3929614, 1050628}),
                    new Bitboard(new int[]{2101256, 7597596, 2101256}),
                    new Bitboard(new int[]{4202512, 14933560, 4202512}),
                    new Bitboard(new int[]{8405024, 29605488, 8405024}),
                    new Bitboard(new int[]{16810048, 58949344, 16810048}),
                    new Bitboard(new int[]{33620096, 117637056, 33620096}),
                    new Bitboard(new int[]{67240192, 100794240, 67240192})
            },
            {
                    new Bitboard(new int[]{262657, 133694977, 262659}),
                    new Bitboard(new int[]{525314, 133434882, 525319}),
                    new Bitboard(new int[]{1050628, 132914180, 1050638}),
                    new Bitboard(new int[]{2101256, 131872776, 2101276}),
                    new Bitboard(new int[]{4202512, 129789968, 4202552}),
                    new Bitboard(new int[]{8405024, 125624352, 8405104}),
                    new Bitboard(new int[]{16810048, 117293120, 16810208}),
                    new Bitboard(new int[]{33620096, 100630656, 33620416}),
                    new Bitboard(new int[]{67240192, 67043584, 67240320})
            },
            {
                    new Bitboard(new int[]{262657, 786945, 264190}),
                    new Bitboard(new int[]{525314, 1836034, 528381}),
                    new Bitboard(new int[]{1050628, 3672068, 1056251}),
                    new Bitboard(new int[]{2101256, 7344136, 2111991}),
                    new Bitboard(new int[]{4202512, 14688272, 4223471}),
                    new Bitboard(new int[]{8405024, 29376544, 8446431}),
                    new Bitboard(new int[]{16810048, 58753088, 16892351}),
                    new Bitboard(new int[]{33620096, 117506176, 33784191}),
                    new Bitboard(new int[]{67240192, 100794624, 67305727})
            },
            {
                    new Bitboard(new int[]{262657, 262657, 1047555}),
                    new Bitboard(new int[]{525314, 525314, 2095623}),
                    new Bitboard(new int[]{1050628, 1050628, 3929614}),
                    new Bitboard(new int[]{2101256, 2101256, 7597596}),
                    new Bitboard(new int[]{4202512, 4202512, 14933560}),
                    new Bitboard(new int[]{8405024, 8405024, 29605488}),
                    new Bitboard(new int[]{16810048, 16810048, 58949344}),
                    new Bitboard(new int[]{33620096, 33620096, 117637056}),
                    new Bitboard(new int[]{67240192, 67240192, 100794240})
            },
            {
                    new Bitboard(new int[]{262657, 262657, 133694977}),
                    new Bitboard(new int[]{525314, 525314, 133434882}),
                    new Bitboard(new int[]{1050628, 1050628, 132914180}),
                    new Bitboard(new int[]{2101256, 2101256, 131872776}),
                    new Bitboard(new int[]{4202512, 4202512, 129789968}),
                    new Bitboard(new int[]{8405024, 8405024, 125624352}),
                    new Bitboard(new int[]{16810048, 16810048, 117293120}),
                    new Bitboard(new int[]{33620096, 33620096, 100630656}),
                    new Bitboard(new int[]{67240192, 67240192, 67043584})
            }
    };

    /**
     * The table set used by attackMask for black, indexed by piece type. Index 0 is null, so
     * attackMask with a piece type of 0 throws NullPointerException. Several indexes point to the
     * same array object rather than to copies. Keep this array's length and ordering in step with
     * whiteAttackTables.
     */
    private static final Bitboard[][][] blackAttackTables = {
            null,                // 0
            blackPawnAttacks,    // 1
            blackLanceAttacks,   // 2
            blackKnightAttacks,  // 3
            blackSilverAttacks,  // 4
            blackGoldAttacks,    // 5
            bishopAttacks,       // 6
            rookAttacks,         // 7
            kingAttacks,         // 8
            blackGoldAttacks,    // 9
            blackGoldAttacks,    // 10
            blackGoldAttacks,    // 11
            blackGoldAttacks,    // 12
            horseAttacks,        // 13
            dragonAttacks        // 14
    };

    /**
     * The table set used by attackMask for white, indexed by piece type. Indexes 6, 7, 8, 13 and 14
     * hold the same arrays as blackAttackTables. Types 1 to 5 and 9 to 12 differ
     * between the two sets.
     */
    private static final Bitboard[][][] whiteAttackTables = {
            null,                // 0
            whitePawnAttacks,    // 1
            whiteLanceAttacks,   // 2
            whiteKnightAttacks,  // 3
            whiteSilverAttacks,  // 4
            whiteGoldAttacks,    // 5
            bishopAttacks,       // 6
            rookAttacks,         // 7
            kingAttacks,         // 8
            whiteGoldAttacks,    // 9
            whiteGoldAttacks,    // 10
            whiteGoldAttacks,    // 11
            whiteGoldAttacks,    // 12
            horseAttacks,        // 13
            dragonAttacks        // 14
    };

    /**
     * Nine entries reached through columnMask. Entry i is indexed by the column minus one. Each
     * entry repeats the same int value in all three of its parts.
     */
    private static final Bitboard[] columnMasks = {
            new Bitboard(new int[]{262657, 262657, 262657}),
            new Bitboard(new int[]{525314, 525314, 525314}),
            new Bitboard(new int[]{1050628, 1050628, 1050628}),
            new Bitboard(new int[]{2101256, 2101256, 2101256}),
            new Bitboard(new int[]{4202512, 4202512, 4202512}),
            new Bitboard(new int[]{8405024, 8405024, 8405024}),
            new Bitboard(new int[]{16810048, 16810048, 16810048}),
            new Bitboard(new int[]{33620096, 33620096, 33620096}),
            new Bitboard(new int[]{67240192, 67240192, 67240192})
    };

    /**
     * Returns the board with all squares of one column set.
     *
     * @param index the column, from 1 to 9
     * @return a board with every square of the column <code>index</code> set
     */
    public static Bitboard columnMask(final int index) {
        // Subtracting 1 maps the 1-based column onto the array, so columnMask(1) returns entry 0.
        // An index outside 1 to 9 throws ArrayIndexOutOfBoundsException.
        return columnMasks[index - 1];
    }

    /**
     * Returns the squares that the piece type <code>pt</code> holds at the start for one side.
     *
     * @param pt    the piece type
     * @param black selects black's or white's squares
     * @return the mask for the given piece type
     */
    public static Bitboard initialPieces(final int pt, final boolean black) {
        // Picks the array by side and then reads entry pt directly, so initialPieces(1, false)
        // returns whiteInitialPieces[1]. A pt of 0 returns null for either side rather than
        // throwing, which differs from attackMask. A pt below 0 or above 14 throws
        // ArrayIndexOutOfBoundsException. Types 9 to 14 return boards built from three zeros.
        return black ? blackInitialPieces[pt] : whiteInitialPieces[pt];
    }

    /**
     * Returns the attack mask stored for the piece type at the given square.
     *
     * @param pt      the piece type
     * @param black   selects between the two table sets
     * @param column  the column of the square, from 1 to 9
     * @param row     the row of the square, from 1 to 9
     * @return the attack mask for the given piece type and square
     */
    public static Bitboard attackMask(final int pt, final boolean black, final int column, final int row) {
        // The side picks the table set before any indexing, and the row is indexed before the
        // column even though column comes first in the parameters. For example, attackMask(4,
        // true, 2, 9) reads blackAttackTables[4][8][1], which is blackSilverAttacks[8][1]. The
        // result depends only on type, side and square, since no board occupancy is passed in.
        // Types 5 and 9 to 12 of one side return the same object for the same square. A row or
        // column outside 1 to 9, or a pt above 14 or below 0, throws
        // ArrayIndexOutOfBoundsException.
        return black
                ? blackAttackTables[pt][row - 1][column - 1]
                : whiteAttackTables[pt][row - 1][column - 1];
    }
}
