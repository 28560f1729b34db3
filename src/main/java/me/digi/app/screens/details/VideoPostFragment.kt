/*
 * Shows a video post's thumbnail in the shared media image view and hides the post text.
 * Subclasses handle playback and content item clicks. loadVideoThumb measures the fragment view,
 * picks the image resource closest to that size, and prefers a social item's video thumbnail URL
 * when one is set. A failed load is retried once using the same source choice.
 */
package me.digi.app.screens.details

import android.os.Bundle
import android.view.View
import com.squareup.picasso.Callback
import kotlin.jvm.internal.Ref
import me.digi.app.database.Enums
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.database.subentity.SocialContentItemDetails
import me.digi.app.ui.MediaResourceLoader

abstract class VideoPostFragment : PostFragment(), ContentItemActivity.ContentItemClickListener {

    /**
     * Does not call the superclass's onViewCreated. Subclasses call this first and then load the
     * thumbnail.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Not used for Videos
        postText.visibility = View.GONE
    }

    protected fun loadVideoThumb() {
        activity?.let { activity ->
            val contentItem = contentItem

            // UNSPECIFIED specs give the view's desired size even before layout. Both sizes are
            // force-unwrapped below, so calling this while the fragment has no view throws.
            view?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val imageHeight = view?.measuredHeight
            val imageWidth = view?.measuredWidth
            val resources = contentItem.resources
            val imageResource = MediaResourceUtils.closestImageResourceForSize(resources,
                    imageWidth!!, imageHeight!!)

            // Only SOCIAL items can supply a thumbnail URL. For other service groups it stays
            // null, so the image resource is used.
            var socialContentItemDetails: SocialContentItemDetails?
            val videoThumbUrl = Ref.ObjectRef<String>()
            if (contentItem.serviceGroup === Enums.ServiceGroup.SOCIAL) {
                socialContentItemDetails = contentItem.getDetails(SocialContentItemDetails::class.java)
                videoThumbUrl.element = socialContentItemDetails?.videoThumbnailUrl
            }

            // Building the request in one lambda lets the onError retry repeat the same source
            // choice. A whitespace-only URL such as "  " counts as empty and falls back to
            // imageResource.
            val loader = { mediaResourceLoader: MediaResourceLoader ->
                if (videoThumbUrl.element?.trim { it <= ' ' }?.isNotEmpty() == true) {
                    mediaResourceLoader.loadUrlInside(activity, contentItem, videoThumbUrl.element!!, false)
                } else {
                    mediaResourceLoader.loadInside(activity, contentItem, imageResource, false)
                }
            }

            loader(MediaResourceLoader.with(activity)).into(mediaImage, object : Callback {
                override fun onSuccess() {}

                // The retry passes no callback, so a second failure is not retried again.
                override fun onError(e: Exception) {
                    loader(MediaResourceLoader.with(activity)).into(mediaImage)
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun createArgs(): Bundle {
            return FlipTriggerFragment.getArgs()
        }
    }
}
