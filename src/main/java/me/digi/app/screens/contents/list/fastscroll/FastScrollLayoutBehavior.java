/*
 * Feeds the fast scroller's handle and scroll callbacks into one visibility manager. It tracks
 * whether the handle is held, so a scroll that ends while the user is still dragging does not
 * start a hide.
 */
package me.digi.app.screens.contents.list.fastscroll;

import com.futuremind.recyclerviewfastscroll.viewprovider.ViewBehavior;

/**
 * Shows the scroller while scrolling or while the handle is grabbed, and hides it otherwise.
 */
class FastScrollLayoutBehavior implements ViewBehavior {

    private final FastScrollerVisibilityManager visibilityManager;
    /**
     * Set true on grab and false on release. onScrollFinished reads it so a drag that outlasts the
     * scroll keeps the scroller shown.
     */
    private boolean isGrabbed = false;

    FastScrollLayoutBehavior(FastScrollerVisibilityManager visibilityManager) {
        this.visibilityManager = visibilityManager;
    }

    @Override
    public void onHandleGrabbed() {
        isGrabbed = true;
        visibilityManager.show();
    }

    @Override
    public void onHandleReleased() {
        isGrabbed = false;
        visibilityManager.hide();
    }

    @Override
    public void onScrollStarted() {
        visibilityManager.show();
    }

    @Override
    public void onScrollFinished() {
        if (!isGrabbed) {
            visibilityManager.hide();
        }
    }
}
