// Stand-in for RecyclerViewFastScroll's FastScroller (com.futuremind.recyclerfastscroll 0.2.5 is not served and
// is built on the support RecyclerView): a vertical fast scroller for an androidx RecyclerView.
package com.futuremind.recyclerviewfastscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

public class FastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    private ScrollerViewProvider viewProvider;
    private View handle;
    private View bubble;
    private TextView bubbleTextView;
    private boolean manuallyChangingPosition;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (viewProvider == null) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                viewProvider.onScrollFinished();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                viewProvider.onScrollStarted();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (handle == null || manuallyChangingPosition) {
                return;
            }
            int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            setScrollerPosition(scrollable <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) scrollable);
        }
    };

    /**
     * The attribute set goes only to LinearLayout; unlike the library, no handle colour, bubble
     * colour or bubble text appearance attributes are read from it.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END);
        setClipChildren(false);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setViewProvider(ScrollerViewProvider viewProvider) {
        removeAllViews();
        this.viewProvider = viewProvider;
        viewProvider.setFastScroller(this);
        bubble = viewProvider.provideBubbleView(this);
        handle = viewProvider.provideHandleView(this);
        bubbleTextView = viewProvider.provideBubbleTextView();
        addView(bubble);
        addView(handle);
        handle.setOnTouchListener((v, event) -> onHandleTouch(event));
    }

    private boolean onHandleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (action == MotionEvent.ACTION_DOWN) {
                viewProvider.onHandleGrabbed();
            }
            manuallyChangingPosition = true;
            int[] location = new int[2];
            getLocationOnScreen(location);
            float track = getHeight() - handle.getHeight();
            float relativePosition = track <= 0 ? 0f
                    : clamp((event.getRawY() - location[1] - handle.getHeight() / 2f) / track, 0f, 1f);
            setScrollerPosition(relativePosition);
            setRecyclerViewPosition(relativePosition);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            manuallyChangingPosition = false;
            viewProvider.onHandleReleased();
            return true;
        }
        return false;
    }

    private void setRecyclerViewPosition(float relativePosition) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int position = (int) clamp(relativePosition * adapter.getItemCount(), 0, adapter.getItemCount() - 1);
        recyclerView.scrollToPosition(position);
        if (adapter instanceof SectionTitleProvider && bubbleTextView != null) {
            bubbleTextView.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
        }
    }

    private void setScrollerPosition(float relativePosition) {
        float handleY = relativePosition * (getHeight() - handle.getHeight());
        handle.setY(handleY);
        bubble.setY(clamp(handleY + viewProvider.getBubbleOffset(), 0, getHeight() - bubble.getHeight()));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
