/*
 * Binds a music track content item into a grid card with the track name, the artists from the
 * Track details, the service overlay icon and two artwork views. A single image resource is picked
 * for the card's current layout size. It is loaded twice: blurred into the background view through
 * Picasso, and plainly into the album view through MediaResourceLoader. Both requests share the
 * main grid image tag.
 */
package me.digi.app.screens.contents.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import me.digi.app.database.entity.BaseEntity
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.screens.contents.BlurTransform
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.tiles.models.ContentItemVM
import me.digi.app.ui.MediaResourceLoader
import me.digi.app3.R
import me.digi.jfsmodels.entertainment.Track

class TrackItemViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    layoutSize: Int
) : ContentGridItemViewHolder<BaseEntity>(
    inflater,
    parent,
    ContentItemVM.LayoutStyle.MUSIC_TRACK.layoutRes,
    layoutSize
) {

    /**
     * Unlike the finance, medical and vehicle test cards, track cards are long-clickable.
     */
    override fun isLongClickable() = true

    override fun fillView(
        entity: BaseEntity,
        connectedAccounts: List<AccountDisplayImage>?
    ) {
        fillView(entity as ContentItem, connectedAccounts)
    }

    fun fillView(entity: ContentItem, connectedAccounts: List<AccountDisplayImage>?) {
        val context = itemView.context

        // Metadata
        val metadata = entity.getDetails(Track::class.java)
        itemView.findViewById<TextView>(R.id.track_name).text = entity.text1
        // A null result from getDetails leaves the artist text null, which shows as empty.
        itemView.findViewById<TextView>(R.id.artist).text = metadata?.artistsString()
        itemView.findViewById<ImageView>(R.id.service_icon).setImageResource(entity.serviceType.overlayIconResId)

        // Image
        val layoutParams = itemView.layoutParams
        // The artwork size is chosen from the holder's own layout params, so those params must
        // already have their width and height when fillView runs.
        val imageResource = MediaResourceUtils.closestImageResourceForSize(entity.resources, layoutParams.width, layoutParams.height)
        // An empty URL is turned into null, so Picasso starts no request and the background is
        // cleared instead of loading a bad path.
        Picasso.get()
            .load(imageResource.url?.takeIf { it.isNotEmpty() })
            .tag("MAIN_GRID_IMAGE")
            .transform(BlurTransform(context, true))
            .into(itemView.findViewById<ImageView>(R.id.background_view))
        // The same chosen resource feeds the sharp album image, so the background and the
        // foreground always show the same artwork.
        MediaResourceLoader.with(context)
            .loadInside(context, entity, imageResource, false)
            .tag("MAIN_GRID_IMAGE")
            .into(itemView.findViewById<ImageView>(R.id.album_image))
    }
}
