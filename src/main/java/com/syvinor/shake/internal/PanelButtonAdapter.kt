/*
 * Shows PanelItem entries as buttons, inflating one panel-button view per item and delegating the
 * binding to PanelButtonViewHolder. setItems replaces the whole list and redraws every row, with
 * no diffing.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PanelButtonAdapter : RecyclerView.Adapter<PanelButtonViewHolder>() {
    private var items: List<PanelItem> = mutableListOf()

    fun setItems(value: List<PanelItem>) {
        // The reference is stored as given, so this adapter only reacts to the change after the
        // notify below.
        items = value
        // Rebinds every visible row, even when only one item changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PanelButtonViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shake_sdk_item_panel_button, parent, false)
        return PanelButtonViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: PanelButtonViewHolder,
        position: Int,
    ) {
        holder.bind(items[position])
    }
}
