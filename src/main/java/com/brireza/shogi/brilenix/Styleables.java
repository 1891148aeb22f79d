package com.brireza.shogi.brilenix;

/**
 * Attribute arrays of the app's declare-styleable resources, for obtainStyledAttributes.
 */
public final class Styleables {

    public static final class Attrs {
        /** Index 0: clickable, index 1: rotates (res/values/attrs.xml). */
        public static final int[] HolderFragment = R.styleable.HolderFragment;
    }
}
