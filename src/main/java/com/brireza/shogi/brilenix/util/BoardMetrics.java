/*
 * Computes the pixel size of one piece image so that nine columns fit across the display and
 * eleven rows fit in the height left over. The result is cached in static fields keyed on the
 * display width and height. The width is fitted first and the height follows the pawn drawable's
 * aspect ratio. If eleven rows would not fit below the status bar, toolbar and a 72dp strip, the
 * height is capped and the width rederived. The method is synchronized because the shared cache
 * fields are read and written together.
 */
package com.brireza.shogi.brilenix.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.common.Logger;

public final class BoardMetrics {
    /**
     * The display size the cached piece size belongs to; these fields start at 0, so the first
     * call on a real display computes.
     */
    private static int lastWidth;
    private static int lastHeight;
    private static int pieceWidth;
    private static int pieceHeight;

    public synchronized static Point getPieceSize(Context context) {
        Point ret;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics.widthPixels == lastWidth && metrics.heightPixels == lastHeight) {
            ret = new Point(pieceWidth, pieceHeight);
        } else {
            lastWidth = metrics.widthPixels;
            lastHeight = metrics.heightPixels;
            final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.pawn);
            if (drawable == null) {
                throw new IllegalStateException();
            }

            int maxPieceWidth, maxPieceHeight;
            // With enlarging on, the cap is removed; otherwise a piece never exceeds the pawn
            // drawable's natural size.
            if (context.getResources().getBoolean(R.bool.enlarge_cells_on_board) ) {
                maxPieceWidth = Integer.MAX_VALUE;
                maxPieceHeight = Integer.MAX_VALUE;
            } else {
                maxPieceWidth = drawable.getIntrinsicWidth();
                maxPieceHeight = drawable.getIntrinsicHeight();
            }

            Logger.debug("maxPieceWidth = " + maxPieceWidth + ", " + "maxPieceHeight = " + maxPieceHeight);

            int margin = (int)(context.getResources().getDimensionPixelSize(R.dimen.cell_margin) + 0.5f);
            {
                // Example: a 1080 px wide screen with a 2 px margin gives (1080 - 44) / 9 = 115,
                // and a 100 x 110 drawable then gives a height of 126.
                pieceWidth = (metrics.widthPixels - ((margin) * 11 * 2)) / 9;
                pieceHeight = (int)((double) pieceWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());

                final int statusbarHeight = (int)(context.getResources().getDimensionPixelSize(R.dimen.status_bar_height) + 0.5f);
                final int toolbarHeight= (int)(context.getResources().getDimensionPixelSize(R.dimen.toolbar_height) + 0.5f);
                // 72dp converted to pixels with rounding; at density 3 this is 216.
                final int tabInfoHeight = (int)(72 * metrics.density + 0.5f);
                final int availableHeight = metrics.heightPixels - (statusbarHeight + toolbarHeight + tabInfoHeight);
                final int boardHeight = availableHeight - margin * 11 * 2;
                final int fittingHeight = boardHeight / 11;
                if (fittingHeight < pieceHeight) {
                    pieceHeight = fittingHeight;
                    pieceWidth = (int)((double) fittingHeight * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
                }

                // 偶数に切り下げ（符号ビットも落とす）
                pieceWidth = Math.min(pieceWidth, maxPieceWidth) & 0x7ffffffe;
                // The height gets the same round-down-to-even as the width; in the example above
                // the width 115 becomes 114 while 126 stays 126.
                pieceHeight = Math.min(pieceHeight, maxPieceHeight) & 0x7ffffffe;
            }
            Logger.debug("pieceWidth = " + pieceWidth + ", "  + "pieceHeight = " + pieceHeight);

            // A new Point is returned on every call, so a caller changing it leaves the cache
            // untouched.
            ret = new Point(pieceWidth, pieceHeight);
        }
        return ret;
    }
}
