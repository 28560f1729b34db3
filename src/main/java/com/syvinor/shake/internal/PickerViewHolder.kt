/*
 * Renders a picker row showing a title and the currently selected value from an
 * AttachmentMenuState. Elevation, fill colour and corner radius come from the theme loader once at
 * construction, falling back to zero or transparent when it returns null. bind reads component, so
 * component must be assigned before bind is called.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ViewClickUtils

internal class PickerViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val root: View? = itemView.findViewById(R.id.shake_sdk_picker_root)
    private val titleView: TextView? = itemView.findViewById(R.id.shake_sdk_picker_title)
    private val valueView: TextView? = itemView.findViewById(R.id.shake_sdk_picker_value)

    init {
        itemView.clipToOutline = true
        root?.elevation = themeLoader()?.elevation ?: 0f
        root?.background = createBackground()
    }

    lateinit var component: AttachmentMenuState

    override fun bind() {
        ViewClickUtils.setOnClick(itemView) {
            component.onClick?.invoke()
        }

        titleView?.text = component.title ?: component.titleRes?.let {
            itemView.context.getString(it)
        } ?: ""

        // An out-of-range selectedIndex yields null and an empty value instead of an exception,
        // and a non-null tag wins over the textValue string resource.
        val selectedItem = component.items.getOrNull(component.selectedIndex)
        valueView?.text = selectedItem?.tag ?: selectedItem?.textValue?.let {
            itemView.context.getString(it)
        } ?: ""
    }

    private fun createBackground(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(themeLoader()?.secondaryBackgroundColor ?: Color.TRANSPARENT)
        drawable.cornerRadius = themeLoader()?.borderRadius ?: 0f
        return drawable
    }

}
