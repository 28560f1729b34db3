// Stands in for kotlinx.android.extensions.LayoutContainer of the Kotlin Android Extensions (not available on Kotlin 2).
package kotlinx.android.extensions

import android.view.View

/** A class whose [containerView] holds the views it looks up. */
interface LayoutContainer {
    val containerView: View?
}
