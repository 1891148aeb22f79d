package com.brireza.shogi.brilenix.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.g;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

/**
 * The backend as Brilenix joins it: FirebaseRemoteService over the Firebase stand-ins, and
 * GameServerClient over the WebSocket to the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteServiceTest {
    /** Collects what one request answers. */
    static final class Probe implements ApiClient.VoidCallback, ApiClient.LocalUserCallback, ApiClient.StringCallback {
        volatile boolean done;
        volatile Object value;
        volatile int error = -1;

        @Override public void onSuccess() { done = true; }
        @Override public void onLocalUser(LocalUser user) { value = user; done = true; }
        @Override public void onString(String text) { value = text; done = true; }
        @Override public void onError(int error) { this.error = error; done = true; }

        Probe await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    private ApiClient api;

    @BeforeClass
    public static void bindRealServices() {
        // Brilenix binds ThreadService; the runner then hands over the service's own binder.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @Before
    public void setUp() {
        FirebaseAuth.reset();
        g.a().reset();
        GameServer.INSTANCE.reset();
        // As a resumed activity does, so that DelayedTaskQueue runs the callbacks.
        OnlineStatus.getInstance().setLoggedIn(true);
        shadowOf(Looper.getMainLooper()).idle();
        api = ApiClient.getInstance();
    }

    @Test
    public void emailAccountSignsInPlaysAndIsRefusedWithWrongPassword() throws Exception {
        Probe created = new Probe();
        api.changeField("taro@example.com", "secret1", created);
        assertEquals(-1, created.await().error);
        String uid = FirebaseAuth.a().d.c();
        g.a().write("users/" + uid + "/name", "Taro");

        Probe signedIn = new Probe();
        api.loginUser("taro@example.com", "secret1", signedIn);
        assertEquals(-1, signedIn.await().error);
        LocalUser user = (LocalUser) signedIn.value;
        assertEquals(uid, user.getUid());
        assertEquals(user.getToken(), g.a().read("user_privates/" + uid + "/token"));
        assertEquals("Taro", user.getName());
        assertTrue(api.isConnected());

        // Play goes out with the game server's auth token from the login.
        Probe reply = new Probe();
        api.setStringListener(reply);
        api.sendCommand("LOGIN 1");
        assertEquals("LOGIN:" + uid + " OK", reply.await().value);

        Probe refused = new Probe();
        api.loginUser("taro@example.com", "wrong-password", refused);
        assertEquals(4, refused.await().error);
    }
}
