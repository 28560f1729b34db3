/*
 * Base for square grid cells. It inflates the layout against the parent without attaching it, so
 * that layoutParams exist, then sets both sides to layoutSize and clips drawing to the outline.
 */
package me.digi.app.screens.contents.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseGridItemViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,

    @LayoutRes layoutRes: Int,
    layoutSize: Int
) : RecyclerView.ViewHolder(inflater.inflate(layoutRes, parent, false)) {

    init {
        itemView.layoutParams.width = layoutSize
        itemView.layoutParams.height = layoutSize
        itemView.clipToOutline = true
    }
}
