/*
 * Starts the fade-in animation on the activity's battery background whenever the animation it
 * listens to ends; with ForwardAnimationListener starting fade-out, the two can alternate.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.animation.Animation;

class ReverseAnimationListener implements Animation.AnimationListener {
    final OptimizerMainStatusActivity activity;

    ReverseAnimationListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        activity.batteryBackground.startAnimation(activity.fadeInAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
