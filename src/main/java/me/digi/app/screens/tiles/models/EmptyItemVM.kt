/*
 * Returns -1, which matches none of the layout ids in ItemVM.viewHolder, so the item gets the bare
 * placeholder holder.
 */
package me.digi.app.screens.tiles.models

class EmptyItemVM : ItemVM {
    override fun layoutResId(): Int {
        return -1
    }
}
