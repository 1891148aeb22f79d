package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Marker interface that adds nothing to ChatView.
 */
public interface GlobalChatView extends ChatView {}
