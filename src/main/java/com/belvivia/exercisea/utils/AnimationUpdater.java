/*
 * Copies each frame of a multi-property ValueAnimator into the owning AnimatedDigitView's tracker
 * scale, bounds and alpha, then asks both the view and its window to redraw.
 */
package com.belvivia.exercisea.utils;

import android.animation.ValueAnimator;
import android.app.Activity;

/**
 * 处理图片动画更新
 */
class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener{

    final AnimatedDigitView owner;

    AnimationUpdater(AnimatedDigitView sender){
        owner = sender;
    }

    public synchronized void onAnimationUpdate(ValueAnimator animation) {
        // These names must match the animator's property holders; the scale and bounds values must
        // be floats and alpha an int, or the casts throw.
        owner.tracker.current = (Float) animation.getAnimatedValue("scale");
        owner.tracker.currentBounds.left = (Float) animation.getAnimatedValue("left");
        owner.tracker.currentBounds.top = (Float) animation.getAnimatedValue("top");
        owner.tracker.currentBounds.width = (Float) animation.getAnimatedValue("width");
        owner.tracker.currentBounds.height = (Float) animation.getAnimatedValue("height");
        owner.alpha = (Integer) animation.getAnimatedValue("alpha");
        // Invalidating the decor view as well requires the view's context to be an Activity.
        owner.invalidate();
        ((Activity)owner.getContext()).getWindow().getDecorView().invalidate();
    }
}
