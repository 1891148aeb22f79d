/*
 * Drives the chat in the drawer end to end, with several users and several screens. Each test
 * signs users in and out, builds and tears down activities, and writes chat entries both through
 * the UI and directly into the database. The chat lists are read back through their visible texts.
 * `until` polls until a message shows up, because messages arrive asynchronously. The first test
 * covers global chat, opening a user's info and blocking that user. The second covers clan chat:
 * the layout shown with no account, with no clan and with a clan; the system lines for created,
 * joined, left and game start; and the screens that rows and the clan name open.
 */
package com.brireza.shogi.brilenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brireza.shogi.brilenix.activity.ClanActivity;
import com.brireza.shogi.brilenix.activity.CreateClanActivity;
import com.brireza.shogi.brilenix.activity.MainMenuActivity;
import com.brireza.shogi.brilenix.activity.RecordActivity;
import com.brireza.shogi.brilenix.activity.UserInfoActivity;
import com.brireza.shogi.brilenix.activity.WatchActivity;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.User;
import com.brireza.shogi.brilenix.model.entity.ChatItemExtension;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Global and clan chat in the drawer, a user's info and blocking a user. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends TestSupport {
    /**
     * The string resources for the two drawer tabs; `showChat` upper-cases them to find the tab to
     * tap.
     */
    private static final int GLOBAL = R.string.title_section_global_chat, CLAN = R.string.title_section_clan_chat;

    @After
    public void signOut() {
        // Clearing the session after each test keeps a signed-in user from leaking into the next
        // test.
        UserSession.clear();
    }

    @Before
    public void setUp() {
        // Reset before clearing the session, so each test starts from empty data and no signed-in
        // user.
        resetStandIns();
        UserSession.clear();
    }

    @Test
    public void globalMessageShowsToAnotherUserUntilBlocked() throws Exception {
        // Taro sends from the drawer's global chat with the keyboard's Done.
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        LocalUser taro = signIn("taro@example.com", "Taro");
        showChat(menu.get(), GLOBAL);
        EditText input = menu.get().findViewById(R.id.global_chat_edit_text);
        input.setText("hello from taro");
        // The keyboard's Done action sends the message, so no send button is needed.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The field is emptied once the message is sent; "" here shows the send went through.
        assertEquals("", input.getText().toString());
        until(() -> globalChat(menu.get()).contains("hello from taro"));
        // The sender's menu is destroyed before the session is cleared, so its presenters stop
        // while Taro is still signed in.
        menu.pause().stop().destroy();
        UserSession.clear();

        // Logged out, Hanako's menu shows the message and no input; signed in, the input is back.
        ActivityController<MainMenuActivity> other = Robolectric.buildActivity(MainMenuActivity.class).setup();
        showChat(other.get(), GLOBAL);
        EditText otherInput = other.get().findViewById(R.id.global_chat_edit_text);
        // With nobody signed in the input is disabled, although received messages still show.
        assertFalse(otherInput.isEnabled());
        until(() -> globalChat(other.get()).contains("hello from taro"));
        signIn("hanako@example.com", "Hanako");
        // Reopening the drawer restarts the chat presenters, which is how they pick up the new
        // sign-in and enable the input.
        showChat(other.get(), GLOBAL);
        assertTrue(otherInput.isShown() && otherInput.isEnabled());

        // Tapping Taro's name shows his info; blocking him takes his messages away.
        View row = rowOf(other.get().findViewById(R.id.global_chat_list), "hello from taro");
        row.findViewById(R.id.name).performClick();
        Intent shown = started(other.get(), UserInfoActivity.class);
        // The extra carries a whole `User` object, so its uid is compared with Taro's.
        assertEquals(taro.getUid(), ((User) shown.getSerializableExtra("extra.uid")).getUid());
        // The menu is paused and stopped before the info screen is built, the same order as when a
        // real activity is covered.
        other.pause().stop();
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class, shown).setup();
        // `clickMenuItem` returns true only when the activity handled the block item.
        assertTrue(shadowOf(info.get()).clickMenuItem(R.id.action_block));
        // Blocking closes the info screen, so `isFinishing` is true right after the click.
        assertTrue(info.get().isFinishing());
        info.pause().stop().destroy();
        // `restart().resume()` brings the covered menu back to the front, which is where it
        // reloads the chat without Taro.
        other.restart().resume();
        idle();
        assertFalse(globalChat(other.get()).contains("hello from taro"));

        // Later messages of Taro stay hidden; others still come in.
        ChatItem again = new ChatItem(taro.getUid(), "Taro", "taro again");
        // These entries are pushed straight into the database path the chat listens on, not typed
        // into the UI.
        FirebaseDatabase.getInstance().push("global_chats", new ChatItemExtension(again));
        FirebaseDatabase.getInstance().push("global_chats", new ChatItemExtension(new ChatItem("uid-jiro", "Jiro", "jiro here")));
        // Waiting for Jiro's later message proves the newer entries were delivered, so the check
        // that Taro's message is absent is meaningful.
        until(() -> globalChat(other.get()).contains("jiro here"));
        assertFalse(globalChat(other.get()).contains("taro again"));
        other.pause().stop().destroy();
    }

    @Test
    public void clanMembersMessageShowsInAnotherMembersClanChat() throws Exception {
        // Both user records are written first, so the names Ume and Kaz can be looked up for the
        // system lines.
        FirebaseDatabase.getInstance().write("users/ume", named("ume", "Ume"));
        FirebaseDatabase.getInstance().write("users/kaz", named("kaz", "Kaz"));
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity a = menu.get();
        showChat(a, CLAN);
        // The layout shown before anyone is signed in.
        assertTrue(a.findViewById(R.id.no_clan_no_account_layout).isShown());

        // Without a clan: the create and search buttons.
        String taro = signIn("taro@example.com", "Taro").getUid();
        showChat(a, CLAN);
        // Signed in without a clan, the create and search buttons show instead.
        assertTrue(a.findViewById(R.id.no_clan_layout).isShown());
        a.findViewById(R.id.create_clan_button).performClick();
        started(a, CreateClanActivity.class);
        a.findViewById(R.id.search_clan_button).performClick();
        // Screen 2 is the one the search button requests; the clan name button requests screen 1.
        assertEquals(2, started(a, ClanActivity.class).getIntExtra("extra.screen", 0));

        // Taro creates a clan and Ume joins it; Ume writes in the clan chat.
        request(cb -> ApiClient.getInstance().createClan(taro, "Hawks", "", cb));
        // The clan is created through the API, so logging in again is what loads the new clan id
        // into the session.
        String clanId = logIn("taro@example.com").getClanId();
        ProtocolPlayer ume = new ProtocolPlayer("ume");
        // Ume joins through the protocol connection, and `next` waits for the server's answer
        // before going on.
        ume.send("join_clan", new JSONObject().put("uid", "ume").put("clan_id", clanId));
        ume.next("join_clan");
        ChatItem hi = new ChatItem("ume", "Ume", "hi hawks");
        // The clan id on the item, as well as the path, places it in this clan's chat.
        hi.setClanId(clanId);
        FirebaseDatabase.getInstance().push("clan_chats/" + clanId, new ChatItemExtension(hi));

        showChat(a, CLAN);
        assertTrue(a.findViewById(R.id.clan_layout).isShown());
        assertEquals("Hawks", ((TextView) a.findViewById(R.id.clan_name_button)).getText().toString());
        until(() -> clanChat(a).contains("hi hawks"));
        // System lines are mixed in with messages: one for the clan's creation and one for each
        // member who joins.
        assertTrue(clanChat(a).contains(a.getString(R.string.clan_created)));
        assertTrue(clanChat(a).contains(a.getString(R.string.join_clan_member, "Ume")));

        // Taro answers with Done; the clan name opens the clan's info.
        EditText input = a.findViewById(R.id.clan_chat_edit_text);
        input.setText("welcome ume");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", input.getText().toString());
        until(() -> clanChat(a).contains("welcome ume"));
        a.findViewById(R.id.clan_name_button).performClick();
        Intent info = started(a, ClanActivity.class);
        // The clan name opens screen 1, the clan's info, carrying the clan as a serialized extra.
        assertEquals(1, info.getIntExtra("extra.screen", 0));
        assertEquals("Hawks", ((Clan) info.getSerializableExtra("extra.clan")).getName());
        menu.pause().stop();
        ActivityController<ClanActivity> clan = Robolectric.buildActivity(ClanActivity.class, info).setup();
        // The clan screen has the drawer too, and it shows the same clan chat.
        showChat(clan.get(), CLAN);
        until(() -> clanChat(clan.get()).contains("welcome ume"));
        clan.pause().stop().destroy();
        menu.restart().resume();

        // Ume starts a game with Kaz: the line opens the live game, and once it ended, the record.
        ProtocolPlayer kaz = new ProtocolPlayer("kaz");
        ume.play("LOGIN 1");
        kaz.play("LOGIN 1");
        // `(?s)` lets `.*` cross line breaks, so a summary holding "Game_ID:g7" on one of its
        // lines gives "g7".
        String gameId = ume.nextPlay("Game_Summary").replaceAll("(?s).*Game_ID:(\\S+).*", "$1");
        kaz.nextPlay("Game_Summary");
        // Both players must agree before the game starts and the game-start line is posted.
        ume.play("AGREE " + gameId);
        kaz.play("AGREE " + gameId);
        String line = a.getString(R.string.game_start_chat, "Ume", "Kaz");
        until(() -> clanChat(a).contains(line));
        // While the game is running, its line opens the live game in the watch screen.
        rowOf(a.findViewById(R.id.clan_chat_list), line).performClick();
        Intent live = started(a, WatchActivity.class);
        assertEquals(gameId, ((GameRecord) live.getSerializableExtra("record")).getGameId());
        menu.pause().stop();
        ActivityController<WatchActivity> watch = Robolectric.buildActivity(WatchActivity.class, live).setup();
        showChat(watch.get(), CLAN);
        until(() -> clanChat(watch.get()).contains(line));
        watch.pause().stop().destroy();
        menu.restart().resume();
        kaz.play("%TORYO");
        // The record appears in the database only after the game ends; the same line then opens
        // the record screen.
        until(() -> FirebaseDatabase.getInstance().read("records/" + gameId) != null);
        rowOf(a.findViewById(R.id.clan_chat_list), line).performClick();
        assertEquals(gameId, ((GameRecord) started(a, RecordActivity.class).getSerializableExtra("record")).getGameId());

        // Ume leaves; Hanako sees the clan's chat once she has joined.
        ume.send("leave_clan", new JSONObject().put("uid", "ume").put("clan_id", clanId));
        until(() -> clanChat(a).contains(a.getString(R.string.leave_clan_member, "Ume")));
        // Both protocol connections are closed before the next user takes over.
        ume.engine.close();
        kaz.engine.close();
        menu.pause().stop().destroy();
        UserSession.clear();
        ActivityController<MainMenuActivity> other = Robolectric.buildActivity(MainMenuActivity.class).setup();
        LocalUser hanako = signIn("hanako@example.com", "Hanako");
        // Hanako joins through the API; logging in again then refreshes her session's clan id.
        request(cb -> ApiClient.getInstance().joinClan(hanako.getUid(), clanId, cb));
        logIn("hanako@example.com");
        showChat(other.get(), CLAN);
        // Older messages such as Taro's answer show to a newly joined member, along with her own
        // join line.
        until(() -> clanChat(other.get()).containsAll(List.of("Taro", "welcome ume",
                other.get().getString(R.string.join_clan_member, "Hanako"))));

        // Her message in the global chat carries the clan's name.
        showChat(other.get(), GLOBAL);
        EditText global = other.get().findViewById(R.id.global_chat_edit_text);
        global.setText("Hawks is recruiting!");
        global.onEditorAction(EditorInfo.IME_ACTION_DONE);
        until(() -> globalChat(other.get()).contains("Hawks is recruiting!"));
        // In the global chat, a clan member's row also shows the clan name next to the message.
        assertTrue(texts(rowOf(other.get().findViewById(R.id.global_chat_list), "Hawks is recruiting!")).contains("Hawks"));
        other.pause().stop().destroy();
    }

    /**
     * Builds a user record that has only a uid and a display name.
     */
    private static User named(String uid, String name) {
        User user = new User(uid);
        user.setName(name);
        return user;
    }

    private static List<String> clanChat(Activity activity) {
        return texts(activity.findViewById(R.id.clan_chat_list));
    }

    private static List<String> globalChat(Activity activity) {
        return texts(activity.findViewById(R.id.global_chat_list));
    }

    /** The row of a list that shows the text. */
    private static View rowOf(View list, String text) {
        // The list's first child holds the rows, so each of that child's children is one message
        // row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) list).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        // If no row matches, the error lists every text in the list to show what was there.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /**
     * Opens the drawer with the toolbar's button, closing it first when open (that stops the chat
     * presenters and opening resumes them), and taps the tab of that title.
     */
    private static void showChat(Activity activity, int title) {
        android.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The loop runs twice when the drawer is open and once when it is closed. That way the
        // drawer always ends up open, after a fresh close and open.
        for (int k = ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen() ? 2 : 1; k > 0; k--) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                // Every image button in the toolbar is clicked, which assumes the drawer toggle is
                // the only one.
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
        }
        // Tab labels are shown upper-cased, so the title is upper-cased before its text is
        // clicked.
        clickText(activity.findViewById(R.id.chat_tab_layout), activity.getString(title).toUpperCase());
    }
}
