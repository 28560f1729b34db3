/*
 * Android view animation helpers: a hint label that slides across its EditText on focus and hides
 * while the field holds text, plus ProgressBar extensions that work in thousandths so progress
 * animations move smoothly.
 */
package me.digi.app.util

import android.animation.ObjectAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

object AnimationUtilsV2 {

    fun setUpSlidingHintEditText(
        input: EditText,
        hint: TextView
    ) {
        input.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {

                val width: Int = input.width
                val leftMargin = (hint.layoutParams as ViewGroup.MarginLayoutParams).leftMargin

                // Moves the hint so its right edge sits leftMargin from the input's right edge;
                // with width 400, leftMargin 16 and hint width 100 it shifts 268 pixels.
                ObjectAnimator.ofFloat(
                    hint,
                    "translationX",
                    (width - leftMargin * 2 - hint.width).toFloat()
                )
                    .setDuration(300).start()
            } else {

                ObjectAnimator.ofFloat(hint, "translationX", 0f).setDuration(300).start()
            }
        }

        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(c: CharSequence?, p1: Int, p2: Int, p3: Int) {

                // The hint stays visible only while the text is null, empty or whitespace.
                if (c == null || c.isBlank()) {

                    hint.visibility = View.VISIBLE
                } else {
                    hint.visibility = View.GONE
                }
            }
        })
    }
}

fun ProgressBar.setBigMax(max: Int) {
    // Scales max by 1000 to match animateTo, which also multiplies its target; setBigMax(10) then
    // animateTo(3, 0) runs from the current progress to 3000 of 10000.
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
