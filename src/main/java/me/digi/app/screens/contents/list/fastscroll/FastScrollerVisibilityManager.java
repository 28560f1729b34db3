package me.digi.app.screens.contents.list.fastscroll;

import com.futuremind.recyclerviewfastscroll.FastScroller;

/**
 * Shows the scroller slightly displaced by a part of the handle width and hides it by moving it out by the full
 * handle width.
 */

final class FastScrollerVisibilityManager {

    private static final int ANIM_DURATION_MS = 150;
    private final FastScroller fastScroller;

    private final int hideDelay;
    private final int handleWidth;

    /**
     * hideDelay is in milliseconds and applies only to hiding. Showing always starts at once.
     */
    FastScrollerVisibilityManager(FastScroller fastScroller, int handleWidth, int hideDelay) {
        this.fastScroller = fastScroller;
        this.hideDelay = hideDelay;
        this.handleWidth = handleWidth;
    }

    public void show() {
        // Shown position is offset by 35% of the handle width, e.g. 40 px gives 14 px.
        fastScroller.animate()
                .setDuration(ANIM_DURATION_MS)
                .withLayer()
                .translationX((int) (handleWidth * 0.35D))
                .setStartDelay(0)
                .start();
    }


    public void hide() {
        // Hidden position moves the scroller out by the full handle width after hideDelay.
        fastScroller.animate()
                .setDuration(ANIM_DURATION_MS)
                .withLayer()
                .translationX(handleWidth)
                .setStartDelay(hideDelay);
    }

}
