package com.brireza.shogi.brilenix.appcommon.service;

import android.util.Patterns;

/**
 * Checks the form of a mail address.
 */
public final class EmailValidator {
    private EmailValidator() {}

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
