/*
 * Tracks whether the app is in the foreground or the background across activity switches. A resume
 * cancels any pending background change and sets FOREGROUND. A pause schedules BACKGROUND on the
 * main looper after a delay, so a switch where the next activity resumes within that delay never
 * shows as background.
 */
package me.digi.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class AppStateTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * For example, a pause at t=0 followed by a resume at t=500 cancels the change; with no resume
     * by t=2000, the state becomes BACKGROUND.
     */
    private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile, so a read from any thread sees the latest write; the value stays CREATED until the
     * first resume.
     */
    private volatile State state = State.CREATED;

    // Every state accepts any requested transition.
    private enum State {
        CREATED {
            @Override
            State onChangeTo(State newState) {
                return newState;
            }
        },
        FOREGROUND {
            @Override
            State onChangeTo(State newState) {
                return newState;
            }
        },
        BACKGROUND {
            @Override
            State onChangeTo(State newState) {
                return newState;
            }
        };

        abstract State onChangeTo(State newState);
    }

    AppStateTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A null token removes every pending callback on this handler, and the handler is only
        // given the delayed background change.
        handler.removeCallbacksAndMessages(null);
        state = state.onChangeTo(State.FOREGROUND);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handler.postDelayed(() -> state = state.onChangeTo(State.BACKGROUND), MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
