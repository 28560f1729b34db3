/*
 * Binds one ListDialogItem into a recycled list row, showing its icon and text and passing the
 * bound item to the caller's callback when the row is clicked.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.onClick

internal class ListDialogItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun bindItem(listDialogItem: ListDialogItem, callback: ((ListDialogItem) -> Unit)?) {
        // The handler is set even when callback is null; clicks then do nothing.
        itemView.onClick {
            callback?.invoke(listDialogItem)
        }

        val iconView = itemView.findViewById<ImageView>(R.id.shake_sdk_list_dialog_icon)
        val textView = itemView.findViewById<TextView>(R.id.shake_sdk_list_dialog_text)

        // A null icon clears whatever drawable the view already shows.
        iconView.setImageDrawable(listDialogItem.icon)

        textView.text = listDialogItem.text
    }
}
