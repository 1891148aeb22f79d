/*
 * Session listener that starts a game against the computer: any game condition it receives is
 * turned straight into a start, with no message to the server. The start is posted to
 * DelayedTaskQueue and creates a CpuPlayer with the opposite of sente. It then either starts the
 * view in mode 0 or stores the side in the presenter's pendingStart and pendingSente for onResume.
 * Logout, error and rejection events are ignored.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.service.NetworkSession;
import com.brireza.shogi.brilenix.appcommon.player.CpuPlayer;
import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.Logger;

public final class GameStartSessionListener implements NetworkSession.SessionListener {
    final GameStartPresenter presenter;
    boolean sente;

    public GameStartSessionListener(GameStartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onGameCondition(Game game, boolean sente) {
        // Stored for onGameStarted, whose posted task reads it when it runs.
        this.sente = sente;
        NetworkSession.getInstance();
        onGameStarted();
    }

    @Override
    public void onGameStarted() {
        Logger.info("computer game will start");

        DelayedTaskQueue.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // set up computer game
                CpuPlayer player = new CpuPlayer(!sente);
                player.join();

                Logger.info("Start computer game");

                if (presenter.view != null) {
                    presenter.view.startGame(0, sente);
                } else {
                    presenter.pendingStart = true;
                    presenter.pendingSente = sente;
                }
            }
        }, 0);
    }

    @Override
    public void onGameRejected() {
    }
}
