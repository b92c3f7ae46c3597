/*
 * Adapter base: a subclass may override only onAnimationEnd, and the other events do nothing. An
 * Animator that is cancelled calls onAnimationCancel and then onAnimationEnd.
 */
package com.lb.library;

import android.animation.Animator;

/**
 * An animator listener that ignores every event; subclasses override the ones they need.
 */
public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
