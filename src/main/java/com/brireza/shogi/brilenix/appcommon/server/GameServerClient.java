/*
 * Sends every request through one server connection and routes each response back to its caller.
 * Sender objects register a callback under a fresh request id and call enqueue. The queue hands
 * one message at a time to the connection, and the listener's onSent or onSendFailed answer moves
 * it on. onReceived parses each response and picks a handler by method. Request methods look up
 * and remove their callback by the response id, while play responses go to the single playCallback
 * after a per-game message-number check. authToken is set by a successful login and read by the
 * senders when they build later requests.
 */
package com.brireza.shogi.brilenix.appcommon.server;

import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.json.JsonObject;
import com.brireza.shogi.brilenix.common.json.JsonParseException;
import com.brireza.shogi.brilenix.common.model.entity.ProtocolException;
import com.brireza.shogi.brilenix.common.model.entity.RequestMessage;
import com.brireza.shogi.brilenix.common.model.entity.ResponseMessage;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wrapper class of ServerConnection
 */
public final class GameServerClient {

    /**
     * Created when the class loads; getInstance hands out this object to the package.
     */
    private static final GameServerClient INSTANCE = new GameServerClient();

    /**
     * The constructor installs its listener on this shared connection, so the connection's
     * callbacks drive the queue and the response dispatch below.
     */
    private ServerConnection connection = ServerConnection.getInstance();
    /**
     * Outgoing messages in send order. The head is the one in flight; it leaves the queue only
     * when onSent confirms it, or in onSendFailed unless it was enqueued with retain.
     */
    private Queue<PendingMessage> pendingMessages = new LinkedList<>();
    /**
     * Updated in onSent on each confirmed send; it is public, so code outside this class reads or
     * resets it.
     */
    public long lastActivityTime = System.currentTimeMillis();

    /**
     * Keyed by request id and filled by the sender classes just before they enqueue. Entries leave
     * when a matching response arrives, or all at once in onSendFailed.
     */
    Map<String, ApiClient.ErrorCallback> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Only one play callback exists at a time. Play responses are not matched by id, so every play
     * response goes to whichever callback is set when it arrives.
     */
    public ApiClient.StringCallback playCallback;     // Play response

    /**
     * True while the queue head has been handed to the connection and no onSent or onSendFailed
     * has answered it yet; at most one message is in flight.
     */
    private boolean sending;

    /**
     * Last accepted play message number per game id. An unknown game counts as 0, so the first
     * play message accepted for a game must carry number 1.
     */
    private Map<String, Integer> recentMessageNumbers = new ConcurrentHashMap<>();

    /**
     * Null until a login response with result ok stores auth_token. Senders read it when they
     * build a request, so a request built earlier carries null.
     */
    String authToken;

    GameServerClient() {

        // The listener's three callbacks feed this client. onSent and onSendFailed move the
        // outgoing queue on, and onReceived dispatches parsed responses by method.
        connection.setListener(new ServerConnection.Listener() {
            @Override
            public void onSent(String id) {
                // Locks the client, as enqueue, sendNextMessage and clearPending do.
                synchronized (GameServerClient.this) {
                    lastActivityTime = System.currentTimeMillis();
                    sending = false;

                    // An empty queue leaves nothing to match or send. This can happen after
                    // clearPending ran while nothing was in flight.
                    if (!pendingMessages.isEmpty()) {
                        // The head is removed before the comparison, so it leaves the queue even
                        // when the id does not match and the exception is thrown.
                        if (!id.equals(pendingMessages.remove().messageId)) {
                            throw new IllegalStateException("message control sequence collapsed");
                        }

                        // sending is already false here, so the next queued message, if any, goes
                        // out at once; sends stay one at a time.
                        sendNextMessage();
                    }
                }
            }

            @Override
            public void onSendFailed(String id) {
                // Every outstanding request callback, not only one tied to id, receives onError(1)
                // directly on the thread that reported the failure. Because the map is then
                // emptied, a late response for any of those ids finds no callback and is only
                // logged as a warning.
                for (ApiClient.ErrorCallback callback : pendingCallbacks.values()) {
                    if (callback != null) {
                        callback.onError(1);
                    }
                }
                pendingCallbacks.clear();

                // Unlike the request callbacks, the play callback is posted to DelayedTaskQueue
                // and stays registered afterwards, so later play responses still reach it.
                if (playCallback != null) {
                    DelayedTaskQueue.getInstance().post(() -> playCallback.onError(1), 0);
                }

                // The callbacks above run outside the lock; only the queue and the sending flag
                // are touched while holding it.
                synchronized (GameServerClient.this) {
                    sending = false;

                    if (!pendingMessages.isEmpty()) {
                        PendingMessage pendingMessage = pendingMessages.peek();
                        if (!id.equals(pendingMessage.messageId)) {
                            throw new IllegalStateException("message control sequence collapsed");
                        }
                        // A retained head stays in place, so the sendNextMessage below sends the
                        // same message again at once; a play message is resent on every failure
                        // until onSent confirms it.
                        if (!pendingMessage.retain) {
                            pendingMessages.remove();
                        }

                        // Clears the way for either the retried head or the next queued message.
                        sendNextMessage();
                    }
                }
            }

            @Override
            public void onReceived(String messageString) {
                // Text that ResponseMessage cannot parse is logged and dropped. No callback is
                // told, so the requester's entry stays in pendingCallbacks until a later send
                // failure clears the map.
                ResponseMessage response;
                try {
                    response = new ResponseMessage(messageString);
                } catch (ProtocolException e) {
                    Logger.error("Invalid response [ " + messageString + "]");
                    return;
                }

                // Each request case removes its callback with the response id, so a duplicate
                // response with the same id finds no callback and is only logged.
                switch (response.method) {
                    // Login response
                    case "login": {
                        final String requestId = response.id;
                        // The senders register ApiClient.VoidCallback values, and this cast relies
                        // on that; a different callback type stored under this id would fail here
                        // with ClassCastException.
                        final ApiClient.VoidCallback callback = (ApiClient.VoidCallback) pendingCallbacks.remove(requestId);
                        if (callback == null) {
                            Logger.warn("login callback is not set");
                        } else {
                            try {
                                JsonObject content = response.getContent();
                                String result = content.getString("result");
                                switch (result) {
                                    case "ok":
                                        Logger.info("Login ok");
                                        // Stored before onSuccess is posted, so requests built
                                        // from within the success callback already carry the new
                                        // token.
                                        authToken = content.getString("auth_token");
                                        // Success and failure are posted to DelayedTaskQueue with
                                        // delay 0 instead of being called on the thread that
                                        // received the message.
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess();
                                            }
                                        }, 0);
                                        break;

                                    case "failed":
                                        Logger.error("Login failed");
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onError(0);
                                            }
                                        }, 0);
                                        break;

                                    // An unknown result throws out of onReceived. The callback was
                                    // already removed from the map, so it is never invoked for
                                    // this request.
                                    default:
                                        throw new IllegalStateException("Unknown result " + result);
                                }
                            } catch (JsonParseException e) {
                                // Raised when the content or one of its fields cannot be read; the
                                // caller gets onError(0) through the task queue.
                                Logger.error("Invalid response [ " + response + "]");
                                DelayedTaskQueue.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(0);
                                    }
                                }, 0);
                            }
                        }
                        break;
                    }

                    // Client version check response
                    case "check_version": {
                        final String requestId = response.id;
                        final ApiClient.VoidCallback callback = (ApiClient.VoidCallback) pendingCallbacks.remove(requestId);
                        if (callback == null) {
                            Logger.warn("login callback is not set");
                        } else {
                            try {
                                // Reads the result from the response message itself rather than
                                // from the content object, unlike login and the clan handlers.
                                String result = response.result;
                                switch (result) {
                                    case "ok":
                                        // Both outcomes here run the callback directly on the
                                        // receiving thread, not through DelayedTaskQueue.
                                        // version_error is reported as error code 6.
                                        callback.onSuccess();
                                        break;
                                    case "version_error":
                                        // Client version is out of date
                                        callback.onError(6);
                                        break;
                                    default:
                                        throw new IllegalStateException("Unknown result " + result);
                                }
                            } catch (JsonParseException e) {
                                Logger.error("Invalid response [ " + response + "]");
                                DelayedTaskQueue.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(0);
                                    }
                                }, 0);
                            }
                        }
                        break;
                    }

                    // Update user name response
                    case "update_name": {
                        // Same flow as login without storing a token: ok leads to a posted
                        // onSuccess, while failed or unreadable content leads to a posted
                        // onError(0).
                        final String requestId = response.id;
                        final ApiClient.VoidCallback callback = (ApiClient.VoidCallback) pendingCallbacks.remove(requestId);
                        if (callback == null) {
                            Logger.warn("update name callback is not set");
                        } else {
                            try {
                                JsonObject content = response.getContent();
                                String result = content.getString("result");
                                switch (result) {
                                    case "ok":
                                        Logger.info("update name ok");
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess();
                                            }
                                        }, 0);
                                        break;

                                    case "failed":
                                        Logger.error("Failed to update name");
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onError(0);
                                            }
                                        }, 0);
                                        break;

                                    default:
                                        throw new IllegalStateException("Unknown result " + result);
                                }
                            } catch (JsonParseException e) {
                                Logger.error("Invalid response [ " + response + "]");
                                DelayedTaskQueue.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(0);
                                    }
                                }, 0);
                            }
                        }
                        break;
                    }

                    // Create clan response
                    case "create_clan": {
                        // Same flow as update_name: ok leads to a posted onSuccess, failed or a
                        // JSON error to a posted onError(0), and any other result throws.
                        final String requestId = response.id;
                        final ApiClient.VoidCallback callback = (ApiClient.VoidCallback) pendingCallbacks.remove(requestId);
                        if (callback == null) {
                            Logger.warn("create clan callback is not set");
                        } else {
                            try {
                                JsonObject content = response.getContent();
                                String result = content.getString("result");
                                switch (result) {
                                    case "ok":
                                        Logger.info("create clan ok");
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess();
                                            }
                                        }, 0);
                                        break;

                                    case "failed":
                                        Logger.error("Failed to create clan");
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onError(0);
                                            }
                                        }, 0);
                                        break;

                                    default:
                                        throw new IllegalStateException("Unknown result " + result);
                                }
                            } catch (JsonParseException e) {
                                Logger.error("Invalid response [ " + response + "]");
                                DelayedTaskQueue.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(0);
                                    }
                                }, 0);
                            }
                        }
                        break;
                    }

                    // Join clan response
                    case "join_clan": {
                        // Same flow as create_clan, keyed by the id that JoinClanSender
                        // registered.
                        final String requestId = response.id;
                        final ApiClient.VoidCallback callback = (ApiClient.VoidCallback) pendingCallbacks.remove(requestId);
                        if (callback == null) {
                            Logger.warn("join clan callback is not set");
                        } else {
                            try {
                                JsonObject content = response.getContent();
                                String result = content.getString("result");
                                switch (result) {
                                    case "ok":
                                        Logger.info("join clan ok");
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess();
                                            }
                                        }, 0);
                                        break;

                                    case "failed":
                                        Logger.error("Failed to join clan");
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onError(0);
                                            }
                                        }, 0);
                                        break;

                                    default:
                                        throw new IllegalStateException("Unknown result " + result);
                                }
                            } catch (JsonParseException e) {
                                Logger.error("Invalid response [ " + response + "]");
                                DelayedTaskQueue.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(0);
                                    }
                                }, 0);
                            }
                        }
                        break;
                    }

                    // Leave clan response
                    case "leave_clan": {
                        // Same flow as join_clan, keyed by the id that LeaveClanSender registered.
                        final String requestId = response.id;
                        final ApiClient.VoidCallback callback = (ApiClient.VoidCallback) pendingCallbacks.remove(requestId);
                        if (callback == null) {
                            Logger.warn("leave clan callback is not set");
                        } else {
                            try {
                                JsonObject content = response.getContent();
                                String result = content.getString("result");
                                switch (result) {
                                    case "ok":
                                        Logger.info("leave clan ok");
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess();
                                            }
                                        }, 0);
                                        break;

                                    case "failed":
                                        Logger.error("Failed to leave clan");
                                        DelayedTaskQueue.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onError(0);
                                            }
                                        }, 0);
                                        break;

                                    default:
                                        throw new IllegalStateException("Unknown result " + result);
                                }
                            } catch (JsonParseException e) {
                                Logger.error("Invalid response [ " + response + "]");
                                DelayedTaskQueue.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(0);
                                    }
                                }, 0);
                            }
                        }
                        break;
                    }

                    // Play response
                    case "play": {
                        // With no play callback set, the response is logged and discarded; its
                        // content is not kept for a callback set later.
                        if (playCallback == null) {
                            Logger.error("PlayCallback is not registered");
                        } else {
                            try {
                                // An authentication_error result is reported as a posted
                                // onError(5), and no content is read.
                                if (response.result.equals("authentication_error")) {
                                    DelayedTaskQueue.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            playCallback.onError(5);
                                        }
                                    }, 0);
                                } else {
                                    JsonObject objContent = response.getContent();
                                    try {
                                        String gameId = objContent.getString("game_id");
                                        int messageNumber = objContent.getInt("message_number");
                                        // For example, with recent number 3 for a game, number 4
                                        // is accepted and stored. Number 6, or a repeated 3, is
                                        // rejected: a heartbeat carrying 3 is sent, and the break
                                        // leaves the whole switch, so that content is never
                                        // delivered.
                                        int recentMessageNumber = getRecentMessageNumber(gameId);
                                        if (messageNumber == recentMessageNumber + 1) {
                                            recentMessageNumbers.put(gameId, messageNumber);
                                        } else {
                                            Logger.warn("Ignore message number: " + messageNumber + ", recent = " + recentMessageNumber);
                                            sendHeartbeat(gameId);
                                            break;
                                        }
                                    } catch (JsonParseException ignored) {
                                        // gameId or messageNumber is not found in the message
                                    }

                                    // Reached when the number check passed or when game_id or
                                    // message_number was missing. Delivery runs directly on the
                                    // receiving thread, and a missing content field falls to the
                                    // outer catch, which calls onError(0) directly as well.
                                    String strContent = objContent.getString("content");
                                    playCallback.onString(strContent);
                                }

                            } catch (JsonParseException e) {
                                playCallback.onError(0);
                            }
                        }
                        break;
                    }

                    // Responses with any other method are only logged; pendingCallbacks and the
                    // queue stay as they are.
                    default:
                        // unknown response
                        Logger.error("Unknown method " + response.method);
                }
            }
        });
    }

    /**
     * Package-private, so the senders and other classes in this package share the single client.
     */
    static GameServerClient getInstance() {
        return INSTANCE;
    }

    /**
     * Each request method makes a fresh UUID as the request id and runs its sender on the caller's
     * thread. The call returns once the message is queued, and the callback fires later from
     * onReceived or onSendFailed.
     */
    public final void login(String uid, String token, ApiClient.VoidCallback callback) {
        new LoginSender(this, UUID.randomUUID().toString(), callback, uid, token).run();
    }

    public final void checkVersion(ApiClient.VoidCallback callback) {
        new CheckVersionSender(this, UUID.randomUUID().toString(), callback).run();
    }

    /**
     * Replaces any earlier callback. sendHeartbeat throws until one is set.
     */
    public final void setPlayCallback(ApiClient.StringCallback callback) {
        playCallback = callback;
    }

    /**
     * Play messages register no callback; their responses reach playCallback by method alone.
     */
    public final void sendPlayMessage(String message) {
        new PlayMessageSender(this, message).run();
    }

    /** Sends update_name. */
    public final void updateName(String uid, String token, String name, ApiClient.VoidCallback callback) {
        new UpdateNameSender(this, UUID.randomUUID().toString(), callback, uid, token, name).run();
    }

    /** Sends create_clan. */
    public final void createClan(String uid, String name, String introduction, ApiClient.VoidCallback callback) {
        new CreateClanSender(this, UUID.randomUUID().toString(), callback, uid, name, introduction).run();
    }

    /** Sends join_clan. */
    public final void joinClan(String uid, String clanId, ApiClient.VoidCallback callback) {
        new JoinClanSender(this, UUID.randomUUID().toString(), callback, uid, clanId).run();
    }

    /** Sends leave_clan. */
    public final void leaveClan(String uid, String clanId, ApiClient.VoidCallback callback) {
        new LeaveClanSender(this, UUID.randomUUID().toString(), callback, uid, clanId).run();
    }

    /**
     * Appends and then tries to send. If a message is already in flight, this one waits until
     * onSent or onSendFailed calls sendNextMessage.
     */
    final synchronized void enqueue(String message, boolean retain) {

        pendingMessages.add(new PendingMessage(message, retain));
        sendNextMessage();
    }

    /**
     * Missing games count as 0, which makes 1 the expected first play message number.
     */
    private int getRecentMessageNumber(String gameId) {
        Integer ret = recentMessageNumbers.get(gameId);
        if (ret != null) {
            return ret;
        } else {
            return 0;
        }
    }

    /**
     * Sends the head only when nothing is in flight. The string handed to the connection is the
     * stored messageId, and onSent or onSendFailed must report that same string or the head check
     * throws.
     */
    private synchronized void sendNextMessage()
    {
        if (!pendingMessages.isEmpty() && !sending) {
            sending = true;
            connection.sendMessage(pendingMessages.peek().messageId);
        }
    }

    /**
     * Throws unless a play callback is set. The request is built and enqueued on a new thread, so
     * it may be queued after this method has returned.
     */
    public final void sendHeartbeat(final String gameId) {
        if (playCallback == null) {
            throw new IllegalStateException("set play callback before sending heartbeat");
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestMessage requestMessage = new RequestMessage(
                        UUID.randomUUID().toString(),
                        "heartbeat",
                        authToken
                );
                JsonObject content = new JsonObject();
                // The number is read when the thread runs, not when sendHeartbeat was called, so
                // it reflects any play message accepted in between.
                content.put("message_number", getRecentMessageNumber(gameId));
                requestMessage.setContent(content);
                // Not retained: a heartbeat lost on onSendFailed is not sent again.
                enqueue(requestMessage.toString(), false);
            }
        }).start();
    }

    /**
     * Drops queued messages but leaves sending unchanged, so an in-flight message must still be
     * answered before anything new is sent; that message stays at the head for its answer's id
     * check.
     */
    public final synchronized void clearPending() {
        // Only an in-flight head is kept, because the answer for it must still find it at the head
        // of the queue.
        PendingMessage inFlight = sending ? pendingMessages.peek() : null;
        pendingMessages.clear();
        if (inFlight != null) {
            pendingMessages.add(inFlight);
        }
    }


    /**
     * Queue entry holding the serialized request text passed to enqueue, together with whether it
     * survives a failed send.
     */
    private static final class PendingMessage
    {
        PendingMessage(String messageId, boolean retain)
        {
            this.messageId = messageId;
            this.retain = retain;
        }

        /**
         * Holds the full serialized request given to enqueue; it is this text, not the request id,
         * that is sent and then compared in onSent and onSendFailed.
         */
        String messageId;
        boolean retain;
    }
}
