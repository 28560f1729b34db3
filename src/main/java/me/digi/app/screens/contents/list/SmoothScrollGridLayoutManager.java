/*
 * A grid layout manager whose smooth scroll snaps the target item to the top of the list and
 * estimates the scroll's length from the first visible child. smoothScrollToPosition multiplies
 * the position gap between that child and the target by the child's height to get a pixel
 * distance. It passes this distance to TopSnappedSmoothScroller, which turns it into a duration
 * and spreads that duration over the partial scroll steps. The screen height read at construction
 * adds half a screen of extra layout space.
 */
package me.digi.app.screens.contents.list;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollGridLayoutManager extends GridLayoutManager {

  /**
   * The default display's height in pixels, read once in either constructor.
   */
  private final int heightPixels;

  /**
   * Implementation of the {@link LinearSmoothScroller} specialized for scrolling vertically to a
   * position or on top of a position. The positioning is based on the top of the list.
   */
  private class TopSnappedSmoothScroller extends LinearSmoothScroller {
    /**
     * Distances at or above this many pixels use the caller's fixed duration instead of a
     * speed-based one.
     */
    private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;
    private final float duration;
    private final float distanceInPixels;

    TopSnappedSmoothScroller(final Context context, float distanceInPixels, float duration) {
      super(context);
      this.distanceInPixels = distanceInPixels;
      float millisecondsPerPx = calculateSpeedPerPixel(
          context.getResources().getDisplayMetrics());
      // Example: at 0.15 ms per pixel, 2000 px gives 300 ms, while 12000 px reaches the threshold
      // and takes the given 500 ms.
      this.duration = distanceInPixels < TARGET_SEEK_SCROLL_DISTANCE_PX ? (int) (Math.abs(distanceInPixels) * millisecondsPerPx) : duration;
    }

    @Override
    public PointF computeScrollVectorForPosition(final int targetPosition) {
      return SmoothScrollGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int calculateTimeForScrolling(final int dx) {
      // Scales the total duration by the share of the distance in dx. For example, dx 1000 of 2000
      // px with a 300 ms total returns 150 ms.
      float proportion = (float) dx / distanceInPixels;
      return (int) (duration * proportion);
    }

    @Override
    protected int getVerticalSnapPreference() {
      // Aligns the target's top edge with the top of the list rather than scrolling the minimum
      // amount.
      return LinearSmoothScroller.SNAP_TO_START;
    }
  }

  public SmoothScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    heightPixels = getDefaultDisplayMetrics(context).heightPixels;
  }

  public SmoothScrollGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
    heightPixels = getDefaultDisplayMetrics(context).heightPixels;
  }

  private DisplayMetrics getDefaultDisplayMetrics(Context context) {
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
        .getMetrics(metrics);
    return metrics;
  }

  @Override
  public void smoothScrollToPosition(final RecyclerView recyclerView,
      final RecyclerView.State state,
      final int position) {
    // Child 0 is the first attached view. It is null when nothing is laid out.
    final View topChildView = recyclerView.getChildAt(0);
    final int topChildPosition = recyclerView.getChildLayoutPosition(topChildView);
    // If child view is null, trying to scroll would be a no-op.
    if (topChildView != null) {
      // Example: the top child is at position 10, the target is 4 and the rows are 300 px high,
      // which gives 6 × 300 = 1800 px.
      float distanceInPixels = Math.abs((topChildPosition - position) * topChildView.getHeight());
      // When the target is the top child itself, the distance is how far it sits off the top. For
      // example, a y of -120 gives 120 px.
      if (distanceInPixels == 0) {
        distanceInPixels = (int) Math.abs(topChildView.getY());
      }
      final TopSnappedSmoothScroller scroller = new TopSnappedSmoothScroller(
          recyclerView.getContext(), distanceInPixels,
          500.0F);
      scroller.setTargetPosition(position);
      startSmoothScroll(scroller);
    }
  }

  @Override
  protected int getExtraLayoutSpace(RecyclerView.State state) {
    // Lays out half a screen beyond the visible area. For example, a 1920 px display gives 960 px.
    return heightPixels / 2;
  }
}
