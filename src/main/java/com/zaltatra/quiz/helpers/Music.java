/*
 * Keeps one MediaPlayer for looping background music across screens. It is created on the first
 * resume from the application context, and pause acts only while it is playing.
 */
package com.zaltatra.quiz.helpers;

import android.content.Context;
import android.media.MediaPlayer;

import com.zaltatra.quiz.R;

/**
 * The one background-music player.
 */
public class Music {
    private static final Music INSTANCE = new Music();
    private MediaPlayer player;

    public static Music getInstance() {
        return INSTANCE;
    }

    public void pause(Context context) {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume(Context context) {
        if (player == null) {
            player = MediaPlayer.create(context.getApplicationContext(), R.raw.music);
            player.setLooping(true);
        }
        player.start();
    }
}
