/*
 * Overrides only smooth scrolling of a horizontal, non-reversed layout so that the scroller aligns
 * centres instead of edges; instant scrolls keep the inherited behaviour.
 */
package me.digi.app.screens.search;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list whose smooth scrolls end with the target item centred in the list.
 */
class HorizontalSmoothScrollLinearLayoutManager extends LinearLayoutManager {

    HorizontalSmoothScrollLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Box centre minus item centre: with box 0..1000 and item 100..200, dt = 500 - 150
                // = 350, which moves the item to 450..550. Integer halving can leave it one pixel
                // off.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
