package com.brireza.shogi.brilenix.common;

/**
 * Receives every Logger line. The default body prints it, so an implementation overrides only
 * what it wants to handle itself.
 */
public interface LogListener {
    /**
     * @param priority 2 verbose, 3 debug, 4 info, 5 warn, 6 error
     */
    default void onLog(int priority, String tag, String message) {
        (priority >= 5 ? System.err : System.out).println("VDIWE".charAt(priority - 2) + "/" + tag + ": " + message);
    }
}
