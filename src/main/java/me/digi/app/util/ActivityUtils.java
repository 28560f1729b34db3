package me.digi.app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Show and hide helpers for a progress bar with a dimming overlay and optional label, plus root
 * view lookup.
 */
public class ActivityUtils {

    /**
     * Shows the spinner and fades in the overlay, without touching any label.
     */
    public static void showProgressAndDimScreen(View progressBar, View screenOverlay) {
        showProgressAndDimScreen(progressBar, screenOverlay, null, 0);
    }

    /**
     * Nothing happens when progressBar is null, the overlay included; otherwise screenOverlay must
     * be non-null. A progressText of 0 keeps the label's current text.
     */
    public static void showProgressAndDimScreen(View progressBar, View screenOverlay, TextView progressLabel, @StringRes int progressText) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (progressLabel != null) {
                progressLabel.animate().cancel();
                if (progressText != 0) {
                    progressLabel.setText(progressText);
                }
                progressLabel.animate().setDuration(500).alpha(1f).start();
            }
            // Cancelling first stops a fade still running from an earlier call from overriding the
            // new target alpha.
            screenOverlay.animate().cancel();
            screenOverlay.animate().setDuration(500).alpha(1f).start();
            // A clickable overlay takes the touches, so views under the dim cannot be pressed.
            screenOverlay.setClickable(true);
        }
    }

    /**
     * Unlike the show path, this hides at once with no fade; the same null rules apply.
     */
    public static void hideProgressAndRemoveDimScreen(View progressBar, View screenOverlay, TextView progressLabel) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            if (progressLabel != null) {
                progressLabel.animate().cancel();
                progressLabel.setAlpha(0f);
            }
            screenOverlay.animate().cancel();
            screenOverlay.setAlpha(0f);
            screenOverlay.setClickable(false);
        }
    }

    /**
     * Find the root {@link ViewGroup} on a given {@link Activity}.
     * @param activity whose root {@link ViewGroup} will be found.
     * @return a {@link ViewGroup} instance or {@code null} if the {@code activity}
     *         was not given or the view for the {@code activity} was not
     *         found.
     */
    @Nullable
    public static ViewGroup findRootView(Activity activity) {
        if (activity == null) {
            //noinspection ConstantConditions
            return null;
        }
        // getRootView of the content view is the top of the window hierarchy, cast to ViewGroup.
        View rootViewParent = activity.findViewById(android.R.id.content);
        return rootViewParent == null ? null : (ViewGroup) rootViewParent.getRootView();
    }
}
