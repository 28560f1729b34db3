// Stand-in for RecyclerViewFastScroll's ViewBehavior (com.futuremind.recyclerfastscroll, not served).
package com.futuremind.recyclerviewfastscroll.viewprovider;

public interface ViewBehavior {
    void onHandleGrabbed();

    void onHandleReleased();

    void onScrollStarted();

    void onScrollFinished();
}
