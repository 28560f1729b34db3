/*
 * Binds one text-input row of a form to an InspectComponent: it shows the title, applies the
 * component's line, length, input type and enabled settings, and shows the required marker. Typed
 * text is forwarded through the component's onTextChanged callback. On bind and on each focus
 * change, the row checks the text and reports the result through onValidityChanged. The row's
 * border then swaps between three prebuilt backgrounds: default, focused outline and error.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.SimpleTextWatcher
import com.syvinor.shake.internal.view.dpToPx

internal class InputViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val inputRoot: LinearLayout = itemView.findViewById(R.id.shake_sdk_input_root)
    private val titleView: TextView = itemView.findViewById(R.id.shake_sdk_input_title)
    private val editText: EditText = itemView.findViewById(R.id.shake_sdk_input_edit_text)
    private val requiredDot: ImageView = itemView.findViewById(R.id.shake_sdk_input_required_dot)

    /**
     * Must be assigned before bind or any text or focus change, since the listeners set up in init
     * read it without a check.
     */
    lateinit var component: InspectComponent

    /**
     * The three backgrounds are built once per holder and shared across binds; only their stroke
     * colour differs.
     */
    private val defaultBackground = createBackground(
        themeLoader()?.secondaryBackgroundColor ?: Color.TRANSPARENT
    )

    private val outlineBackground = createBackground(
        themeLoader()?.outlineColor ?: Color.TRANSPARENT
    )

    private val errorBackground = createBackground(
        ContextCompat.getColor(itemView.context, R.color.shake_sdk_error_color)
    )

    init {
        inputRoot.elevation = themeLoader()?.elevation ?: 0f

        // Any text change calls onTextChanged, including the setText done in bind, so the
        // component hears its own initial text.
        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                component.onTextChanged?.invoke(s.toString())
            }
        })

        editText.setOnFocusChangeListener { v, hasFocus ->
            onFocusChanged(v, hasFocus)
        }
    }

    /**
     * The fill is always the theme's secondary background (transparent without a theme), and the
     * stroke is 2dp wide, so only the border colour tells the states apart.
     */
    private fun createBackground(borderColor: Int): Drawable {
        val borderWidth = itemView.context.dpToPx(2f).toInt()
        return GradientDrawable().apply {
            setColor(themeLoader()?.secondaryBackgroundColor ?: Color.TRANSPARENT)
            setStroke(borderWidth, borderColor)
            cornerRadius = themeLoader()?.borderRadius ?: 0f
        }
    }

    /**
     * An invalid field shows the error border whether or not it has focus; a valid field shows the
     * outline only while focused.
     */
    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        if (!isValid()) {
            component.onValidityChanged?.invoke(false)
            applyErrorBackground()
        } else {
            component.onValidityChanged?.invoke(true)
            applyValidBackground()
            if (hasFocus) {
                applyFocusedBackground()
            } else {
                applyDefaultBackground()
            }
        }
    }

    private fun validateAndNotify() {
        if (!isValid()) {
            component.onValidityChanged?.invoke(false)
            applyErrorBackground()
        } else {
            component.onValidityChanged?.invoke(true)
            applyValidBackground()
        }
    }

    /**
     * A missing validator counts as valid, and blank text is always valid, so a validator that
     * rejects "" or "  " never marks an empty field as an error.
     */
    private fun isValid(): Boolean {
        val text = editText.text.toString()
        val customValid = component.validator?.invoke(text) ?: true
        return customValid || text.isBlank()
    }

    private fun applyFocusedBackground() {
        inputRoot.background = outlineBackground
    }

    private fun applyErrorBackground() {
        inputRoot.background = errorBackground
    }

    private fun applyDefaultBackground() {
        inputRoot.background = defaultBackground
    }

    private fun applyValidBackground() {
        inputRoot.background = defaultBackground
    }

    /**
     * The title falls back from the text to the resource, then to an empty string.
     */
    override fun bind() {
        titleView.text =
            component.title ?: component.titleRes?.let { itemView.context.getText(it) } ?: ""
        component.minLines?.let { editText.minLines = it.toInt() }
        component.maxLines?.let { editText.maxLines = it.toInt() }
        // Assigning a new array replaces every InputFilter on the field, not only an earlier
        // length limit.
        component.maxLength?.let {
            val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it.toInt()))
            editText.filters = filters
        }
        editText.inputType = component.inputType
        editText.isEnabled = component.enabled
        editText.setText(component.text)

        requiredDot.visibility = if (component.required) View.VISIBLE else View.GONE

        // Binding always ends on the default or error background, even if the field keeps focus,
        // until focus next changes.
        validateAndNotify()
    }
}
