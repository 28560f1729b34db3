package me.digi.app.screens;

import android.transition.Transition;

/**
 * Transition listener with empty callbacks, so anonymous subclasses override only the ones they
 * need.
 */
public class BasicTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
