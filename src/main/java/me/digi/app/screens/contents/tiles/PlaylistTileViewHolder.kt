/*
 * Binds a Tile to a playlist grid cell. It loads a size-matched cover image with Picasso, sets the
 * title, and picks a subtitle from the item count, follow state and link. It also shows or hides a
 * service badge. fillView does all the work, and tileByServiceType turns the count into a
 * service-specific plural string.
 */
package me.digi.app.screens.contents.tiles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import me.digi.app.database.Enums
import me.digi.app.database.entity.Tile
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.screens.contents.list.ContentGridItemViewHolder
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.tiles.models.TileItemVM
import me.digi.app3.R

class PlaylistTileViewHolder(inflater: LayoutInflater, parent: ViewGroup, val layoutSize: Int) :
    ContentGridItemViewHolder<Tile>(inflater, parent, TileItemVM.LayoutStyle.PLAYLIST.layoutRes, layoutSize) {

    override fun isLongClickable(): Boolean = true

    override fun fillView(tile: Tile, connectedAccounts: List<AccountDisplayImage>?) {
        with(itemView.context) {
            val resources = tile.resources
            // An empty path is turned into null because Picasso rejects an empty path string,
            // while a null path simply shows the placeholder.
            val imagePath = MediaResourceUtils.closestImageResourceForSize(resources, layoutSize, layoutSize).path()?.takeIf { it.isNotEmpty() }
            // The tag groups these requests so they can be paused or cancelled together.
            Picasso.get()
                .load(imagePath).tag("MAIN_GRID_IMAGE")
                .placeholder(R.drawable.media_placeholder)
                .error(R.drawable.media_placeholder)
                .into(itemView.findViewById<ImageView>(R.id.background_view))
            itemView.findViewById<TextView>(R.id.playlist_name).text = tile.title
            // A positive count gives the plural count text, for example 12 on a Spotify tile gives
            // the tracks plural for 12. A zero count gives the following label, or the count text
            // again when there is no link, or else a 'view in' text naming the service. A negative
            // count leaves the subtitle empty.
            itemView.findViewById<TextView>(R.id.tracks_count).text = if (tile.itemCount > 0) {
                tileByServiceType(tile, this)
            } else if (tile.itemCount.toInt() == 0) {
                if(tile.details.isFollowing == true)
                    getString(R.string.contentFollowing)
                else if(tile.details.link == null) {
                    tileByServiceType(tile, this)
                } else {
                    this.resources.getString(R.string.contentViewIn,tile.serviceType.label(this))
                }
            } else {
                ""
            }

            // Visibility is set in both branches so a view filled earlier for another tile does
            // not keep the old badge.
            if (tile.serviceType != Enums.ServiceType.NOT_SET) {
                itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.service_icon).setImageResource(tile.serviceType.overlayIconResId)
            } else {
                itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.GONE
            }
        }
    }

    private fun tileByServiceType(tile: Tile, context: Context): String {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // Services other than the two named fall back to the generic items plural.
        return when (tile.serviceType) {
            Enums.ServiceType.SPOTIFY -> context.resources.getQuantityString(
                R.plurals.contentTracksCount,
                tile.itemCount.toInt(),
                tile.itemCount.toInt()
            )
            Enums.ServiceType.YOUTUBE -> context.resources.getQuantityString(
                R.plurals.contentVideosCount,
                tile.itemCount.toInt(),
                tile.itemCount.toInt()
            )
            else -> context.resources.getQuantityString(
                R.plurals.contentItemsCount,
                tile.itemCount.toInt(),
                tile.itemCount.toInt()
            )
        }
    }
}
