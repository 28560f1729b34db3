/*
 * RecyclerView item animator that keeps the default animations except for item changes, which are
 * not animated.
 */
package me.digi.app.screens;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class SimpleItemAnimator extends DefaultItemAnimator {

    public SimpleItemAnimator() {
        // Disable change animations.
        setSupportsChangeAnimations(false);
    }
}
