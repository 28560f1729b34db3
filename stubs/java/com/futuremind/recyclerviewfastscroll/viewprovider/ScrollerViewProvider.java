// Stand-in for RecyclerViewFastScroll's ScrollerViewProvider (com.futuremind.recyclerfastscroll, not served):
// supplies the handle and bubble views and passes scroller events to their behaviours.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public abstract class ScrollerViewProvider {

    private FastScroller scroller;
    private ViewBehavior handleBehavior;
    private ViewBehavior bubbleBehavior;

    public void setFastScroller(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context getContext() {
        return scroller.getContext();
    }

    protected FastScroller getScroller() {
        return scroller;
    }

    public abstract View provideHandleView(ViewGroup container);

    public abstract View provideBubbleView(ViewGroup container);

    public abstract TextView provideBubbleTextView();

    public abstract int getBubbleOffset();

    protected abstract ViewBehavior provideHandleBehavior();

    protected abstract ViewBehavior provideBubbleBehavior();

    public void onHandleGrabbed() {
        // Unlike the library, which skips a behaviour that its provider returns as null, this stub
        // calls each one, so a null behaviour throws NullPointerException here and in the other
        // three event methods.
        for (ViewBehavior behavior : behaviors()) {
            behavior.onHandleGrabbed();
        }
    }

    public void onHandleReleased() {
        for (ViewBehavior behavior : behaviors()) {
            behavior.onHandleReleased();
        }
    }

    public void onScrollStarted() {
        for (ViewBehavior behavior : behaviors()) {
            behavior.onScrollStarted();
        }
    }

    public void onScrollFinished() {
        for (ViewBehavior behavior : behaviors()) {
            behavior.onScrollFinished();
        }
    }

    /** Behaviours are made on first use, after the views they drive have been provided. */
    private ViewBehavior[] behaviors() {
        if (handleBehavior == null) {
            handleBehavior = provideHandleBehavior();
        }
        if (bubbleBehavior == null) {
            bubbleBehavior = provideBubbleBehavior();
        }
        return new ViewBehavior[]{handleBehavior, bubbleBehavior};
    }
}
