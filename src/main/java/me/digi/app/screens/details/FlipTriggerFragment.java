/*
 * Base fragment for the two faces of a flippable content card. The hosting activity passes in a
 * touch listener through setFlipTriggerListener, and the fragment supplies the card-flip
 * animators. Arguments built by getArgs mark the fragment as instantiated; a fragment given other
 * arguments starts with its view squashed vertically. The root view uses a hardware layer only
 * while an animation runs.
 */
package me.digi.app.screens.details;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.digi.app.BaseFragment;

/**
 * A fragment used with FlippableContentItemActivity
 */

public abstract class FlipTriggerFragment extends BaseFragment {

    private static final String KEY_HAS_BEEN_INSTANTIATED = "KEY_HAS_BEEN_INSTANTIATED";

    /**
     * These arguments keep the view at full height in onCreateView.
     */
    protected static Bundle getArgs() {
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_BEEN_INSTANTIATED, true);
        return args;
    }

    protected abstract void setFlipTriggerListener(View.OnTouchListener listener);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Unless the arguments mark the fragment as instantiated, the whole view is scaled Y down
        Bundle args = getArguments();
        // With no arguments at all there is no scaling; only a bundle that lacks the flag, or has
        // it false, scales to 0.2.
        if (view != null && args != null && !args.getBoolean(KEY_HAS_BEEN_INSTANTIATED, false)) {
            view.setScaleY(0.2F);
        }

        return view;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator = super.onCreateAnimator(transit, enter, nextAnim);

        //fall back to inflating the animator resource
        if (animator == null && nextAnim != 0) {
            try {
                // A missing resource is swallowed, which leaves animator null.
                final Animator anim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
                animator = anim;

            } catch (Resources.NotFoundException e) {
                // Nothing to do
            }
        }

        final View rootView = getView();
        if (animator != null && rootView != null) {
            // enable hardware layer only during animation
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rootView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
        }
        // A null result means the transition is not animated.
        return animator;
    }
}
