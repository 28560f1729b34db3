/*
 * Gives Android views click listeners that ignore rapid repeat taps. Both overloads go through one
 * private builder. The wrapper it builds disables the view and posts a delayed re-enable (500 ms
 * by default). Then it calls the callback.
 */
package me.digi.app.extensions

import android.view.View
import java.util.concurrent.TimeUnit

private val DEFAULT_THROTTLE_DURATION = Pair(500L, TimeUnit.MILLISECONDS)

private fun Pair<Long, TimeUnit>.inMillis(): Long {
  return second.toMillis(first)
}

fun View.setOnClickListenerWithThrottle(
    duration: Pair<Long, TimeUnit> = DEFAULT_THROTTLE_DURATION,
    listener: View.OnClickListener
) {
  setOnClickListenerWithThrottle(duration) { listener.onClick(it) }
}

fun View.setOnClickListenerWithThrottle(
    duration: Pair<Long, TimeUnit> = DEFAULT_THROTTLE_DURATION,
    listener: ((view: View) -> Unit)?
) {
  setOnClickListener(resolveThrottleListener(duration, listener))
}

// Disables the view for the given duration after each click
private fun resolveThrottleListener(
  duration: Pair<Long, TimeUnit>,
  listener: ((view: View) -> Unit)?
): View.OnClickListener? {
  // A null listener yields a null OnClickListener, so setOnClickListener clears any listener
  // already on the view.
  return listener?.let {
    val delay = duration.inMillis()
    View.OnClickListener { view ->
        view?.isEnabled = false
        view?.postDelayed({ view.isEnabled = true }, delay)
        it(view)
    }
  }
}
