/*
 * Provides a base bottom sheet fragment that inflates a shared frame with a title and close icon,
 * lets subclasses fill the inner container, and sizes the sheet from its stack position. Arguments
 * are read lazily from the fragment bundle under the companion keys. The title text is applied
 * before the title resource, so when both are supplied the resource wins.
 */
package me.digi.app.screens.consentaccess.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import me.digi.app.util.DisplayUtils
import me.digi.app3.R

abstract class BottomSheetBaseDialog : BottomSheetDialogFragment() {

    protected val stackPosition by lazy {
        // Defaults to 1 when the bundle or the key is absent.
        arguments?.getInt(STACK_POSITION, 1) ?: 1
    }

    private val titleRes by lazy {
        // getInt reads a missing key as 0, so the check turns absent or non-positive ids into null
        // and no title is set from them.
        arguments?.getInt(TITLE_RES).takeIf { it != null && it > 0 }
    }

    private val titleText by lazy {
        arguments?.getString(TITLE_TEXT)
    }

    // Each stacked sheet is 5% shorter than the one below it
    private val dialogHeight by lazy {
        // For example, stackPosition 2 gives 1 - 0.1 = 0.9, so on a 2000 px screen the sheet is
        // 1800 px tall.
        val availabilityModifier = 1 - stackPosition * 0.05
        (DisplayUtils.getHeight(context) * availabilityModifier).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.bottom_sheet_fragment, container, false)
        layout?.let {
            configureInnerLayout(inflater, it.findViewById<FrameLayout>(R.id.frame))
            titleText?.let { title -> layout.findViewById<TextView>(R.id.sheetTitle).configureTitle(title) }
            titleRes?.let { title -> layout.findViewById<TextView>(R.id.sheetTitle).configureTitle(title) }
        }

        return layout
    }

    abstract fun configureInnerLayout(inflater: LayoutInflater, container: ViewGroup): View?

    private fun TextView.configureTitle(title: String) {
        text = title
    }

    private fun TextView.configureTitle(@StringRes stringRes: Int) {
        setText(stringRes)
    }

    override fun onResume() {
        super.onResume()
        // Sized here because the sheet container is the view's parent, which exists only once the
        // dialog has attached the view.
        view?.let { configureHeight(it) }
    }

    private fun configureHeight(container: View): BottomSheetBehavior<View> {
        val parent = container.parent as View
        val params = parent.layoutParams
        parent.layoutParams = params.apply { height = dialogHeight }

        return BottomSheetBehavior.from<View>(parent).apply {
            // Using the same value as the height makes the collapsed sheet show its full height.
            peekHeight = dialogHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.closeIcon).setOnClickListener {
            dismiss()
        }
    }

    override fun getTheme() = R.style.SheetTheme

    companion object {
        const val STACK_POSITION = "stack_position"
        const val TITLE_RES = "title_res"
        const val TITLE_TEXT = "title_text"
    }
}
