/*
 * Binds a content item to a video grid cell. The account avatar and type icons, including the
 * liked state, are set through the inherited configureWithAccountData, and then a thumbnail is
 * loaded into the cell. Each item picks its own thumbnail source: a non-empty video thumbnail URL
 * from its social details wins, and otherwise the image resource closest in size to the parent's
 * measured dimensions is used. Nothing is bound when the view has no context.
 */
package me.digi.app.screens.contents.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.squareup.picasso.RequestCreator
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.database.subentity.SocialContentItemDetails
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.service.social.Social
import me.digi.app.ui.MediaResourceLoader
import me.digi.app3.R

class VideoViewHolder(
        inflater: LayoutInflater,
        private val parent: ViewGroup,
        layoutSize: Int
) : ContentGridItemViewHolder<ContentItem>(
        inflater, parent, R.layout.video_item_view, layoutSize) {

    override fun fillView(
            entity: ContentItem,
            connectedAccounts: List<AccountDisplayImage>?
    ) {
        val context = itemView.context

        val typeIcon = itemView.findViewById<ImageView>(R.id.video_view_type_icon)
        val accountIconView = itemView.findViewById<ImageView>(R.id.video_view_avatar_icon)
        val secondaryTypeIcon = itemView.findViewById<ImageView>(R.id.video_view_second_type_icon)
        val thumbnailView = itemView.findViewById<ImageView>(R.id.video_thumbnail)

        // When the context is null, every bind step below is skipped, so the icons and thumbnail
        // are left exactly as they were.
        if (context != null) {
            configureWithAccountData(
                context,
                entity.accountId,
                entity.areFlagsSet(Social.Flag.IS_LIKED),
                connectedAccounts,
                typeIcon,
                accountIconView,
                secondaryTypeIcon
            )

            // The parent's measuredWidth and measuredHeight are both zero until the parent has
            // been measured. This resource is computed even when the override URL ends up being
            // used.
            val thumbnailUrlInMediaResources = MediaResourceUtils.closestImageResourceForSize(
                entity.resources,
                parent.measuredWidth,
                parent.measuredHeight
            )

            // getDetails can yield null, which makes overridingThumbnail null and sends the load
            // down the sized-resource branch.
            val postDetails = entity.getDetails(SocialContentItemDetails::class.java)
            val overridingThumbnail = postDetails?.videoThumbnailUrl

            // Prefer the dedicated video thumbnail URL, falling back to the closest image resource
            val drawThumbnail: (MediaResourceLoader) -> RequestCreator = {
                it.let {
                    // A null or empty override selects the sized media resource; the final false
                    // argument is the same in both branches.
                    if(overridingThumbnail.isNullOrEmpty()) {
                        it.loadInside(
                            itemView.context,
                            entity,
                            thumbnailUrlInMediaResources,
                            false
                        )
                    } else {
                        it.loadUrlInside(
                            context,
                            entity,
                            overridingThumbnail,
                            false
                        )
                    }
                }
            }
            // The shared tag groups this load with the other grid holders' requests, so Picasso
            // pause, resume or cancel calls by tag act on all of them at once.
            drawThumbnail(MediaResourceLoader.with(context)).tag("MAIN_GRID_IMAGE").into(thumbnailView)
        }

    }

    /**
     * Video cells report themselves as not long-clickable, while the tile holders return true.
     */
    override fun isLongClickable() = false

}
