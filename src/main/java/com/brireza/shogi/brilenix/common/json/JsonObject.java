/*
 * Wraps org.json.JSONObject so that every JSONException surfaces as JsonParseException. Nested
 * objects read through get come back wrapped as JsonObject, and wrapped values given to put are
 * unwrapped before storing. put returns this, so calls can be chained.
 */
package com.brireza.shogi.brilenix.common.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object over org.json.JSONObject; its failures come out as JsonParseException and nested
 * objects as JsonObject.
 */
public final class JsonObject {
    private final JSONObject object;

    public JsonObject() {
        object = new JSONObject();
    }

    public JsonObject(String source) {
        try {
            object = new JSONObject(source);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    /**
     * Private so only get can wrap an existing JSONObject; the reference is shared, not copied.
     */
    private JsonObject(JSONObject object) {
        this.object = object;
    }

    public Object get(String key) {
        try {
            Object value = object.get(key);
            // Only JSONObject values are wrapped; any other value is returned exactly as org.json
            // gives it.
            return value instanceof JSONObject ? new JsonObject((JSONObject) value) : value;
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    public String getString(String key) {
        try {
            return object.getString(key);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    public int getInt(String key) {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    public JsonObject put(String key, Object value) {
        try {
            // Unwrapping keeps only org.json types in the stored tree, so get can wrap nested
            // objects again on the way out.
            object.put(key, value instanceof JsonObject ? ((JsonObject) value).object : value);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
        return this;
    }

    public static String quote(String text) {
        return JSONObject.quote(text);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
