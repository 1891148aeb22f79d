/*
 * A LogListener that overrides nothing, so it keeps only what the interface itself provides.
 */
package com.brireza.shogi.brilenix.util;

import com.brireza.shogi.brilenix.common.LogListener;

public final class DefaultListener implements LogListener {}
