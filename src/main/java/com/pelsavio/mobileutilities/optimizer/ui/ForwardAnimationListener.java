/*
 * Starts the fade-out animation on the activity's battery background when the animation it listens
 * to ends; ReverseAnimationListener does the same with fade-in, so the two can chain a repeating
 * fade.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.animation.Animation;

// *** Fading animation listener
class ForwardAnimationListener implements Animation.AnimationListener {
    final OptimizerMainStatusActivity activity;

    ForwardAnimationListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        activity.batteryBackground.startAnimation(activity.fadeOutAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
