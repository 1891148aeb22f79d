package com.brireza.shogi.brilenix.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date forms of game records.
 */
public final class DateFormats {
    /**
     * $START_TIME / $END_TIME of a CSA record; the text sorts in time order.
     */
    public static final DateFormat CSA_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
}
