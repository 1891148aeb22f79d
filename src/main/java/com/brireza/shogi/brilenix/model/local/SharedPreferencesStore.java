/*
 * Persists game session flags and the blocked user list in the private "preferences_db"
 * SharedPreferences file for GameState.PreferenceStore. Each method opens the file through the
 * stored Context and either reads a value with a default or writes through an editor with apply,
 * so this object caches no state of its own. The game sound flag is the exception: it is read from
 * the app's default preferences file under a key taken from string resources.
 */
package com.brireza.shogi.brilenix.model.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;

import java.util.HashSet;
import java.util.Set;

final public class SharedPreferencesStore implements GameState.PreferenceStore {

    /**
     * Checked for null in the constructor, so the later methods use it directly.
     */
    private Context context;

    public SharedPreferencesStore(final Context context) {
        if (context == null) {
            // A null context fails here, at construction, rather than on the first read or write.
            throw new IllegalStateException("context is not set");
        }
        this.context = context;
    }

    @Override
    public void addBlockedUser(final String username) {
        final SharedPreferences prefs = context.getSharedPreferences("preferences_db",
                Context.MODE_PRIVATE);

        // copy, since the set returned by SharedPreferences must not be modified
        final Set<String> blockedUsers = new HashSet<String>(
                prefs.getStringSet("key_blocked_users", new HashSet<String>()));
        // Adding a name that is already present leaves the set unchanged, so duplicates are never
        // stored.
        blockedUsers.add(username);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("key_blocked_users", blockedUsers);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getBlockedUsers already sees the new name.
        editor.apply();
    }

    @Override
    public void setSearchingNetworkGame(boolean value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("preferences_db",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_searching_network_game", value);
        editor.apply();
    }

    @Override
    public boolean isNavigatedToRegistration() {
        return context.getSharedPreferences("preferences_db",
                Context.MODE_PRIVATE).getBoolean("key_is_navigated_to_registration", false);
    }

    @Override
    public void setNavigatedToRegistration() {
        final SharedPreferences.Editor editor = context.getSharedPreferences("preferences_db",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_is_navigated_to_registration", true);
        editor.apply();
    }

    @Override
    public void setHasNetworkGameToAccept(boolean value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("preferences_db",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("has_network_game_to_accept", value);
        editor.apply();
    }

    @Override
    public Set<String> getBlockedUsers() {
        // A missing key yields a fresh empty set; otherwise the set comes straight from
        // SharedPreferences.
        return context.getSharedPreferences("preferences_db",
                Context.MODE_PRIVATE).getStringSet("key_blocked_users", new HashSet<String>());
    }

    @Override
    public void clearBlockedUsers() {
        final SharedPreferences.Editor editor = context.getSharedPreferences("preferences_db",
                Context.MODE_PRIVATE).edit();
        // Writes an empty set instead of removing the key, so readers get an empty set either way.
        editor.putStringSet("key_blocked_users", new HashSet<String>());
        editor.apply();
    }

    @Override
    public boolean isGameSoundEnabled() {
        // Defaults to true, so sound counts as enabled until false is stored under this key.
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE).getBoolean(context.getString(R.string.pref_key_game_sound), true);
    }

    @Override
    public boolean isSearchingNetworkGame() {
        // Both network game flags default to false when they were never written.
        return context.getSharedPreferences("preferences_db",
                Context.MODE_PRIVATE).getBoolean("is_searching_network_game", false);
    }

    @Override
    public boolean hasNetworkGameToAccept() {
        return context.getSharedPreferences("preferences_db",
                Context.MODE_PRIVATE).getBoolean("has_network_game_to_accept", false);
    }
}
