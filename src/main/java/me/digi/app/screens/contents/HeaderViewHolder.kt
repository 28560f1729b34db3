/*
 * Holds the grid's header row, inflating the header layout against the parent without attaching
 * it, since RecyclerView attaches item views itself.
 */
package me.digi.app.screens.contents

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import me.digi.app3.R

class HeaderViewHolder(viewGroup: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(viewGroup.context).inflate(
        layoutRes, viewGroup, false
    )
) {
    companion object {
        @LayoutRes
        const val layoutRes = R.layout.home_fragment_header_view
    }
}
