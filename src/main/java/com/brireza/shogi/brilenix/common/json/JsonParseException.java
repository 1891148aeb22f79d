package com.brireza.shogi.brilenix.common.json;

/**
 * Unchecked: thrown for text that is no JSON object and for a missing or mistyped value.
 */
public class JsonParseException extends RuntimeException {
    public JsonParseException(String message) {
        super(message);
    }
}
