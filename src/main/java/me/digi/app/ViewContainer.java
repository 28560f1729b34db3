package me.digi.app;

import android.app.Activity;
import android.view.ViewGroup;

/** Gives the view group that an activity's layout is inflated into. */
public interface ViewContainer {

    ViewGroup forActivity(Activity activity);

    /** The activity's own content frame. */
    ViewContainer DEFAULT = activity -> activity.findViewById(android.R.id.content);
}
