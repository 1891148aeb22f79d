package com.brireza.shogi.brilenix.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brireza.shogi.brilenix.TestSupport;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend as Brilenix joins it: FirebaseRemoteService over the Firebase stand-ins, and
 * GameServerClient over the WebSocket to the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteServiceTest extends TestSupport {
    private ApiClient api;

    @Before
    public void setUp() {
        resetStandIns();
        // As a resumed activity does, so that DelayedTaskQueue runs the callbacks.
        OnlineStatus.getInstance().setOnline(true);
        shadowOf(Looper.getMainLooper()).idle();
        api = ApiClient.getInstance();
    }

    @Test
    public void emailAccountSignsInPlaysAndIsRefusedWithWrongPassword() throws Exception {
        String uid = createAccount("taro@example.com", "Taro");

        LocalUser user = (LocalUser) request(probe -> api.loginUser("taro@example.com", "secret1", probe)).value;
        assertEquals(uid, user.getUid());
        assertEquals(user.getToken(), FirebaseDatabase.getInstance().read("user_privates/" + uid + "/token"));
        assertEquals("Taro", user.getName());
        assertTrue(api.isConnected());

        // Play goes out with the game server's auth token from the login.
        Probe reply = new Probe();
        api.setPlayCallback(reply);
        api.sendPlayMessage("LOGIN 1");
        assertEquals("LOGIN:" + uid + " OK", reply.await().value);

        // A reconnect while LOGOUT is on its way drops only what waits behind it; the next LOGIN
        // still goes out.
        List<String> replies = new CopyOnWriteArrayList<>();
        api.setPlayCallback(new ApiClient.StringCallback() {
            @Override public void onString(String text) { replies.add(text); }
            @Override public void onError(int error) { replies.add("error " + error); }
        });
        api.sendPlayMessage("LOGOUT");
        api.connect();
        api.sendPlayMessage("LOGIN 2");
        until(() -> replies.size() == 2);
        assertEquals(List.of("LOGOUT:completed", "LOGIN:" + uid + " OK"), replies);

        Probe refused = new Probe();
        api.loginUser("taro@example.com", "wrong-password", refused);
        assertEquals(4, refused.await().error);
    }
}
