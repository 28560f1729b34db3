/*
 * Shows a list of ListDialogItem rows in a RecyclerView, inflating one bottom-sheet list row per
 * item. The list is replaced wholesale by setItems, and each bound row receives whatever
 * onItemClick handler is set at bind time.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class BottomSheetListAdapter : RecyclerView.Adapter<ListDialogItemViewHolder>() {

    private var items: List<ListDialogItem> = emptyList()
    var onItemClick: ((ListDialogItem) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<ListDialogItem>) {
        this.items = items
        // Every row is redrawn, because the new list is not diffed against the old one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListDialogItemViewHolder {
        return ListDialogItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.shake_sdk_bottom_sheet_dialog_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ListDialogItemViewHolder, position: Int) {
        holder.bindItem(items[position], onItemClick)
    }

}
