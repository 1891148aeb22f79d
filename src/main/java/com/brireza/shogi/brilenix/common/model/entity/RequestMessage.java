/*
 * Builds an outgoing request as a JSON object at construction time, fixing version 2 and storing
 * the id, the method and an optional auth token. setContent adds a content entry, and toString
 * serialises the whole object.
 */
package com.brireza.shogi.brilenix.common.model.entity;

import com.brireza.shogi.brilenix.common.json.JsonObject;

public final class RequestMessage {

    public RequestMessage(String id, String method, String token) {
        super();
        // Only id is checked here, and method is stored as it is.
        if (id == null) {
            throw new IllegalArgumentException("id and/or method cannot be null");
        }
        
		version = 2;
		this.id = id;
		this.method = method;
		this.authToken = token;
        json = new JsonObject();
        json.put("version", version);
        json.put("id", this.id);
        json.put("method", this.method);
        // The auth_token key is left out entirely when no token is given.
        if (token != null) {
            json.put("auth_token", token);
        }
    }

    public void setContent(Object content) {
        json.put("content", content);
    }

    private int version;
    private String id;
    private String method;
    private String authToken;
    private JsonObject json;


    @Override
    public String toString() {
        return json.toString();
    }
}
