/*
 * Keeps the single local user as a Gson JSON string under "key_user" in the private "user_db"
 * preferences file. saveLocalUser serializes the user, getLocalUser parses it back, and
 * clearLocalUser empties the whole file.
 */
package com.brireza.shogi.brilenix.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.google.gson.Gson;

final public class SharedPreferencesUserStore implements UserSession.UserStore {

    private Context context;

    public SharedPreferencesUserStore(final Context context) {
        if (context == null) {
            throw new IllegalStateException("context is not set");
        }
        this.context = context;
    }

    @Override
    public LocalUser getLocalUser() {
        final SharedPreferences prefs = context.getSharedPreferences("user_db", Context.MODE_PRIVATE);
        final String localUser = prefs.getString("key_user", null);

        // Returns null when nothing was saved; otherwise a new LocalUser is built from the JSON on
        // every call.
        return localUser != null ? new Gson().fromJson(localUser, LocalUser.class) : null;
    }

    @Override
    public void saveLocalUser(final LocalUser user) {
        if (user == null) {
            // Null is rejected up front; clearLocalUser is the way to remove the user.
            throw new IllegalArgumentException("user cannot be null");
        }
        final SharedPreferences.Editor editor = context.getSharedPreferences("user_db",
                Context.MODE_PRIVATE).edit();
        editor.putString("key_user", new Gson().toJson(user));
        editor.apply();
    }

    @Override
    public void clearLocalUser() {
        // clear removes every key in "user_db", not only "key_user".
        context.getSharedPreferences("user_db", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
