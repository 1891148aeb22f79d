/*
 * A ChatItem subtype with no fields of its own, copied from an existing item; the type alone tells
 * it apart.
 */
package com.brireza.shogi.brilenix.common.model.entity;

public class CreateClanChatItem extends ChatItem {

    public CreateClanChatItem(ChatItem item) {
        super(item);
    }
}
