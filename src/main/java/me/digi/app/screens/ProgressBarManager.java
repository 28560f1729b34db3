/*
 * Sets out how a screen shows, checks and hides a progress bar, with or without a title given by
 * id.
 */
package me.digi.app.screens;

public interface ProgressBarManager {

    void showProgressBar();

    void showProgressBar(int titleId);

    boolean isShowingProgressBar();

    boolean isShowingProgressBarWith(String title);

    void hideProgressBar();
}
