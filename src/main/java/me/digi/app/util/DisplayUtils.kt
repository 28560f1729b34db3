package me.digi.app.util

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager

object DisplayUtils {

    /**
     * Does nothing for a null view, e.g. a fragment view asked for before it exists.
     */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the keyboard for the view after delay milliseconds, e.g. once a fade-in has finished.
     */
    @JvmStatic
    fun showKeyboard(view: View, delay: Int) {
        view.postDelayed({ showKeyboardImmediately(view) }, delay.toLong())
    }

    @JvmStatic
    fun showKeyboardImmediately(view: View) {
        view.requestFocus()
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Screen height in pixels; without a context the system display is measured.
     */
    @JvmStatic
    fun getHeight(context: Context?): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels

    private fun inputMethodManager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
