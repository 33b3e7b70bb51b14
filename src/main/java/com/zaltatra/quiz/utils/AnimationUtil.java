package com.zaltatra.quiz.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaltatra.quiz.R;

public class AnimationUtil {

    /**
     * Slides the view in from the left. The listener, which may be null, hears the animation.
     */
    public static void moveFromLeft(Context context, View view, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.move_from_left);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
