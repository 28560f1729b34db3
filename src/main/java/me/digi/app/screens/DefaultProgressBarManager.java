/*
 * ProgressBarManager that drives a progress bar, a dimming overlay and an optional message view
 * through ActivityUtils. Whether progress is showing is read only from the message view's alpha
 * and visibility. An instance built without a message view therefore reports false from both
 * queries.
 */
package me.digi.app.screens;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.digi.app.util.ActivityUtils;
import me.digi.app.util.AppUtils;

public class DefaultProgressBarManager implements ProgressBarManager {

    private final ProgressBar progressBar;
    private final View dimScreen;
    private final TextView messageView;

    public DefaultProgressBarManager(ProgressBar progressBar, View dimScreen, TextView messageView) {
        this.progressBar = progressBar;
        this.dimScreen = dimScreen;
        this.messageView = messageView;
    }

    @Override
    public void showProgressBar() {
        ActivityUtils.showProgressAndDimScreen(progressBar, dimScreen);
    }

    @Override
    public void showProgressBar(int message) {
        // Without a message view, the bar is still shown, and the error is then handed to
        // throwIfFailFast, which decides whether to throw.
        if (messageView == null) {
            this.showProgressBar();
            AppUtils.throwIfFailFast(new IllegalStateException("messageView required to showProgressBar with message!"));
        } else {
            ActivityUtils.showProgressAndDimScreen(
                    progressBar,
                    dimScreen,
                    messageView,
                    message
            );
        }
    }

    @Override
    public void hideProgressBar() {
        ActivityUtils.hideProgressAndRemoveDimScreen(progressBar, dimScreen, messageView);
    }

    @Override
    public boolean isShowingProgressBarWith(String text) {
        if (messageView == null) {
            return false;
        }

        boolean isShowingText = messageView.getText().equals(text);

        // Text must match exactly, and the view must be both visible and not fully transparent.
        return messageView.getAlpha() > 0.0f
                && messageView.getVisibility() == View.VISIBLE
                && isShowingText;
    }

    @Override
    public boolean isShowingProgressBar() {
        if (messageView == null) {
            return false;
        }

        return messageView.getAlpha() > 0.0f && messageView.getVisibility() == View.VISIBLE;
    }
}
