package com.brireza.shogi.brilenix.common;

/**
 * Log entry points for the whole app; each line goes to listener, which the application sets at
 * start, tagged with the calling class.
 */
public final class Logger {
    public static LogListener listener;

    public static void verbose(String message) {
        write(2, message);
    }

    public static void debug(String message) {
        write(3, message);
    }

    public static void log(String message) {
        write(3, message);
    }

    public static void info(String message) {
        write(4, message);
    }

    public static void warn(String message) {
        write(5, message);
    }

    public static void error(String message) {
        write(6, message);
    }

    /**
     * The simple name of the class that called into Logger.
     */
    public static String tag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(Logger.class.getName())) {
                String name = element.getClassName();
                return name.substring(name.lastIndexOf('.') + 1);
            }
        }
        return "";
    }

    private static void write(int priority, String message) {
        if (listener != null) {
            listener.onLog(priority, tag(), message);
        }
    }
}
