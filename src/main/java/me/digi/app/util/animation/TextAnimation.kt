/*
 * Cycles a TextView through the given strings forever, showing each for one second within one
 * linear, endlessly repeating animation.
 */
package me.digi.app.util.animation

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.TextView

class TextAnimation(
    private val view: TextView,
    private vararg val values: String
) : Animation() {
    private val stepDuration = 1000L
    private val steps = values.size
    private val maxStep: Float = (steps - 1).toFloat()
    private val stepInterpolatedValue = 1.0f / steps.toFloat()

    init {
        duration = stepDuration * steps
        repeatCount = INFINITE
        interpolator = LinearInterpolator()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)

        // Example: with three values each slice is 1/3, so time 0.5 gives 1.5 and shows values[1];
        // the cap keeps time 1.0 at index 2.
        val step = (interpolatedTime / stepInterpolatedValue).coerceAtMost(maxStep)
        view.text = values[step.toInt()]
    }
}
