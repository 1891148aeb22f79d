/*
 * Tests the settings screen, the invite and sound playback by running MainMenuActivity under
 * Robolectric and opening each other screen from the intent the menu started. A MediaPlayer create
 * listener collects every player the app makes. This lets putSoundsInAComputerGame count the
 * put-piece sounds of a short computer game before and after the game-sound switch is toggled. The
 * open and close helpers keep one screen in front at a time: the menu pauses while another screen
 * is up and resumes before that screen is destroyed.
 */
package com.brireza.shogi.brilenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brireza.shogi.brilenix.activity.GameActivity;
import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.activity.SettingsActivity;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings (game sound, clear blocked users, software license), the invite, and the game sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {
    private ActivityController<MainMenuActivity> menuScreen;
    private MainMenuActivity menu;
    /**
     * Shadows of every MediaPlayer created since the listener was set; putSoundsInAComputerGame
     * clears it before each game.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void startMenu() {
        // Set before the menu is built, so players the menu creates are recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        menuScreen = Robolectric.buildActivity(MainMenuActivity.class).setup();
        menu = menuScreen.get();
        idle();
        registerSounds();
    }

    @After
    public void closeMenu() {
        // Runs the menu to destroyed after each test; the idle lets the callbacks this posts run
        // within the test.
        menuScreen.pause().stop().destroy();
        idle();
    }

    /** The screen the menu started comes to the front; the menu pauses. */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent started) {
        // The menu pauses before the new screen resumes, and close resumes it before that screen
        // stops, the order Android uses when screens switch.
        menuScreen.pause();
        ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
        idle();
        return screen;
    }

    /** Back to the menu. */
    private void close(ActivityController<?> screen) {
        screen.pause();
        menuScreen.resume();
        screen.stop().destroy();
        idle();
    }

    private ActivityController<SettingsActivity> openSettings() {
        shadowOf(menu).clickMenuItem(R.id.action_settings);
        // Builds SettingsActivity from the intent the menu item started.
        return open(SettingsActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    private static ListView list(ActivityController<SettingsActivity> settings) {
        ListView list = (ListView) settings.get().findViewById(android.R.id.list);
        // The list makes its row views only after measure and layout; a 1000 by 2000 area gives
        // the rows tap looks through.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static void tap(ListView list, int title) {
        String text = list.getContext().getString(title);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is either a TextView itself or holds its title in text1.
            TextView label = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.text1);
            if (text.contentEquals(label.getText())) {
                // Passes the index as both the position and the id.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        // Fails when no laid-out row has that title.
        throw new AssertionError("no row " + text);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // Depth first, returning the first match; for a view that is not a ViewGroup the loop
        // condition stops at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays the first moves of a computer game; returns how many put sounds were played. */
    private int putSoundsInAComputerGame() {
        players.clear();
        menu.findViewById(R.id.card_game_mode_computer_time_control_1).performClick();
        idle();
        Intent started = shadowOf(menu).getNextStartedActivity();
        ActivityController<GameActivity> game = open(GameActivity.class, started);
        // The game may give the user either side; only as black does the user move first.
        if (started.getBooleanExtra("is_black", false)) {
            // Black moves first: the pawn in front of the king, one square up.
            cell(game.get(), 5, 7).performClick();
            cell(game.get(), 5, 6).performClick();
        }
        // The computer answers (or opens) 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int puts = 0;
        for (ShadowMediaPlayer player : players) {
            // Matches players by data source, built the way MediaPlayer.create sets it for a raw
            // resource.
            if (player.getDataSource().equals(sound(R.raw.sound_put_piece))) {
                puts++;
            }
        }
        close(game);
        return puts;
    }

    @Test
    public void clearBlockedUsersEmptiesTheListAndLicenseShowsThePage() {
        // Adds one blocked user so the clear has something to remove.
        GameState.store.addBlockedUser("uid_blocked");
        ListView list = list(openSettings());
        tap(list, R.string.pref_title_clear_blocked_users);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(GameState.store.getBlockedUsers().isEmpty());
        assertEquals(menu.getString(R.string.blocked_users_cleared), ShadowToast.getTextOfLatestToast());

        tap(list, R.string.pref_title_software_license);
        AlertDialog license = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(license.isShowing());
        // The license dialog's WebView is found by its type within the dialog's window.
        WebView page = (WebView) find(license.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/software_license.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void gameSoundSwitchGatesThePutSound() {
        assertTrue(putSoundsInAComputerGame() > 0);
        ActivityController<SettingsActivity> settings = openSettings();
        // Each tap on the game-sound row toggles it: the first tap turns put sounds off, the
        // second turns them on again.
        tap(list(settings), R.string.pref_title_game_sound);
        close(settings);
        assertEquals(0, putSoundsInAComputerGame());
        settings = openSettings();
        tap(list(settings), R.string.pref_title_game_sound);
        close(settings);
        assertTrue(putSoundsInAComputerGame() > 0);
    }

    @Test
    public void inviteIsStartedForResultAndItsOutcomeLogged() {
        // events is a shared static list, cleared so that indexes 0 and 1 hold this test's events.
        FirebaseAnalytics.events.clear();
        shadowOf(menu).clickMenuItem(R.id.action_invite);
        ShadowActivity.IntentForResult invite = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(2, invite.requestCode);
        assertEquals(menu.getString(R.string.invitation_message), invite.intent.getCharSequenceExtra("message"));

        Intent sent = new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS",
                new String[] {"id1", "id2"});
        // The OK result carries two invitation ids and must log invitation_sent with ITEM_ID "2",
        // the number of ids; the cancel that follows must log invitation_canceled.
        shadowOf(menu).receiveResult(invite.intent, Activity.RESULT_OK, sent);
        shadowOf(menu).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
        List<Map.Entry<String, Bundle>> events = FirebaseAnalytics.events;
        assertEquals("invitation_sent", events.get(0).getKey());
        assertEquals("2", events.get(0).getValue().getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals("invitation_canceled", events.get(1).getKey());
    }
}
