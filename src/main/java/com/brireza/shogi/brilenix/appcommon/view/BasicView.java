package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Marker interface that adds nothing to ViewCallback.
 */
public interface BasicView extends ViewCallback {}
