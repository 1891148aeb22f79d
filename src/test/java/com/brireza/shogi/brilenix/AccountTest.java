/*
 * Drives account flows through MainMenuActivity and RegisterActivity under Robolectric, asserting
 * on the toolbar title, toasts, UserSession and the FirebaseAuth and FirebaseDatabase instances.
 * registerTaro builds the menu and follows the RegisterActivity it starts. It registers Taro by
 * email and password or by Google, and returns the menu's controller. Each test begins with
 * registerTaro, then logs out, logs in, resets or replaces a password through dialogs tagged
 * "dialog", waiting with until before each assertion.
 */
package com.brireza.shogi.brilenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.activity.RegisterActivity;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Accounts as a user drives them from the main menu: register, log out, log in, reset password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {
    @Before
    public void setUp() {
        // Called before every test, so each test's registerTaro expects the first start to open
        // RegisterActivity again.
        resetStandIns();
    }

    /** Gives back the result of the sign-in activity the screen started (Google or Facebook). */
    static void signIn(Activity activity) {
        // The started intent is handed back as the result data with RESULT_OK, so the screen
        // receives a successful sign-in result for its own request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, request);
    }

    /** The first start opens RegisterActivity: Taro, then an account by email and password or by Google. */
    static ActivityController<MainMenuActivity> registerTaro(boolean google) throws InterruptedException {
        // setup() takes the menu through create, start and resume, and its first start must launch
        // RegisterActivity, checked below.
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = controller.get();
        idle();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        // The register screen is built from the exact intent the menu started, so any extras on it
        // reach RegisterActivity.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        View root = register.getWindow().getDecorView();
        type(root, R.id.username_edit_text, "Taro");
        root.findViewById(R.id.next_button).performClick();
        // The register button exists only on the step shown after the name is accepted with
        // next_button.
        until(() -> root.findViewById(R.id.register_button) != null);
        if (google) {
            root.findViewById(R.id.google_login_button).performClick();
            signIn(register);
        } else {
            // A badly formed email is named, and the account is made once it is mended.
            type(root, R.id.email_edit_text, "taro.example");
            type(root, R.id.password_edit_text, "gin");
            root.findViewById(R.id.register_button).performClick();
            until(() -> register.getString(R.string.invalid_email_address).equals(ShadowToast.getTextOfLatestToast()));
            type(root, R.id.email_edit_text, "taro@example.com");
            type(root, R.id.password_edit_text, "secret1");
            root.findViewById(R.id.register_button).performClick();
        }
        // Registration is complete once RegisterActivity finishes; pausing and resuming the menu
        // then brings it back to the foreground, as on return from that screen.
        until(register::isFinishing);
        controller.pause().resume();
        idle();
        return controller;
    }

    static String taroTitle(MainMenuActivity menu) {
        // The expected title formats toolbar_name with the name and the first entry of
        // game_class_array, the class a newly registered user is expected to show.
        return menu.getString(R.string.toolbar_name, "Taro", menu.getResources().getStringArray(R.array.game_class_array)[0]);
    }

    @Test
    public void registerLogOutAndLogInAgainFromTheDialog() throws Exception {
        MainMenuActivity menu = registerTaro(false).get();
        assertEquals(taroTitle(menu), text(menu, R.id.toolbar_title));
        // The name typed at registration is expected under users/<uid>/name for the signed-in uid.
        assertEquals("Taro", FirebaseDatabase.getInstance().read("users/" + UserSession.getCurrentUser().getUid() + "/name"));

        shadowOf(menu).clickMenuItem(R.id.action_logout);
        idle();
        assertNull(UserSession.getCurrentUser());
        assertEquals(menu.getString(R.string.logout_message), ShadowToast.getTextOfLatestToast());
        // After logout the toolbar title is expected to be empty.
        assertEquals("", text(menu, R.id.toolbar_title));

        View login = openLogin(menu);
        TextView error = (TextView) login.findViewById(R.id.login_error);
        type(login, R.id.login_email, "taro@example.com");
        type(login, R.id.login_password, "wrong-password");
        login.findViewById(R.id.login_button).performClick();
        // A wrong password keeps the dialog open and is expected to show error_invalid_password in
        // login_error.
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(menu.getString(R.string.error_invalid_password), error.getText().toString());

        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_button).performClick();
        // A successful login removes the fragment tagged "dialog", after which the title shows
        // Taro again.
        until(() -> menu.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals(taroTitle(menu), text(menu, R.id.toolbar_title));
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        idle();
    }

    @Test
    public void forgotPasswordRequestsTheResetForTheEmailGiven() throws Exception {
        MainMenuActivity menu = registerTaro(false).get();
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        View login = openLogin(menu);
        login.findViewById(R.id.forgot_password_button).performClick();
        // The reset dialog is found under the same "dialog" tag as the login dialog, so the wait
        // also requires its view to contain create_account_email.
        until(() -> menu.getSupportFragmentManager().findFragmentByTag("dialog") != null && menu.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null
                && menu.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.create_account_email) != null);
        View reset = menu.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        type(reset, R.id.create_account_email, "taro@example.com");
        reset.findViewById(R.id.create_account_button).performClick();
        TextView info = (TextView) reset.findViewById(R.id.create_account_info);
        until(() -> menu.getString(R.string.reset_password_success).equals(info.getText().toString()));
        // Exactly one reset request is expected, for Taro's address.
        assertEquals("[taro@example.com]", FirebaseAuth.getInstance().api.resets.toString());
    }

    @Test
    public void googleSignUpAndGoogleLoginFromTheDialogAreTheSameAccount() throws Exception {
        MainMenuActivity menu = registerTaro(true).get();
        // The uid from the Google registration is kept to check that the later Google login from
        // the dialog lands on the same account.
        String uid = UserSession.getCurrentUser().getUid();
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        openLogin(menu).findViewById(R.id.google_login_button).performClick();
        signIn(menu);
        until(() -> menu.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals(uid, UserSession.getCurrentUser().getUid());
        assertEquals(taroTitle(menu), text(menu, R.id.toolbar_title));
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        idle();
    }

    @Test
    public void temporaryPasswordIsReplacedThroughTheNamePasswordDialog() throws Exception {
        MainMenuActivity menu = registerTaro(false).get();
        submitNewPassword(menu);
        until(() -> menu.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        // The new password is expected for Taro's email in place of secret1, and the temporary
        // flag is expected to be cleared.
        assertEquals("newpass1", FirebaseAuth.getInstance().api.passwords.get("taro@example.com"));
        assertFalse(UserSession.getCurrentUser().hasTemporaryPassword());
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        idle();
    }

    @Test
    public void theMenuTurnedWhileTheNewPasswordIsSentKeepsIt() throws Exception {
        ActivityController<MainMenuActivity> controller = registerTaro(false);
        submitNewPassword(controller.get());
        // recreate() destroys and rebuilds the menu right after the click, while the change may
        // still be pending; the wait below checks that it still completes.
        controller.recreate();
        until(() -> !UserSession.getCurrentUser().hasTemporaryPassword());
        assertEquals("newpass1", FirebaseAuth.getInstance().api.passwords.get("taro@example.com"));
    }

    /** Taro's password stored as a temporary one: the name and password dialog replaces it. */
    private static void submitNewPassword(MainMenuActivity menu) throws InterruptedException {
        // Marks the current user as holding temporary password secret1 and stores it with
        // UserSession.setLocal before the dialog is shown.
        LocalUser user = UserSession.getCurrentUser();
        user.setEmail("taro@example.com");
        user.setTemporaryPassword("secret1");
        user.setHasTemporaryPassword(true);
        UserSession.setLocal(user);
        menu.showUserInfoDialog();
        until(() -> menu.getSupportFragmentManager().findFragmentByTag("dialog") != null && menu.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        View dialog = menu.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        type(dialog, R.id.new_password_field_1, "newpass1");
        type(dialog, R.id.new_password_field_2, "newpass1");
        // Both fields carry the same value; the click only sends the change, and each caller waits
        // for the outcome itself.
        dialog.findViewById(R.id.submit_button).performClick();
    }
}
