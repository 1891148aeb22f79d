package com.brireza.shogi.brilenix.model.entity;

import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;
import com.google.firebase.database.ServerValue;

import java.util.Map;

/**
 * Version of the {@link ChatItem} POJO whose timeMillis is written to Firebase
 * as the server timestamp.
 */
public class ChatItemExtension extends ChatItem {

    /**
     * Constructor
     */
    public ChatItemExtension() {
        super();
    }

    /**
     * Creates a ChatItem from another.
     *
     * @param chatItem the chat item.
     */
    public ChatItemExtension(final ChatItem chatItem) {
        super(chatItem);
    }

    @Override
    @Exclude
    public long getTimeMillis() {
        return super.getTimeMillis();
    }

    /**
     * Writes a placeholder under the timeMillis name, which the server replaces with its own time
     * on write.
     */
    @PropertyName("timeMillis")
    public Map<String, String> getTimeStamp() {
        return ServerValue.TIMESTAMP;
    }
}
