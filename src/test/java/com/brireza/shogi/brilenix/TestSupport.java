package com.brireza.shogi.brilenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.shogi.brilenix.activity.BaseActivity;
import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.fragment.BoardFragment;
import com.brireza.shogi.brilenix.fragment.HolderFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import gameserver.GameServer;

/** What the app's tests share: the runner's set-up, stand-in resets, waiting, accounts, views and sounds. */
public abstract class TestSupport {

    /** Empties the auth, database and game server stand-ins. */
    public static void resetStandIns() {
        FirebaseAuth.reset();
        FirebaseDatabase.getInstance().reset();
        GameServer.INSTANCE.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the database and the main looper until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            FirebaseDatabase.getInstance().flush();
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Collects what one request of the app's ApiClient answers. */
    public static final class Probe implements ApiClient.VoidCallback, ApiClient.LocalUserCallback, ApiClient.StringCallback {
        public volatile boolean done;
        public volatile Object value;
        public volatile int error = -1;

        @Override public void onSuccess() { done = true; }
        @Override public void onLocalUser(LocalUser user) { value = user; done = true; }
        @Override public void onString(String text) { value = text; done = true; }
        @Override public void onError(int error) { this.error = error; done = true; }

        public Probe await() throws InterruptedException {
            until(() -> done);
            return this;
        }
    }

    /** Waits for a request of the app's ApiClient and asserts it did not fail. */
    public static Probe request(Consumer<Probe> call) throws InterruptedException {
        Probe probe = new Probe();
        call.accept(probe);
        assertEquals(-1, probe.await().error);
        return probe;
    }

    /** Creates an email account (password secret1) with a user node of that name; gives its uid. */
    public static String createAccount(String email, String name) throws InterruptedException {
        request(probe -> ApiClient.getInstance().createUser(email, "secret1", probe));
        String uid = FirebaseAuth.getInstance().currentUser.getUid();
        FirebaseDatabase.getInstance().write("users/" + uid + "/uid", uid);
        FirebaseDatabase.getInstance().write("users/" + uid + "/name", name);
        return uid;
    }

    /** Signs in as the login dialog does: the user goes into the session. */
    static LocalUser logIn(String email) throws InterruptedException {
        LocalUser user = (LocalUser) request(probe -> ApiClient.getInstance().loginUser(email, "secret1", probe)).value;
        assertNotNull(user);
        UserSession.setLocal(user);
        return user;
    }

    /** Creates an email account with a name, then signs in. */
    static LocalUser signIn(String email, String name) throws InterruptedException {
        createAccount(email, name);
        return logIn(email);
    }

    /** Menu Login: the login dialog's view. */
    static View openLogin(MainMenuActivity menu) throws InterruptedException {
        shadowOf(menu).clickMenuItem(R.id.action_login);
        until(() -> menu.getSupportFragmentManager().findFragmentByTag("dialog") != null && menu.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        return menu.getSupportFragmentManager().findFragmentByTag("dialog").getView();
    }

    /** Menu Login: logs in with an email account (password secret1) as the user types it. */
    static void logInThroughDialog(MainMenuActivity menu, String email) throws InterruptedException {
        View login = openLogin(menu);
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_button).performClick();
        until(() -> menu.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The next activity of that class the screen starts, skipping others; fails after 10 s. */
    static Intent started(Activity from, Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown TextView under view with that text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the shown text's view, or the nearest ancestor that takes clicks. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The board's view of a square. */
    static ImageView cell(BaseActivity activity, int file, int rank) {
        return ((BoardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.board_fragment_container)).cells[file - 1][rank - 1];
    }

    static void tap(BaseActivity activity, int file, int rank) {
        cell(activity, file, rank).performClick();
        idle();
    }

    /** The piece image on a square, negative for white's, 0 for none. */
    static int piece(BaseActivity activity, int file, int rank) {
        ImageView cell = cell(activity, file, rank);
        int image = shadowOf(cell.getDrawable()).getCreatedFromResId();
        return image == R.drawable.cell ? 0 : cell.getRotation() == 180 ? -image : image;
    }

    static HolderFragment holder(BaseActivity activity, int id) {
        return (HolderFragment) activity.getSupportFragmentManager().findFragmentById(id);
    }

    /** The source MediaPlayer.create(context, raw) plays under Robolectric. */
    static DataSource sound(int raw) {
        return DataSource.toDataSource("android.resource://com.brireza.shogi.brilenix/" + raw);
    }

    /** MediaPlayer.create gives null under Robolectric for media it has no info on. */
    static void registerSounds() {
        for (int raw : new int[] {R.raw.sound_put_piece, R.raw.sound_game_end, R.raw.sound_count_down}) {
            ShadowMediaPlayer.addMediaInfo(sound(raw), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }
}
