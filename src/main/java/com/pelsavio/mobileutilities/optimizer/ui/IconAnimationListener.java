/*
 * When the animation it listens to ends, starts the activity's dim animation on the battery image,
 * chaining one animation into the next.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.animation.Animation;

class IconAnimationListener implements Animation.AnimationListener {
    final OptimizerMainStatusActivity activity;

    IconAnimationListener(OptimizerMainStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        activity.batteryAnimation.startAnimation(activity.dimAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {

    }

    @Override
    public void onAnimationStart(Animation anim) {

    }
}
