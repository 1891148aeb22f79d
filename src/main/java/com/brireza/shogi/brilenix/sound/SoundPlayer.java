/*
 * Plays short one-off sounds: each call builds a new MediaPlayer for one raw resource, starts it
 * and lets the shared completion listener release it, so no player is kept or reused. The game-end
 * and count-down sounds play at reduced volume, the piece sound at the default.
 */
package com.brireza.shogi.brilenix.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.brireza.shogi.brilenix.R;

public final class SoundPlayer {
    private static final MediaPlayer.OnCompletionListener RELEASE_LISTENER = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    public static void playPutPiece(Context context) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.sound_put_piece);
        mediaPlayer.setOnCompletionListener(RELEASE_LISTENER);
        mediaPlayer.start();
    }

    public static void playGameEnd(Context context) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.sound_game_end);
        // setVolume takes left and right gains from 0 to 1, so 0.3 plays the game-end sound at
        // under a third of full volume on both channels.
        mediaPlayer.setVolume(0.3f, 0.3f);
        mediaPlayer.setOnCompletionListener(RELEASE_LISTENER);
        mediaPlayer.start();
    }

    public static void playCountDown(Context context) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.sound_count_down);
        mediaPlayer.setVolume(0.4f, 0.4f);
        mediaPlayer.setOnCompletionListener(RELEASE_LISTENER);
        mediaPlayer.start();
    }
}
