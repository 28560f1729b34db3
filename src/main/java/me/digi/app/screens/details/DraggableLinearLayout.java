/*
 * A LinearLayout the user can drag with a finger; when released it springs back to where it
 * started. On down it records the view and finger positions, on move it shifts the view by the
 * finger's offset and reports the centres to a listener, and on up it either treats the gesture as
 * a click (movement within the threshold distance) or animates back over 150 ms and reports the
 * drop point. With interception enabled, onInterceptTouchEvent runs child touches through the same
 * logic and only takes the gesture once the finger passes the threshold, so children still receive
 * taps.
 */
package me.digi.app.screens.details;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import me.digi.app3.R;

public class DraggableLinearLayout extends LinearLayout {

    //region Properties
    private int endViewX;
    private int endViewY;
    /**
     * View position at the first ACTION_DOWN; it is set once and never replaced, so every later
     * drag is measured from, and returns to, that original spot.
     */
    private Point startPoint;

    /**
     * Raw screen coordinates, because the view moves under the finger and view-relative
     * coordinates would shift with it.
     */
    private int startTouchX;
    private int startTouchY;

    /**
     * Pixel distance read from a dimension resource; movement up to this distance counts as a
     * click, further counts as a drag.
     */
    private int isClickDragThreshold;

    private boolean interceptAndConsumeDragEvents;

    /**
     * Updated on every move and read by onInterceptTouchEvent to decide when to take over the
     * gesture from children.
     */
    private boolean movedTooFarForClick;

    private DraggableLinearLayoutListener draggableLinearLayoutListener;

    /**
     * Sets X and Y directly on each frame rather than filling the transformation, so the view's
     * real position and touch area follow the animation.
     */
    private final Animation mAnimateToStartPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            moveToStart(interpolatedTime);
        }
    };

    //endregion

    //region Initialisation

    public DraggableLinearLayout(Context context) {
        this(context, null);
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        isClickDragThreshold = getResources().getDimensionPixelSize(R.dimen.is_click_drag_threshold);
    }

    public void setDraggableLinearLayoutListener(DraggableLinearLayoutListener draggableLinearLayoutListener) {
        this.draggableLinearLayoutListener = draggableLinearLayoutListener;
    }

    public void setInterceptAndConsumeDragEvents(boolean interceptAndConsumeDragEvents) {
        this.interceptAndConsumeDragEvents = interceptAndConsumeDragEvents;
    }


    //endregion

    //region Touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Children still receive these events while they also drive the drag here; once movement
        // passes the threshold, returning true hands the rest of the gesture to this layout.
        if (interceptAndConsumeDragEvents) {

            onTouchEvent(event);

            return movedTooFarForClick;
        } else {

            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled layout still consumes every event, so nothing behind it receives touches.
        if (!isEnabled()) {
            return true;
        }

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                movedTooFarForClick = false;

                setStartPoint(new Point((int) this.getX(), (int) this.getY()));

                startTouchX = rawX;
                startTouchY = rawY;

                break;
            case MotionEvent.ACTION_UP:

                // startPoint is null until a down has been seen, so an up or move with no earlier
                // down is ignored.
                if(startPoint != null) {
                    endViewX = (int) this.getX();
                    endViewY = (int) this.getY();

                    // With a threshold of 10 px, a finger going from (100,100) to (106,108)
                    // travels exactly 10 px and counts as a click; (107,108) is about 10.6 px away
                    // and triggers the return animation.
                    boolean isClick = isAClick(startTouchX, rawX, startTouchY, rawY);

                    if (!isClick) {
                        animateToStartPosition();

                        if (draggableLinearLayoutListener != null) {
                            draggableLinearLayoutListener.draggableFinishedMoving(endViewX, endViewY);
                        }
                    }
                    else {
                        callOnClick();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if(startPoint != null) {
                    int diffX = rawX - startTouchX;
                    int diffY = rawY - startTouchY;

                    // Offsets the original position by the finger's total travel, so the view
                    // stays under the finger at the point where it was grabbed.
                    this.setX(startPoint.x + diffX);
                    this.setY(startPoint.y + diffY);

                    movedTooFarForClick = movedTooFarForClick(startTouchX, rawX, startTouchY, rawY);

                    if (draggableLinearLayoutListener != null) {
                        // Reports centres, not corners: the start centre and the current centre,
                        // each computed as position plus half the size.
                        draggableLinearLayoutListener.draggableMoved(startPoint.x + (getWidth() / 2), startPoint.y + (getHeight() / 2), ((int) this.getX() + getWidth() / 2), ((int) this.getY() + getHeight() / 2));
                    }
                }
                break;
        }

        invalidate();

        return true;
    }

    private void animateToStartPosition() {
        // Resetting and clearing first lets a new release restart the return even if an earlier
        // one is still running.
        mAnimateToStartPosition.reset();
        mAnimateToStartPosition.setDuration(150);
        mAnimateToStartPosition.setInterpolator(new DecelerateInterpolator());
        clearAnimation();
        mAnimateToStartPosition.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Afterwards the end coordinates equal the start, so hasMoved is false and any
                // further transformation call leaves the view in place.
                resetEndCoords();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        startAnimation(mAnimateToStartPosition);
    }

    /**
     * Euclidean distance against the threshold; a distance exactly equal to the threshold still
     * counts as a click.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = startX - endX;
        float differenceY = startY - endY;
        return !(Math.sqrt((differenceX * differenceX) + (differenceY * differenceY)) > isClickDragThreshold);
    }

    private boolean movedTooFarForClick(float startX, float endX, float startY, float endY) {
        float differenceX = startX - endX;
        float differenceY = startY - endY;
        return (Math.sqrt((differenceX * differenceX) + (differenceY * differenceY)) > isClickDragThreshold);
    }


    private void setStartPoint(Point startPoint) {

        if (this.startPoint == null) {
            this.startPoint = startPoint;
        }
    }

    private void resetEndCoords() {

        if(startPoint != null) {

            endViewX = startPoint.x;
            endViewY = startPoint.y;
        }
    }

    private void moveToStart(float interpolatedTime) {

        if (startPoint != null && hasMoved()) {

            // Linear step from the drop point to the start, shaped by the decelerate interpolator:
            // with end x 300, start x 100 and interpolatedTime 0.5, the view sits at x 200.
            int targetViewX = endViewX + (int) ((startPoint.x - endViewX) * interpolatedTime);
            int targetViewY = endViewY + (int) ((startPoint.y - endViewY) * interpolatedTime);

            this.setX(targetViewX);
            this.setY(targetViewY);
        }
    }

    private boolean hasMoved() {
        // Assumes startPoint is non-null; its only caller checks this first.
        return endViewX != startPoint.x || endViewY != startPoint.y;
    }

    //endregion

    public interface DraggableLinearLayoutListener {

        void draggableClicked();

        /**
         * The start centre and the current centre, both in the parent's coordinates.
         */
        void draggableMoved(int startPointX, int startPointY, int currentPointX, int currentPointY);

        void draggableFinishedMoving(int xPos, int yPos);
    }
}
