// Stand-in for RecyclerViewFastScroll's VisibilityAnimationManager (com.futuremind.recyclerfastscroll, not
// served): shows a view by growing it in from its pivot and hides it, after a delay, by shrinking it out.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class VisibilityAnimationManager {

    private static final int ANIM_DURATION_MS = 200;

    private final View view;
    private final float pivotXRelative;
    private final int hideDelay;
    private AnimatorSet animation;

    private VisibilityAnimationManager(View view, float pivotXRelative, int hideDelay) {
        this.view = view;
        this.pivotXRelative = pivotXRelative;
        this.hideDelay = hideDelay;
        view.setVisibility(View.INVISIBLE);
    }

    public void show() {
        // Each call shows and regrows the view even when it is already visible, whereas the
        // library's manager starts its show animation only from an invisible view.
        view.setVisibility(View.VISIBLE);
        animateTo(1f, 0);
    }

    public void hide() {
        animateTo(0f, hideDelay);
    }

    private void animateTo(final float scale, int delay) {
        if (animation != null) {
            animation.cancel();
        }
        view.setPivotX(pivotXRelative * view.getMeasuredWidth());
        // In this stub, pivot Y is fixed at the bottom edge, whereas the library's builder also
        // accepts a relative pivot Y.
        view.setPivotY(view.getMeasuredHeight());
        animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scale),
                ObjectAnimator.ofFloat(view, View.ALPHA, scale));
        animation.setDuration(ANIM_DURATION_MS);
        animation.setStartDelay(delay);
        if (scale == 0f) {
            animation.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animator) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!cancelled) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        animation.start();
    }

    public static class Builder {
        private final View view;
        private float pivotX = 0.5f;
        private int hideDelay = 1000;

        public Builder(View view) {
            this.view = view;
        }

        public Builder withPivotX(float pivotX) {
            this.pivotX = pivotX;
            return this;
        }

        public Builder withHideDelay(int hideDelay) {
            this.hideDelay = hideDelay;
            return this;
        }

        public VisibilityAnimationManager build() {
            return new VisibilityAnimationManager(view, pivotX, hideDelay);
        }
    }
}
