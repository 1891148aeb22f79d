/*
 * Declares the client-side server API as an abstract class whose concrete class is produced by a
 * static factory. One-shot requests take a callback that receives either a single result or an int
 * error code through ErrorCallback. The listener interfaces ClanListListener, ChatItemCallback and
 * GameRecordListener instead deliver a stream of events with no error path. Presenters get a
 * client through getInstance and pass small callback classes that update their views.
 */
package com.brireza.shogi.brilenix.appcommon.server;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.User;

/**
 * クライアントの抽象親クラス
 */
public abstract class ApiClient {

    /**
     * For requests with no result value, such as createClan, joinClan and leaveClan.
     */
    public interface VoidCallback extends ErrorCallback {
        void onSuccess();
    }

    /**
     * Add and remove events for clans; ClanSearchPresenter keeps its sorted list in step with
     * them.
     */
    public interface ClanListListener {
        void onClanAdded(Clan clan);

        void onClanRemoved(Clan clan);
    }

    public interface ClanCallback extends ErrorCallback {
        void onClan(Clan clan);
    }

    public interface UserCallback extends ErrorCallback {
        void onUser(User user);
    }

    public interface LocalUserCallback extends ErrorCallback {
        void onLocalUser(LocalUser user);
    }

    public interface ChatItemCallback {
        void onChat(ChatItem chat);
    }

    public interface GameRecordCallback extends ErrorCallback {
        void onRecord(GameRecord record);
    }

    public interface StringCallback extends ErrorCallback {
        void onString(String text);
    }

    public interface GameRecordListener {
        void onRecordAdded(GameRecord record);

        void onRecordUpdated(GameRecord record);

        void onRecordRemoved(GameRecord record);
    }

    /**
     * Shared failure path of each one-shot callback; the int is a code that callers pass on or
     * compare, as GameStartItemCallback does with 7.
     */
    public interface ErrorCallback {
        void onError(int error);
    }

    public interface ClientFactory {
        ApiClient create();
    }

    /**
     * Must be assigned before the first getInstance call, since getInstance calls create on it.
     */
    public static ClientFactory factory;

    /**
     * Filled from GameServerClient.getInstance when each client is constructed.
     */
    public GameServerClient clientImpl = GameServerClient.getInstance();

    public static ApiClient getInstance() {
        // Returns whatever the factory creates; the presenters here keep the result only in their
        // own fields.
        return factory.create();
    }

    public abstract void stopChat();

    /**
     * Ends the clan events started by setClanListListener; ClanSearchPresenter calls it on pause.
     */
    public abstract void stopClanList();

    public abstract void connect();

    public abstract void disconnect();

    public abstract void stopLiveGames();

    public abstract void checkVersion(VoidCallback callback);

    public abstract void setClanListListener(ClanListListener listener);

    public abstract void setChatListener(ChatItemCallback listener);

    public abstract void setPlayCallback(StringCallback callback);

    public abstract void setLiveGamesListener(GameRecordListener listener);

    public abstract void loginWithFacebook(final String token, LocalUserCallback callback);

    public abstract void loginLocalUser(LocalUser user, LocalUserCallback callback);

    public abstract void leaveClan(String uid, String clanId, VoidCallback callback);

    public abstract void createUser(String email, String password, VoidCallback callback);

    public abstract void sendChat(ChatItem item, VoidCallback callback);

    public abstract void sendClanChat(String clanId, ChatItem item, VoidCallback callback);

    /**
     * Used after join, leave and create-clan to reload the user into the session, and also for
     * chat authors and clan members.
     */
    public abstract void fetchUser(String uid, UserCallback callback);

    public abstract void fetchClan(String clanId, ClanCallback callback);

    public abstract void fetchGameRecord(String gameId, GameRecordCallback callback);

    public abstract void fetchLiveGame(String gameId, GameRecordCallback callback);

    public abstract void watchGame(String gameId, GameRecordListener listener);

    public abstract void setClanChatListener(String clanId, ChatItemCallback listener);

    public abstract void createUserWithRandomPassword(String email, VoidCallback callback);

    public abstract void stopClanChat(String clanId);

    public abstract boolean isConnected();

    public abstract long getLastActivityTime();

    public abstract void updateName(String uid, String token, String name, VoidCallback callback);

    public abstract void createClan(String uid, String name, String introduction, VoidCallback callback);

    public abstract void sendPasswordResetEmail(String email, VoidCallback callback);

    public abstract void joinClan(String uid, String clanId, VoidCallback callback);

    public abstract void unwatchGame(String gameId);

    public abstract void sendHeartbeat(String gameId);

    public abstract void loginUser(String email, String password, LocalUserCallback callback);

    public abstract void loginWithGoogle(String token, LocalUserCallback callback);
    
    public abstract void sendPlayMessage(String message);

    public abstract void changePassword(String email, String password, String newPassword, VoidCallback callback);
}
