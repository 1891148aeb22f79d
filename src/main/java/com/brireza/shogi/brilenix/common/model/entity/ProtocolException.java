/*
 * Checked exception with no message or cause, raised for a protocol message that cannot be read.
 */
package com.brireza.shogi.brilenix.common.model.entity;

public final class ProtocolException extends Exception {
    public ProtocolException(){
        super();
    }
	
}
