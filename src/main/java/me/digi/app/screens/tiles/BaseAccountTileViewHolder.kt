/*
 * Base for account tile holders. It casts the grid's generic entity to Tile and sets overlay
 * visibility from the tile's details; each subclass supplies the overlay view and binds the rest
 * after calling super.
 */
package me.digi.app.screens.tiles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import me.digi.app.database.entity.BaseEntity
import me.digi.app.database.entity.Tile
import me.digi.app.screens.contents.list.ContentGridItemViewHolder
import me.digi.app.screens.contents.model.AccountDisplayImage

abstract class BaseAccountTileViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        @LayoutRes layoutRes: Int,
        layoutSize: Int
) : ContentGridItemViewHolder<BaseEntity>(inflater, parent, layoutRes, layoutSize) {

    /**
     * Casts the generic entity for the typed overload. A non-Tile entity throws.
     */
    @CallSuper
    override fun fillView(entity: BaseEntity, list: List<AccountDisplayImage>?) {
        fillView(entity as Tile, list)
    }

    open fun fillView(entity: Tile, connectedAccounts: List<AccountDisplayImage>?) {

        // The overlay shows for a tile that needs reauth and is neither disabled nor manually
        // synced, or for a deprecated tile that needs replacing. Only syncEnabled == false counts
        // as disabled, and null flags count as unset; for example, reauthRequired null leaves the
        // overlay hidden.
        val displayDisableImage = entity.details.syncEnabled == false
        if (!displayDisableImage && entity.details.reauthRequired == true && entity.details.manualSync != true) {
            overlayView().visibility = View.VISIBLE

        } else if (entity.details.deprecated == true && entity.details.replaceRequired == true) {
            overlayView().visibility = View.VISIBLE

        } else {
            overlayView().visibility = View.GONE
        }
    }

    abstract fun overlayView(): View

    override fun isLongClickable(): Boolean {
        return true
    }

}
