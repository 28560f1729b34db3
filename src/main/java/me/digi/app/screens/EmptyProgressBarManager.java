/*
 * No-op ProgressBarManager for screens without progress UI: show and hide do nothing, and both
 * queries report false.
 */
package me.digi.app.screens;

public class EmptyProgressBarManager implements ProgressBarManager {
    @Override
    public void showProgressBar() { }

    @Override
    public void showProgressBar(int message) { }

    @Override
    public void hideProgressBar() { }

    @Override
    public boolean isShowingProgressBarWith(String text) { return false; }

    @Override
    public boolean isShowingProgressBar() { return false; }
}
