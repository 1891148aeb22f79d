/*
 * Base for players that receive game events: the constructor rejects a null game and keeps the
 * side played and the shared delayed task queue, and join registers the player as the game's
 * listener for that side.
 */
package com.brireza.shogi.brilenix.appcommon.player;

import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.common.Game;

/**
 * 共通処理を受け持つ
 */
public abstract class BasePlayer implements Game.GameListener {
    protected Game game;
    protected boolean ownSide;
    protected DelayedTaskQueue scheduler;

    public BasePlayer(Game gameInstance, boolean ownerIsBlack) {
        if (gameInstance == null) {
            throw new IllegalArgumentException();
        }
        this.game = gameInstance;
        this.ownSide = ownerIsBlack;
        this.scheduler = DelayedTaskQueue.getInstance();
    }

    public void join() {
        game.setListener(this, ownSide);
    }
}
