/*
 * Binds a Tile to a grid cell showing its emoji, a pluralised item count and an optional blurred
 * background image. The typed fillView first resets the background view, then loads a new image
 * only if one with a usable path exists.
 */
package me.digi.app.screens.tiles.buzzmojis

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.squareup.picasso.Picasso

import me.digi.app.database.entity.BaseEntity
import me.digi.app.database.entity.Tile
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.screens.contents.list.ContentGridItemViewHolder
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.widgets.BlurredImageView
import me.digi.app3.R

class BuzzmojisOneViewHolder(inflater: LayoutInflater, parent: ViewGroup, val layoutSize: Int) : ContentGridItemViewHolder<BaseEntity>(inflater, parent, R.layout.tile_buzzmojis_one, layoutSize) {
    override fun fillView(entity: BaseEntity, list: List<AccountDisplayImage>?) {
        // The cast throws ClassCastException if the entity is not a Tile.
        fillView(entity as Tile, list)
    }

    fun fillView(tile: Tile, connectedAccounts: List<AccountDisplayImage>?) {
        val resources = itemView.context.resources

        itemView.findViewById<TextView>(R.id.emoji_view).text = tile.details.buzzmoji
        // The count is passed twice: as an Int to choose the plural form, and as the format
        // argument.
        itemView.findViewById<TextView>(R.id.tile_title).text = resources.getQuantityString(R.plurals.contentEmojiCount, tile.itemCount.toInt(), tile.itemCount)

        // Holders are recycled, so a load started for an earlier tile is cancelled and the view is
        // reset to an unblurred colour before this tile is bound.
        Picasso.get().cancelRequest(itemView.findViewById<BlurredImageView>(R.id.background_view))
        itemView.findViewById<BlurredImageView>(R.id.background_view).disableBlur()
        itemView.findViewById<BlurredImageView>(R.id.background_view).setImageResource(R.color.sent_comment_bg)

        // layoutSize is used for both width and height, treating the cell as square.
        val imageResource = MediaResourceUtils.closestImageResourceForSize(tile.resources, layoutSize, layoutSize)

        // A null or empty path leaves the plain colour background with blur off.
        imageResource.path()?.takeIf { it.isNotEmpty() }?.let {
            itemView.findViewById<BlurredImageView>(R.id.background_view).enableBlur()

            Picasso.get()
                    .load(it)
                    .tag("MAIN_GRID_IMAGE")
                    .fit().centerCrop()
                    .placeholder(R.drawable.ic_digime_logo_square)
                    .into(itemView.findViewById<BlurredImageView>(R.id.background_view))
        }
    }

    override fun isLongClickable(): Boolean = true
}
