/*
 * Drives the clan screens the way users do: creating a clan, finding it through search, joining
 * and leaving, and create's error and cancel paths. Each test logs in a user by writing an account
 * and rating to the database first. It then builds `CreateClanActivity` or `ClanActivity`, taps
 * its views, and waits with `until` for the asynchronous results. Results are checked in the UI,
 * in the session's user and in the database's clans node. `close` finishes a screen the way Back
 * does, and `openFromSearch` goes from the search list to a clan's info on the same controller.
 */
package com.brireza.shogi.brilenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brireza.shogi.brilenix.activity.ClanActivity;
import com.brireza.shogi.brilenix.activity.CreateClanActivity;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import gameserver.GameServer;

/** Clans as users drive them: create, search, open the info, join and leave. */
@RunWith(RobolectricTestRunner.class)
public class ClanTest extends TestSupport {
    @Before
    public void setUp() {
        // `idle()` runs right after the reset, so each test starts with nothing left queued.
        resetStandIns();
        idle();
    }

    @After
    public void tearDown() {
        UserSession.clear();
        // Disconnecting after signing out keeps the API's connection from carrying over into the
        // next test.
        ApiClient.getInstance().disconnect();
    }

    @Test
    public void oneCreatesAClanAnotherFindsJoinsAndLeavesIt() throws Exception {
        String taro = login("taro@example.com", "Taro", 1400);
        ActivityController<CreateClanActivity> create = Robolectric.buildActivity(CreateClanActivity.class).setup();
        View form = create.get().findViewById(R.id.fragment_container);
        ((TextView) form.findViewById(R.id.clan_name_edit_text)).setText("Hawks");
        ((TextView) form.findViewById(R.id.clan_introduction_edit_text)).setText("We play fast");
        // The create button is enabled once the name is valid; "Hawks" is 5 characters, inside the
        // allowed 2 to 16.
        assertTrue(form.findViewById(R.id.create_clan_button).isEnabled());
        form.findViewById(R.id.create_clan_button).performClick();
        idle();
        // A progress dialog covers the screen while the create request is pending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        until(create.get()::isFinishing);
        close(create);
        Map<?, ?> clans = (Map<?, ?>) FirebaseDatabase.getInstance().read("clans");
        // Exactly one clan exists, so its only key is the new clan's id.
        assertEquals(1, clans.size());
        String clanId = (String) clans.keySet().iterator().next();

        // Jiro's rating of 1500 is above Taro's 1400, which decides the member order checked
        // below.
        login("jiro@example.com", "Jiro", 1500);
        ActivityController<ClanActivity> info = openFromSearch("Hawks");
        until(() -> texts(info.get()).contains("Taro"));
        assertTrue(texts(info.get()).containsAll(List.of(clanId, "Hawks", "We play fast")));
        // A user who is not a member sees the join button and no leave button.
        assertFalse(info.get().findViewById(R.id.clan_leave_button).isShown());
        info.get().findViewById(R.id.clan_join_button).performClick();
        until(info.get()::isFinishing);
        close(info);
        // Joining updates the signed-in user's clan id in the session, not only in the database.
        assertEquals(clanId, UserSession.getCurrentUser().getClanId());

        // Jiro is listed among the members, above Taro by rating, and leaves after confirming.
        ActivityController<ClanActivity> own = openFromSearch("Hawks");
        until(() -> texts(own.get()).contains("Taro") && texts(own.get()).contains("Jiro"));
        // The drawer's clan chat now shows Jiro's clan.
        assertEquals("Hawks", ((TextView) own.get().findViewById(R.id.clan_name_button)).getText().toString());
        assertEquals(View.VISIBLE, own.get().findViewById(R.id.clan_layout).getVisibility());
        List<String> shown = texts(own.get());
        // Members are listed by rating, highest first: Jiro (1500) comes before Taro (1400).
        assertTrue(shown.indexOf("Jiro") < shown.indexOf("Taro"));
        assertFalse(own.get().findViewById(R.id.clan_join_button).isShown());
        // Leaving first asks for confirmation; the dialog's positive button confirms it.
        own.get().findViewById(R.id.clan_leave_button).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(own.get()::isFinishing);
        close(own);
        assertNull(UserSession.getCurrentUser().getClanId());
        // After leaving, the clan's member list in the database holds only its creator.
        assertEquals(List.of(taro), FirebaseDatabase.getInstance().read("clans/" + clanId + "/members"));
    }

    @Test
    public void createShowsTheNameErrorAndANetworkError() throws Exception {
        login("taro@example.com", "Taro", 1400);
        ActivityController<CreateClanActivity> create = Robolectric.buildActivity(CreateClanActivity.class).setup();
        CreateClanActivity activity = create.get();
        TextView name = activity.findViewById(R.id.clan_name_edit_text);
        View button = activity.findViewById(R.id.create_clan_button);
        // The error text is built with the bounds 2 and 16, the same way the screen builds it.
        String lengthError = activity.getString(R.string.error_name_length, 2, 16);
        // One character is below the minimum of 2, so the error shows and the button is disabled.
        name.setText("H");
        assertTrue(texts(activity).contains(lengthError));
        assertFalse(button.isEnabled());
        // "Hawks of the Sky!" is 17 characters, one over the maximum of 16.
        name.setText("Hawks of the Sky!");
        assertTrue(texts(activity).contains(lengthError));
        assertFalse(button.isEnabled());
        // "HawksHawksHawks!" is exactly 16 characters, so it is accepted.
        name.setText("HawksHawksHawks!");
        assertFalse(texts(activity).contains(lengthError));
        assertTrue(button.isEnabled());

        // The server has lost the session: the request fails and the error dialog shows.
        GameServer.INSTANCE.reset();
        button.performClick();
        // The error dialog shows up as a fragment with the tag "error_dialog" once the failed
        // answer arrives.
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
        assertEquals(activity.getString(R.string.error_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The progress dialog's fragment is removed when the error shows.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
        assertFalse(activity.isFinishing());
        // Nothing was written under clans, so the failed request left no partial clan behind.
        assertNull(FirebaseDatabase.getInstance().read("clans"));
        close(create);
    }

    @Test
    public void leavingTheCreateScreenBeforeTheAnswerKeepsTheClan() throws Exception {
        login("taro@example.com", "Taro", 1400);
        ActivityController<CreateClanActivity> create = Robolectric.buildActivity(CreateClanActivity.class).setup();
        ((TextView) create.get().findViewById(R.id.clan_name_edit_text)).setText("Hawks");
        // The screen is closed right after the click, before the server answers.
        create.get().findViewById(R.id.create_clan_button).performClick();
        close(create);
        // The screen below resumes.
        OnlineStatus.getInstance().setOnline(true);
        // The request still finishes, and the session's user gets the clan id and name.
        until(() -> UserSession.getCurrentUser().getClanId() != null);
        assertEquals("Hawks", UserSession.getCurrentUser().getClanName());
        // That screen is left too, which stops the chat monitor it started.
        OnlineStatus.getInstance().setOnline(false);
    }

    /** Opens the clan search and taps the clan's row; the info screen replaces the list (singleTop). */
    private static ActivityController<ClanActivity> openFromSearch(String name) throws Exception {
        // Built without extras, the clan screen opens on the search list.
        ActivityController<ClanActivity> clan = Robolectric.buildActivity(ClanActivity.class).setup();
        until(() -> texts(clan.get()).contains(name));
        clickText(clan.get().getWindow().getDecorView(), name);
        Intent intent = shadowOf(clan.get()).getNextStartedActivity();
        assertEquals(ClanActivity.class.getName(), intent.getComponent().getClassName());
        // `newIntent` sends the info intent to the same activity, as singleTop does, and returns
        // the same controller.
        return clan.newIntent(intent);
    }

    /** Creates an account with name and rating and logs it in as the app's user. */
    private String login(String email, String name, int rating) throws Exception {
        // As a resumed activity does, so that DelayedTaskQueue runs the login's callbacks.
        OnlineStatus.getInstance().setOnline(true);
        String uid = createAccount(email, name);
        // The rating is written before logging in, so the logged-in user is loaded with it.
        FirebaseDatabase.getInstance().write("users/" + uid + "/rating", rating);
        logIn(email);
        return uid;
    }

    /** Leaves the screen as back does. */
    private static void close(ActivityController<?> controller) {
        // `finish` is called before the lifecycle steps, so the activity is finishing while it
        // pauses and stops, as it is after Back.
        controller.get().finish();
        controller.pause().stop().destroy();
        // The idle call lets work queued by the teardown run before the next step.
        idle();
    }

    static List<String> texts(Activity activity) {
        // The clan screen's fragment container is searched when it exists, which keeps drawer
        // texts out of the list; otherwise the whole window is searched.
        return texts(activity.findViewById(R.id.clan_fragment_container) != null
                ? activity.findViewById(R.id.clan_fragment_container) : activity.getWindow().getDecorView());
    }

}
