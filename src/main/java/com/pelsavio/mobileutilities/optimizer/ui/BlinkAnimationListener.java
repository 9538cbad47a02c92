/*
 * Restarts the glow animation on the activity's battery image each time the animation it listens
 * to ends, but only while the static sRunning flag is true, so clearing the flag stops the loop.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.animation.Animation;

// *** Blinking animation listener
class BlinkAnimationListener implements Animation.AnimationListener {
    final OptimizerMainStatusActivity activity;

    BlinkAnimationListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        if (OptimizerMainStatusActivity.sRunning) {
            activity.batteryAnimation.startAnimation(activity.glowAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
