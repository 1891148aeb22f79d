/*
 * Keeps an in-memory chat list, newest first and capped in size, fed by a callback that start
 * registers with the API client and stop detaches. Each incoming item is filtered for blocked
 * senders and repeated IDs, parsed, placed by binary search and announced to listeners by
 * position, evicting the oldest entry once the cap is passed. Every instance is recorded in a
 * static weak list so that blockUser can purge a sender's items from all live histories. Code
 * touching the list, the ID set or the listeners synchronizes on the instance.
 */
package com.brireza.shogi.brilenix.appcommon.player;

import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.AdminChatParser;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * チャットの一覧
 */
public class ChatHistory {
    public interface Listener {
        void onItemInserted(int position);
        void onItemRemoved(int position);
        void onReset();
    }

    private List<Listener> listeners = new ArrayList<>();
    public List<ChatItem> chatItems = new ArrayList<>();
    /**
     * IDs of the items now in chatItems, used to reject repeats; an ID leaves the set whenever its
     * item is removed.
     */
    private HashSet<String> itemIds = new HashSet<>();
    private String clanId = null;
    /**
     * Cap on list length: 50 by default, raised to 100 by the clan constructor.
     */
    private int maxSize = 50;

    /**
     * Puts newer items first by descending timestamp and breaks ties by name; chatItems must stay
     * in this order for binarySearch to return valid positions.
     */
    private final Comparator<ChatItem> newestFirst = new Comparator<ChatItem>() {
        @Override
        public int compare(ChatItem a, ChatItem b) {
            long diff = b.getTimeMillis() - a.getTimeMillis();
            return diff == 0 ? a.getName().compareTo(b.getName()) : diff > 0 ? 1 : -1;
        }
    };

    /**
     * Weak references let histories be collected without unregistering; blockUser skips any that
     * have been cleared.
     */
    private static List<WeakReference<ChatHistory>> instances = new ArrayList<>();

    private final ApiClient.ChatItemCallback itemListener = new ApiClient.ChatItemCallback() {
        @Override
        public void onChat(ChatItem item) {
            // ブロックしたユーザーの投稿は無視する
            if (GameState.store.getBlockedUsers().contains(item.getUid())) return;
            synchronized (ChatHistory.this) {
                // 重複するチャットを無視する
                String id = item.getId();
                if (itemIds.contains(id)) return;
                ChatItem parsed = AdminChatParser.parse(item);
                if (parsed == null) {
                    Logger.warn("Ignore unknown chat item");
                    return;
                }
                // A non-negative result means an item with the same time and name is already
                // listed, so the new one is dropped even if its ID differs; a negative result
                // encodes the insertion point, e.g. -3 becomes index 2.
                int pos = Collections.binarySearch(chatItems, parsed, newestFirst);
                if (pos < 0) {
                    pos = -(pos + 1);
                } else {
                    return;
                }
                itemIds.add(id);
                chatItems.add(pos, parsed);
                for (Listener listener : listeners) {
                    listener.onItemInserted(pos);
                }
                // 上限を超えたら最も古い項目を削除する
                if (chatItems.size() > maxSize) {
                    // After one insertion the list holds maxSize + 1 items, so index maxSize is
                    // the last and oldest; with cap 50, index 50 is removed and listeners see the
                    // insert and then the remove.
                    pos = maxSize;
                    ChatItem chatItem = chatItems.remove(pos);
                    itemIds.remove(chatItem.getId());
                    for (Listener listener : listeners) {
                        listener.onItemRemoved(pos);
                    }
                }
            }
        }
    };

    public ChatHistory() {
        // The class lock guards the static instance list, which blockUser also reads.
        synchronized (ChatHistory.class) {
            instances.add(new WeakReference<>(this));
        }
    }

    public ChatHistory(String clanId) {
        if (clanId == null) {
            throw new IllegalArgumentException("clanId cannot be null");
        }
        this.clanId = clanId;
        this.maxSize = 100;
        synchronized (ChatHistory.class) {
            instances.add(new WeakReference<>(this));
        }
    }

    public static void blockUser(String uid) {
        if (uid == null) {
            throw new IllegalStateException();
        }
        GameState.store.addBlockedUser(uid);
        List<WeakReference<ChatHistory>> list;
        synchronized (ChatHistory.class) {
            // Copying under the class lock lets each history's own lock be taken later without
            // holding the class lock.
            list = new ArrayList<>(instances);
        }
        for (WeakReference<ChatHistory> weak : list) {
            ChatHistory history = weak.get();
            if (history != null) {
                history.removeItemsByUid(uid);
            }
        }
    }

    /**
     * Stepping i back after a removal rechecks the element that shifted into that slot; listeners
     * get a single onReset afterwards, even when nothing matched.
     */
    private synchronized void removeItemsByUid(String uid) {
        for (int i = 0; i < chatItems.size(); i++) {
            if (chatItems.get(i).getUid().equals(uid)) {
                ChatItem chatItem = chatItems.remove(i);
                itemIds.remove(chatItem.getId());
                i--;
            }
        }
        for (Listener listener : listeners) {
            listener.onReset();
        }
    }

    /**
     * Uses clan chat when a clan ID was given and global chat otherwise; stop makes the same
     * choice.
     */
    public final void start() {
        if (clanId != null) {
            ApiClient.getInstance().setClanChatListener(clanId, itemListener);
        } else {
            ApiClient.getInstance().setChatListener(itemListener);
        }
    }

    public final void addListener(Listener callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }
        synchronized (this) {
            // A listener that is already registered is not added twice.
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
    }

    public final void stop() {
        if (clanId != null) {
            ApiClient.getInstance().stopClanChat(clanId);
        } else {
            ApiClient.getInstance().stopChat();
        }
    }

    public final void removeListener(Listener callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }
        synchronized (this) {
            listeners.remove(callback);
        }
    }
}
