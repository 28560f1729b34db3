/*
 * Fills the base bottom sheet with a layout resource named in the fragment arguments. newInstance
 * builds the fragment, storing the stack position, layout and optional title under the bundle
 * keys.
 */
package me.digi.app.screens.consentaccess.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

class BottomSheetLayoutDialog : BottomSheetBaseDialog() {

    private val layoutRes by lazy {
        arguments?.getInt(LAYOUT_RES).takeIf { it != null && it > 0 }
    }

    override fun configureInnerLayout(
        inflater: LayoutInflater,
        container: ViewGroup
    ): View? {
        // Inflated with attachToRoot true, so the layout goes straight into the frame and the
        // container is returned; with no valid id, the frame stays empty.
        return layoutRes?.let { inflater.inflate(it, container, true) }
    }

    companion object {
        private const val LAYOUT_RES = "layout_res"

        fun newInstance(
            stackPosition: Int = 1,
            @LayoutRes layoutRes: Int?,
            @StringRes titleRes: Int?
        ): BottomSheetLayoutDialog {
            return BottomSheetLayoutDialog().apply {
                arguments = Bundle().apply {
                    putInt(STACK_POSITION, stackPosition)
                    // Null ids are left out of the bundle, and the lazy readers then treat them as
                    // missing.
                    layoutRes?.let { putInt(LAYOUT_RES, it) }
                    titleRes?.let { putInt(TITLE_RES, it) }
                }
            }
        }
    }
}
