/*
 * Parses an incoming response string into a JSON object and reads version, id, method and result
 * at once. The object is kept for toString and for reading content later. Failures during
 * construction surface as ProtocolException, while content is looked up only when getContent is
 * called.
 */
package com.brireza.shogi.brilenix.common.model.entity;

import com.brireza.shogi.brilenix.common.json.JsonObject;
import com.brireza.shogi.brilenix.common.json.JsonParseException;

public final class ResponseMessage {

    public ResponseMessage(String jsonString) throws ProtocolException {
        try {
            json = new JsonObject(jsonString);
            version = json.getInt("version");
            id = json.getString("id");
            method = json.getString("method");
            result = json.getString("result");
        } catch (JsonParseException ex) {
            throw new ProtocolException();
        }
    }


    /**
     * content を JsonObject として返す。
     *
     * @return レスポンスの content
     */
    public JsonObject getContent() {
        Object ret = json.get("content");
        // Any content that is not a JsonObject, a null included, raises JsonParseException;
        // getContent declares nothing, so that exception is unchecked.
        if (ret instanceof JsonObject) {
            return (JsonObject) ret;
        } else {
            throw new JsonParseException("JSONObject[" + JsonObject.quote(
                    "content") + "] is not a JSONObject.");
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

    private int version;

    public String id;
    public String method;
    public String result;
    private JsonObject json;
}
