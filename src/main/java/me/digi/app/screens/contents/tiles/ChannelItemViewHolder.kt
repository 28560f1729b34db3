/*
 * Binds a content item to a channel tile. It sets the channel name, a followed label, a service
 * badge, and a tap that opens the item's post URL in another app. The same size-matched image path
 * feeds two loads: a sharp circular logo and a blurred background. Every bind sets or resets each
 * view and the click listener, so a reused view keeps nothing from a previous item. The holder
 * handles its own clicks and is not long-clickable.
 */
package me.digi.app.screens.contents.tiles

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import me.digi.app.database.Enums
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.EntertainmentItemDetails
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.screens.contents.BlurTransform
import me.digi.app.screens.contents.list.ContentGridItemViewHolder
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.tiles.models.ContentItemVM
import me.digi.app.screens.widgets.CircleImageView
import me.digi.app.service.entertainment.Entertainment
import me.digi.app3.R

class ChannelItemViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    val layoutSize: Int
) : ContentGridItemViewHolder<ContentItem>(
    inflater, parent, ContentItemVM.LayoutStyle.CHANNEL.layoutRes, layoutSize) {

    override fun fillView(
        entity: ContentItem,
        connectedAccounts: List<AccountDisplayImage>?
    ) {
        val context = itemView.context

        itemView.findViewById<TextView>(R.id.channel_name).text = entity.text1

        // The label is always rewritten, so a reused view cannot keep "Following" for a channel
        // that is not followed.
        itemView.findViewById<TextView>(R.id.channel_is_followed).text =
            if(entity.areFlagsSet(Entertainment.Flag.IS_FOLLOWED)) {
                "Following"
            } else {
                ""
            }

        val thumbnailUrlInMediaResources = MediaResourceUtils.closestImageResourceForSize(
            entity.resources,
            layoutSize,
            layoutSize
        )
        // This one path serves both Picasso loads below.
        val thumbnailPath = thumbnailUrlInMediaResources.path()

        Picasso.get()
            .load(thumbnailPath)
            .tag("MAIN_GRID_IMAGE")
            .into(itemView.findViewById<CircleImageView>(R.id.channel_logo))

        Picasso.get()
            .load(thumbnailPath)
            .tag("MAIN_GRID_IMAGE")
            .transform(BlurTransform(context, true))
            .into(itemView.findViewById<ImageView>(R.id.channel_thumbnail))

        // Only NOT_SET hides the badge; every other service type shows its overlayIconResId, and
        // visibility is set on both branches.
        if (entity.serviceType != Enums.ServiceType.NOT_SET) {
            itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.service_icon)
                .setImageResource(entity.serviceType.overlayIconResId)
        } else {
            itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.GONE
        }

        val postDetails = entity.getDetails(EntertainmentItemDetails::class.java)
        val postUrl = postDetails?.postUrl
        if (postUrl.isNullOrEmpty()) {
            // Clearing the listener stops a reused view from opening the previous item's link when
            // this item has no URL.
            itemView.findViewById<View>(R.id.clickable_area).setOnClickListener(null)
        } else {
            itemView.findViewById<View>(R.id.clickable_area).setOnClickListener {
                // ACTION_VIEW on the parsed URI lets the system choose an app to open the link.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(postUrl))
                try {
                    ContextCompat.startActivity(context, intent, null)
                } catch (e: ActivityNotFoundException) {
                    // Nothing on the device can open this URL, so nothing is opened.
                }
            }
        }

    }

    /**
     * Returning true signals that taps are handled here by the clickable area's own listener.
     */
    override fun clickHandledLocally(): Boolean {
        return true
    }

    override fun isLongClickable() = false

}
