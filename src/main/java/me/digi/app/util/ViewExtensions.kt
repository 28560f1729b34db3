package me.digi.app.util

import android.view.View
import android.view.ViewTreeObserver

/**
 * Convenient extension for preforming methods or changes to the view only after it is measured
 */
inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
    // The listener stays registered until a layout pass gives non-zero size, then removes itself
    // so f runs once.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}
