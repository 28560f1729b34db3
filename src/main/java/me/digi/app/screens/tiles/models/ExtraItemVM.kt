/*
 * Supplies the bottom-message layout id, which ItemVM.viewHolder turns into a MessageViewHolder.
 */
package me.digi.app.screens.tiles.models

import androidx.annotation.LayoutRes

import me.digi.app3.R

class ExtraItemVM : ItemVM {
    @LayoutRes
    override fun layoutResId(): Int {
        return R.layout.content_grid_bottom_message_view
    }
}
