/*
 * Checks that the custom text view fills a three-argument format string from values given as XML
 * attributes, making only the third argument bold, and that setting null text empties the view.
 */
package me.digi.app.screens.widgets

import android.text.Spanned
import android.text.style.StyleSpan
import me.digi.app3.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiColorTextViewTest {

    /**
     * The view is built from an attribute set, so the arguments and the bold flag arrive the same
     * way a layout would pass them.
     */
    private fun view() = MultiColorTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
        .addAttribute(R.attr.arg1Text, "Tuesday").addAttribute(R.attr.arg2Text, "12")
        .addAttribute(R.attr.arg3Text, "km").addAttribute(R.attr.arg3Bold, "true").build())

    @Test
    fun thirdArgumentRightAfterTheSecondIsBold() {
        val view = view()
        view.text = "%1\$s %2\$s%3\$s"
        val text = view.text as Spanned
        assertEquals("Tuesday 12km", text.toString())
        // single() fails if there is any other StyleSpan, so only the third argument is bold, even
        // though it directly follows the second with no space.
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals("km", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())
    }

    @Test
    fun nullTextClearsTheView() {
        val view = view()
        view.text = "%1\$s %2\$s%3\$s"
        // Setting null after formatted text must leave an empty text rather than throwing an
        // exception.
        view.text = null
        assertEquals("", view.text.toString())
    }
}
