/*
 * Converts chat items posted under the uid "admin" into typed system messages. parse reads the
 * item's text as a JSON object, picks a ChatItem subclass by its "type" field and copies that
 * subclass's fields from the same object. Items from any other uid come back unchanged. An unknown
 * type, or text that fails to parse, yields null, so callers must handle a null result for admin
 * items.
 */
package com.brireza.shogi.brilenix.common;

import com.brireza.shogi.brilenix.common.json.JsonObject;
import com.brireza.shogi.brilenix.common.json.JsonParseException;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.CreateClanChatItem;
import com.brireza.shogi.brilenix.common.model.entity.GameStartChatItem;
import com.brireza.shogi.brilenix.common.model.entity.JoinClanChatItem;
import com.brireza.shogi.brilenix.common.model.entity.LeaveClanChatItem;

public final class AdminChatParser {
    public static ChatItem parse(ChatItem item) {
        // Only the exact uid "admin" is parsed; any other item is returned as the same instance.
        if (!item.getUid().equals("admin")) {
            return item;
        }
        try {
            JsonObject object = new JsonObject(item.getText());
            String type = object.getString("type");
            // Each case reads its own keys; "type_join_clan" and "type_leave_clan" read the same
            // uid and name keys but build different item classes.
            switch (type) {
                case "type_create_clan":
                    return new CreateClanChatItem(item);
                case "type_join_clan":
                    String uid = object.getString("uid");
                    String name = object.getString("name");
                    return new JoinClanChatItem(item, uid, name);
                case "type_leave_clan":
                    String leaverUid = object.getString("uid");
                    String leaverName = object.getString("name");
                    return new LeaveClanChatItem(item, leaverUid, leaverName);
                case "type_game_start":
                    String gameId = object.getString("game_id");
                    String memberUid = object.getString("member_uid");
                    String memberName = object.getString("member_name");
                    int memberGameClass = object.getInt("member_game_class");
                    String opponentUid = object.getString("opponent_uid");
                    String opponentName = object.getString("opponent_name");
                    int opponentGameClass = object.getInt("opponent_game_class");
                    return new GameStartChatItem(item, gameId, memberUid, memberName, memberGameClass, opponentUid, opponentName, opponentGameClass);
                // An unrecognised type gives null rather than the original item.
                default:
                    return null;
            }
        } catch (JsonParseException e) {
            return null;
        }
    }
}
