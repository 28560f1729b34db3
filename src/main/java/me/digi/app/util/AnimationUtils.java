/*
 * Static helpers that animate views in and out: scale-and-fade show and hide, fades, a fade-in
 * with an upward slide, slides driven by the top margin of FrameLayout.LayoutParams, a three-phase
 * width stretch and a short scale wobble. The show, hide, fade and fadeInUp helpers run through
 * each view's shared ViewPropertyAnimator and set visibility from its listener callbacks, so a
 * later call replaces the listener an earlier call left behind. The slide, stretch and wobble
 * helpers build their own ValueAnimator or AnimatorSet. They switch the view to a hardware layer
 * while running and drop back to no layer on end or cancel.
 */
package me.digi.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import me.digi.app.screens.BasicAnimatorListener;

/**
 * All members are static; being abstract, the class cannot be instantiated directly.
 */
@SuppressWarnings("WeakerAccess")
public abstract class AnimationUtils {

    /* Durations in ms */
    private static final int DURATION_SHORT = 75, DURATION_REGULAR = 200,
            DURATION_LONG = 300, DURATION_EXTRA_LONG = 600;

    /**
     * Public distance constant callers can pass to the slide helpers, which treat distances as
     * pixels.
     */
    public static final int DEFAULT_SLIDE_IN_DISTANCE = 100;

    /**
     * Scales and fades a view up to full size. A visible view at scale 1 is left untouched, a
     * visible view at scaleX 0.4 restarts from alpha and scale 0.4, and a GONE or INVISIBLE view
     * starts from 0. The view only becomes VISIBLE in onAnimationStart, so it stays hidden until
     * the animation actually runs.
     */
    public static void show(final View view, int duration) {
        if (view == null)
            return;

        boolean widgetHidden = true;
        float alpha = 0f;
        //Get visibility and scale of element
        if (view.getVisibility() != View.GONE && view.getVisibility() != View.INVISIBLE) {
            if (view.getScaleX() != 1) {
                alpha = view.getScaleX();
            } else {
                widgetHidden = false;
            }
        }
        if (widgetHidden) {
            view.setAlpha(alpha);
            view.setScaleY(alpha);
            view.setScaleX(alpha);
            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).setInterpolator(new FastOutSlowInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }
                    });
        }

    }

    /**
     * Shrinks and fades a VISIBLE view to zero, then sets it GONE in onAnimationEnd; INVISIBLE or
     * GONE views are left alone. Scale and alpha stay at 0 afterwards, and show() sees the hidden
     * visibility and restarts from 0.
     */
    public static void hide(final View view, int duration) {
        if (view == null)
            return;
        if (view.getVisibility() == View.VISIBLE) {
            view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(duration).setInterpolator(new FastOutSlowInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.GONE);
                        }
                    });
        }
    }

    public static void fadeIn(@Nullable final View view) {
        fadeIn(view, DURATION_REGULAR);
    }

    /**
     * Fades a view to full opacity. A hidden or partly transparent view is reset to alpha 0 first,
     * so a view at alpha 0.5 drops to 0 and fades back up to 1 over the given duration; an already
     * opaque visible view is only made VISIBLE.
     */
    public static void fadeIn(@Nullable final View view, int duration) {
        if (view == null)
            return;
        view.clearAnimation();
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE || view.getAlpha() != 1f) {
            view.setAlpha(0);
            view.animate().alpha(1f).setDuration(duration).setInterpolator(new FastOutSlowInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }
                    });
        } else
            view.setVisibility(View.VISIBLE);

    }

    public static void fadeOut(@Nullable final View view) {
        fadeOut(view, true);
    }

    /**
     * Fades a visible, non-transparent view to alpha 0 over 200 ms and then applies GONE or
     * INVISIBLE. A view that is already hidden or at alpha 0 gets the final visibility at once.
     * INVISIBLE keeps the view's space in the layout, while GONE frees it.
     */
    public static void fadeOut(@Nullable final View view, final boolean makeGone) {
        if (view == null)
            return;
        view.clearAnimation();
        if (view.getVisibility() == View.VISIBLE && view.getAlpha() != 0f) {
            view.animate().alpha(0f).setDuration(DURATION_REGULAR)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(makeGone ? View.GONE : View.INVISIBLE);
                        }
                    });
        } else {
            view.setVisibility(makeGone ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * Slides a view up by distance pixels into place while fading it in over 600 ms. A visible
     * view that is partly transparent keeps its current alpha; any other view, including a fully
     * opaque visible one, is reset to alpha 0 first.
     */
    public static void fadeInUp(View owner, int distance) {
        if (owner == null) return;

        if (owner.getVisibility() == View.VISIBLE && owner.getAlpha() != 1f) {
            owner.setVisibility(View.VISIBLE);
        } else {
            owner.setAlpha(0f);
            owner.setVisibility(View.VISIBLE);
        }
        owner.setTranslationY(distance);
        owner.clearAnimation();
        // setListener(null) drops a listener left on the shared animator by hide or fadeOut, which
        // would otherwise hide the view when this animation ends. withLayer uses a hardware layer
        // only while the animation runs.
        owner.animate().translationY(0).alpha(1f).withLayer().setDuration(DURATION_EXTRA_LONG).setListener(null);
    }

    /**
     * Pushes a FrameLayout child down by growing its top margin by distance over 300 ms, while
     * fadeIn raises its alpha. With topMargin 20 and distance 100, the margin runs from 20 to 120.
     * The layout params must be FrameLayout.LayoutParams, or the cast throws ClassCastException.
     */
    public static void slideDown(final View owner, final int distance) {
        if (owner == null) return;
        owner.clearAnimation();
        //to make it move smoothly
        owner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        AnimationUtils.fadeIn(owner);
        FrameLayout.LayoutParams sizeParams = ((FrameLayout.LayoutParams) owner.getLayoutParams());
        ValueAnimator sizeAnim = ValueAnimator.ofInt(sizeParams.topMargin, sizeParams.topMargin + distance);
        sizeAnim.setDuration(300);
        sizeAnim.addUpdateListener(animation -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.getLayoutParams();
            // Each frame rewrites all four margins, so any left, right or bottom margin is reset
            // to 0.
            params.setMargins(0, (int) animation.getAnimatedValue(), 0, 0);
            owner.setLayoutParams(params);
        });
        // Restores the normal layer type whether the animation ends or is cancelled, so the
        // hardware layer does not outlive the slide.
        sizeAnim.addListener(new BasicAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                owner.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                owner.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        sizeAnim.start();
    }

    /**
     * Fades the view out to INVISIBLE and animates its top margin from the current value to the
     * absolute margin given, rather than by a relative offset, over 300 ms. All four animator
     * callbacks are forwarded to the optional listener. The layer type is reset before end and
     * cancel are passed on.
     */
    public static void slideUp(final View owner, final int margin, @Nullable final Animator.AnimatorListener listener) {
        if (owner == null) return;
        owner.clearAnimation();
        //to make it move smoothly
        owner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        AnimationUtils.fadeOut(owner, false);
        FrameLayout.LayoutParams sizeParams = ((FrameLayout.LayoutParams) owner.getLayoutParams());
        ValueAnimator sizeAnim = ValueAnimator.ofInt(sizeParams.topMargin, margin);
        sizeAnim.setDuration(300);
        sizeAnim.addUpdateListener(animation -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.getLayoutParams();
            params.setMargins(0, (int) animation.getAnimatedValue(), 0, 0);
            owner.setLayoutParams(params);
        });
        sizeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                owner.setLayerType(View.LAYER_TYPE_NONE, null);
                if (listener != null) listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                owner.setLayerType(View.LAYER_TYPE_NONE, null);
                if (listener != null) listener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) listener.onAnimationRepeat(animation);
            }
        });
        sizeAnim.start();
    }

    /**
     * Animates the view's layout width in three back-to-back phases. It first goes from the
     * current width up to endWidth in half the duration with accelerate-decelerate easing, then
     * down to 95% of endWidth in a quarter, then back to endWidth in the last quarter. With
     * duration 400 and endWidth 200, that is 200 ms to 200 px, 100 ms to 190 px and 100 ms back to
     * 200 px. Phase durations are truncated to int.
     */
    public static void stretchIn(View v,
                                 int endWidth,
                                 int duration,
                                 Animator.AnimatorListener animatorListener) {
        if (v == null) {
            return;
        }

        v.clearAnimation();
        //to make it move smoothly
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        final ValueAnimator.AnimatorUpdateListener widthUpdate = animation -> {
            float val = ((Float) animation.getAnimatedValue());
            v.getLayoutParams().width = Math.round(val);
            v.requestLayout();
        };

        //speed up/ slow down animations
        final float speed = 1f;
        // setFrameDelay is static and applies to every ValueAnimator in the process, not just this
        // one; with speed 1 it requests a 5 ms frame delay.
        ValueAnimator.setFrameDelay((long) (5 / speed));

        // this gets big ...
        float maxWidth = endWidth;
        ValueAnimator bigAnim = ValueAnimator.ofFloat(v.getWidth(), endWidth);
        bigAnim.addUpdateListener(widthUpdate);
        bigAnim.setDuration((int) (0.5 * duration));
        bigAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // ... then reduces ...
        float smallWidth = 0.95f * maxWidth;
        ValueAnimator smallAnim = ValueAnimator.ofFloat(maxWidth, smallWidth);
        smallAnim.addUpdateListener(widthUpdate);
        smallAnim.setDuration((int) (0.25 * duration));
        smallAnim.setInterpolator(new LinearInterpolator());

        // ... and finally gets to its original size
        int restoreWidth = endWidth;
        ValueAnimator restAnim = ValueAnimator.ofFloat(smallWidth, restoreWidth);
        restAnim.addUpdateListener(widthUpdate);
        restAnim.setDuration((int) (0.25 * duration));
        restAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet setAnim = new AnimatorSet();
        setAnim.playSequentially(bigAnim, smallAnim, restAnim);

        setAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListener != null) animatorListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setLayerType(View.LAYER_TYPE_NONE, null);
                if (animatorListener != null) animatorListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                v.setLayerType(View.LAYER_TYPE_NONE, null);
                if (animatorListener != null) animatorListener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animatorListener != null) animatorListener.onAnimationRepeat(animation);
            }
        });
        setAnim.start();
    }

    /**
     * Builds, but does not start, a squeeze wobble in which scaleX and scaleY each go through
     * 0.96, 1, 0.98 and 1 in a chain, with the two axes running side by side. Each ObjectAnimator
     * given one value animates from the property's current value. The hardware layer is enabled
     * here while building and cleared on end or cancel.
     */
    private static Animator wobbleAnimator(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator sx1 = ObjectAnimator.ofFloat(view, "scaleX", 0.96f);
        ObjectAnimator sx2 = ObjectAnimator.ofFloat(view, "scaleX", 1);
        ObjectAnimator sx3 = ObjectAnimator.ofFloat(view, "scaleX", 0.98f);
        ObjectAnimator sx4 = ObjectAnimator.ofFloat(view, "scaleX", 1);

        ObjectAnimator sy1 = ObjectAnimator.ofFloat(view, "scaleY", 0.96f);
        ObjectAnimator sy2 = ObjectAnimator.ofFloat(view, "scaleY", 1);
        ObjectAnimator sy3 = ObjectAnimator.ofFloat(view, "scaleY", 0.98f);
        ObjectAnimator sy4 = ObjectAnimator.ofFloat(view, "scaleY", 1);

        AnimatorSet anim = new AnimatorSet();
        anim.play(sx1).before(sx2);
        anim.play(sx3).after(sx2);
        anim.play(sx4).after(sx3);
        anim.play(sy1).before(sy2);
        anim.play(sy3).after(sy2);
        anim.play(sy4).after(sy3);
        // setDuration and setInterpolator on the set apply to every child, so each of the four
        // steps takes 75 ms and each axis chain takes about 300 ms.
        anim.setDuration(DURATION_SHORT);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new BasicAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        return anim;
    }

    public static void wobbleView(@Nullable View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        Animator wobble = wobbleAnimator(view);
        wobble.start();
    }
}
