/*
 * Tells a tap apart from a drag on a view by tracking how far the finger travels between press and
 * release. Each press resets the running offset and each move adds the raw screen delta since the
 * previous event. On release the straight-line distance is compared with a dimension resource:
 * within it the gesture goes to onClick, otherwise to onDragStarted. Subclasses supply both
 * callbacks.
 */
package me.digi.app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import me.digi.app3.R;

public abstract class FilterClickTouchListener implements View.OnTouchListener, View.OnClickListener {

    /**
     * Resolved once from resources, in pixels.
     */
    private final int isClickThresholdPixels;
    private float lastX;
    private float lastY;
    private float translationX;
    private float translationY;

    protected FilterClickTouchListener(Context context) {
        isClickThresholdPixels = context.getResources().getDimensionPixelSize(R.dimen.is_click_drag_threshold);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getRawX();
                lastY = event.getRawY();
                translationX = 0;
                translationY = 0;
                onDragStarted(v, event);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (!possibleClick(translationX, translationY))
                    // Treat as a drag if there's been enough movement
                    onDragStarted(v, event);
                else
                    // Assume it was a click rather than a drag
                    onClick(v);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dX = event.getRawX() - lastX;
                float dY = event.getRawY() - lastY;
                // Deltas are summed with sign, so a finger that moves out and back nets to zero
                // and still counts as a click.
                translationX += dX;
                translationY += dY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                onDragStarted(v, event);
                return true;
            }
        }
        // Actions not handled above are still consumed.
        return true;
    }
    
    private boolean possibleClick(float dragX, float dragY) {
        // Euclidean length of the net offset, e.g. a net move of (3, 4) gives 5, which is a click
        // when the threshold is 5 or more.
        return Math.sqrt(dragX * dragX + dragY * dragY) <= isClickThresholdPixels;
    }

    protected abstract void onDragStarted(View v, MotionEvent event);

}
