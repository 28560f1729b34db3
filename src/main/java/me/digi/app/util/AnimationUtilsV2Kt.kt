package me.digi.app.util

import android.animation.ObjectAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

/**
 * Scaled by 1000 to match animateTo, so the bar animates in fine steps.
 */
fun ProgressBar.setBigMax(max: Int) {
    this.max = max*1000
}

fun ProgressBar.animateTo(progressTo: Int, startDelay: Long) {
    ObjectAnimator.ofInt(this, "progress", progress, progressTo*1000).apply {
        duration = 500
        interpolator = DecelerateInterpolator()
        this.startDelay = startDelay
        start()
    }
}
