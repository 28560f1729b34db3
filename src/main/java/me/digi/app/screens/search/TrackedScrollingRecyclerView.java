/*
 * A RecyclerView that attaches a CenterAligner the first time it is dragged, unless some scroll
 * listener has already been added. A flag records whether any listener was added through
 * addOnScrollListener and is reset by clearOnScrollListeners. Since the automatic attach also goes
 * through addOnScrollListener, at most one CenterAligner is added per clear.
 */
package me.digi.app.screens.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView} that keeps track of if this particular view has any associated
 * {@link androidx.recyclerview.widget.RecyclerView.OnScrollListener}s with it.
 */
public class TrackedScrollingRecyclerView extends RecyclerView {

    /**
     * True once any scroll listener has been added, whether by a caller or by the touch handler,
     * until the listeners are cleared.
     */
    private boolean isScrollListenerAvailable = false;

    public TrackedScrollingRecyclerView(Context context) {
        super(context);
    }

    public TrackedScrollingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackedScrollingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only move events can trigger the attach, so a tap that never moves adds nothing.
        if (e.getAction() == MotionEvent.ACTION_MOVE && !isScrollListenerAvailable) {
            addOnScrollListener(new CenterAligner());
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void addOnScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        // The flag is set before delegating, so the next move event sees it and does not add a
        // second aligner.
        isScrollListenerAvailable = true;
        super.addOnScrollListener(listener);
    }

    @Override
    public void clearOnScrollListeners() {
        // Clearing resets the flag, so the next drag attaches a fresh CenterAligner.
        isScrollListenerAvailable = false;
        super.clearOnScrollListeners();
    }
}
