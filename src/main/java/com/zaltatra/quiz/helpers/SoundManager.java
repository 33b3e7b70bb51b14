/*
 * Each call builds a fresh MediaPlayer for one raw sound and starts it, so sounds can overlap.
 */
package com.zaltatra.quiz.helpers;

import android.content.Context;
import android.media.MediaPlayer;

import com.zaltatra.quiz.R;

/**
 * The game's short sounds, each played once from res/raw.
 */
public class SoundManager {

    public void hint(Context context) {
        play(context, R.raw.hint);
    }

    public void right(Context context) {
        play(context, R.raw.right);
    }

    public void wrong(Context context) {
        play(context, R.raw.wrong);
    }

    public void click(Context context) {
        play(context, R.raw.click);
    }

    private void play(Context context, int soundId) {
        MediaPlayer player = MediaPlayer.create(context, soundId);
        // Each player releases itself once its sound completes, so finished players do not pile
        // up.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
