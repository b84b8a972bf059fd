/*
 * Animator listener that acts only when an animation ends: it may reset the owning view's state,
 * then passes its fixed result code to the owner's callback.
 */
package com.belvivia.exercisea.utils;

import android.animation.Animator;

class AnimatorEndListener implements Animator.AnimatorListener {
    AnimatorEndListener(AnimatedDigitView host, int result) {
        this.owner = host;
        this.resultCode = result;
    }

    private final int resultCode;
    final AnimatedDigitView owner;

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only result code 1 clears the owner's state to 0, before the callback runs; other codes
        // leave state as it is.
        if (this.resultCode == 1) {
            this.owner.state = 0;
        }
        // The callback is optional; when it is null the end event is simply not reported.
        if (this.owner.callback != null) {
            this.owner.callback.onResult(this.resultCode);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
