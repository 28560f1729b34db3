/*
 * Generic adapter base that keeps its own copy of the items, refreshes it through DiffUtil and
 * hands each item with its position to a holder subclass for binding.
 */
package me.digi.app.screens.contents

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAccountsAdapter<T>(private val masterAccountsList: MutableList<T> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun updateList(list: List<T>) {
        // The diff must be computed before clear, because DiffUtilImp reads masterAccountsList
        // itself as the old list.
        val result = DiffUtil.calculateDiff(DiffUtilImp(masterAccountsList, list))
        masterAccountsList.clear()
        masterAccountsList.addAll(list)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = masterAccountsList.size

    abstract class BaseViewHolder<E>(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun onBind(data: E, baseIndex: Int)
    }

    /**
     * Every holder made by a subclass must extend BaseViewHolder, or this cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<T>).onBind(masterAccountsList[position],position)
    }



    /**
     * Both checks use equals, so an edited item that no longer equals its old value is dispatched
     * as a removal plus an insertion, not a change.
     */
    class DiffUtilImp<T>(private val oldList: List<T>, private val newList: List<T>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

    }
}
