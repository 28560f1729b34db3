/*
 * Bottom sheet content that inflates a titled list of items and reports the tapped item through a
 * callback. The list is drawn by BottomSheetListAdapter, and this sheet forwards the adapter's
 * click to its own listener.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

class PickerBottomSheet(
    private val titleRes: Int?,
    private val title: String?,
    private val items: List<ListDialogItem>,
) : BottomSheetContent() {

    var listener: ((ListDialogItem) -> Unit)? = null

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(
            R.layout.shake_sdk_bottom_sheet_dialog_list,
            null,
        )

        val titleView = view.findViewById<TextView>(R.id.shake_sdk_dialog_title)
        // A string resource takes precedence over the plain title, and with neither set the title
        // is blank.
        titleView.text = titleRes?.let { view.context.getString(it) }
            ?: title
                    ?: ""

        val adapter = BottomSheetListAdapter()
        // The sheet is dismissed before the listener runs. The listener is read at tap time, so it
        // can be assigned any time before a tap, and if it is null the sheet just closes.
        adapter.onItemClick = {
            dismiss()
            listener?.invoke(it)
        }
        adapter.setItems(items)

        val itemsView = view.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)
        itemsView.layoutManager = LinearLayoutManager(view.context)
        itemsView.adapter = adapter

        return view
    }
}
