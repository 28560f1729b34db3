/*
 * A RecyclerView that lets a tap reach an item while a fling is still settling.
 */
package me.digi.app.screens.contents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MultiClickRecyclerView extends RecyclerView {
  public MultiClickRecyclerView(Context context) {
    super(context);
  }

  public MultiClickRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MultiClickRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    // stopScroll sets the state back to idle. Because of that, the superclass call does not take
    // the down event just to halt the fling, and the touch reaches the child.
    if (e.getAction() == MotionEvent.ACTION_DOWN && getScrollState() == SCROLL_STATE_SETTLING) {
      stopScroll();
    }
    return super.onInterceptTouchEvent(e);
  }
}
