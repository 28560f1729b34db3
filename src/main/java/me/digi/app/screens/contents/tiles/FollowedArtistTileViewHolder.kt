/*
 * Binds a tile to a followed-artist cell. It loads a background image picked for a square
 * layoutSize and sets the artist name, a pluralised track count and the service badge. Every bind
 * resets the image, the texts and the badge visibility.
 */
package me.digi.app.screens.contents.tiles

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

class FollowedArtistTileViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    val layoutSize: Int
) : ContentGridItemViewHolder<Tile>(
    inflater, parent, TileItemVM.LayoutStyle.FOLLOWED_ARTIST.layoutRes, layoutSize) {

    override fun fillView(
        tile: Tile,
        connectedAccounts: List<AccountDisplayImage>?
    ) {
        val context = itemView.context

        val thumbnailUrlInMediaResources = MediaResourceUtils.closestImageResourceForSize(
            tile.resources, layoutSize, layoutSize
        )

        // Mapping an empty path to null makes Picasso show the placeholder without starting a
        // request, and the error drawable covers failed loads. fit() with centerInside scales the
        // whole image to fit inside the view.
        Picasso.get().load(thumbnailUrlInMediaResources.path()?.takeIf { it.isNotEmpty() })
            .tag("MAIN_GRID_IMAGE")
            .placeholder(R.drawable.media_placeholder)
            .error(R.drawable.media_placeholder)
            .fit()
            .centerInside()
            .into(itemView.findViewById<ImageView>(R.id.background_view))

        itemView.findViewById<TextView>(R.id.artist_name).text = tile.title

        // The count is passed twice, once to pick the plural form and once as the format argument.
        // For example, 1 picks the singular form and 12 picks the plural form showing 12.
        itemView.findViewById<TextView>(R.id.tracks_count).text =
            context.resources.getQuantityString(
            R.plurals.contentTracksCount, tile.itemCount.toInt(), tile.itemCount.toInt())

        if (tile.serviceType != Enums.ServiceType.NOT_SET) {
            itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.service_icon)
                .setImageResource(tile.serviceType.overlayIconResId)
        } else {
            itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.GONE
        }
    }

    /**
     * Artist tiles are long-clickable, unlike video and channel cells.
     */
    override fun isLongClickable() = true
}
