package me.digi.app.screens;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks, so anonymous subclasses override only the ones they need.
 */
public class BasicAnimatorListener implements Animator.AnimatorListener {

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
