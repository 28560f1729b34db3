/*
 * When a RecyclerView stops scrolling, this listener finds the child whose decorated bounds cover
 * the list's horizontal centre and clicks it. Before the click it removes itself from the list, so
 * later scroll changes do not reach it until it is added again.
 */
package me.digi.app.screens.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CenterAligner extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        RecyclerView.LayoutManager lManager = recyclerView.getLayoutManager();
        // Without a layout manager there are no children to measure, so an idle event is ignored.
        if (lManager == null) return;
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                for (int i = 0; i < lManager.getChildCount(); i++) {
                    View child = lManager.getChildAt(i);
                    int left = lManager.getDecoratedLeft(child);
                    int right = lManager.getDecoratedRight(child);

                    // Example: a width of 1080 gives a centre of 540, and a child spanning
                    // 500 to 600 contains it.
                    int center = recyclerView.getWidth() / 2;

                    // The interval is half-open: a child from 440 to 540 does not match a centre
                    // of 540, but the next child starting at 540 does. This way two touching
                    // children are never both taken as centred.
                    if (left <= center && center < right) {
                        recyclerView.removeOnScrollListener(this);
                        child.callOnClick();
                    }
                }
                break;
        }
    }
}
