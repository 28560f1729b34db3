/*
 * Binds a tile to a music-album cell and sets the album name, the artist subtitle and the service
 * badge. One image path feeds two loads. The first shows the whole cover scaled inside the album
 * view. The second blurs the same cover and crops it to fill the background. Both loads fall back
 * to the media placeholder when the path is empty or the load fails.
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
import me.digi.app.screens.contents.BlurTransform
import me.digi.app.screens.contents.list.ContentGridItemViewHolder
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.tiles.models.TileItemVM
import me.digi.app3.R

class MusicAlbumTileViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    layoutSize: Int
) : ContentGridItemViewHolder<Tile>(
    inflater, parent, TileItemVM.LayoutStyle.MUSIC_ALBUM.layoutRes, layoutSize) {

    override fun fillView(
        tile: Tile,
        connectedAccounts: List<AccountDisplayImage>?
    ) {
        val context = itemView.context
        // The resource is picked against the layout params' width and height rather than measured
        // sizes.
        val params = itemView.layoutParams
        val thumbnailUrlInMediaResources = MediaResourceUtils.closestImageResourceForSize(
            tile.resources, params.width, params.height
        )
        // An empty path becomes null, so both loads below show the placeholder instead of
        // requesting anything.
        val thumbnailPath = thumbnailUrlInMediaResources.path()?.takeIf { it.isNotEmpty() }

        Picasso.get().load(thumbnailPath)
            .tag("MAIN_GRID_IMAGE")
            .placeholder(R.drawable.media_placeholder)
            .error(R.drawable.media_placeholder)
            .fit()
            .centerInside()
            .into(itemView.findViewById<ImageView>(R.id.album_image))

        // centerCrop fills the whole background before blurring, while the front image above uses
        // centerInside to keep the full cover visible.
        Picasso.get().load(thumbnailPath)
            .tag("MAIN_GRID_IMAGE")
            .placeholder(R.drawable.media_placeholder)
            .error(R.drawable.media_placeholder)
            .transform(BlurTransform(context, false))
            .fit()
            .centerCrop()
            .into(itemView.findViewById<ImageView>(R.id.background_view))

        itemView.findViewById<TextView>(R.id.album_name).text = tile.title

        itemView.findViewById<TextView>(R.id.artist).text = tile.subtitle

        if (tile.serviceType != Enums.ServiceType.NOT_SET) {
            itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.service_icon)
                .setImageResource(tile.serviceType.overlayIconResId)
        } else {
            itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.GONE
        }
    }

    /**
     * Album tiles are long-clickable, like artist tiles.
     */
    override fun isLongClickable() = true
}
