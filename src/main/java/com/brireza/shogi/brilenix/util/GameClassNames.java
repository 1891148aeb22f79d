/*
 * Looks up a display name by index in the game_class_array string resource, which is loaded once
 * and cached statically. An index outside the array yields an empty string.
 */
package com.brireza.shogi.brilenix.util;

import android.content.Context;

import com.brireza.shogi.brilenix.R;

public final class GameClassNames {
    public static String[] resultDetailNames;
    private static String[] cachedNames;

    public static String getGameClassName(Context context, int kind) {
        if (cachedNames == null) {
            cachedNames = context.getResources().getStringArray(R.array.game_class_array);
        }
        return (kind < 0 || kind >= cachedNames.length) ? "" : cachedNames[kind];
    }
}
