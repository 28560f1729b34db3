/*
 * Shows a video entertainment content item as a flippable screen, with a video post on the front
 * and comments on the back, and can open the post's URL in its native app. init validates the item
 * and sets the native URL before the other overrides use it.
 */
package me.digi.app.screens.details

import android.text.TextUtils
import android.view.View
import me.digi.app.BaseApplication
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.EntertainmentItemDetails
import me.digi.app.database.subentity.EntertainmentItemType

class EntertainmentItemActivity : FlippableContentItemActivity() {

    override fun init(contentItem: ContentItem?) {
        // A null item yields a null type and so also throws, which is why the later !! cannot
        // fail.
        val itemType = contentItem?.getType(EntertainmentItemType::class.java)
        if (itemType != EntertainmentItemType.VIDEO) {
            throw IllegalStateException("Activity does not support EntertainmentItemType: ${itemType?.name}")
        }
        nativeUrl = contentItem!!.getDetails(EntertainmentItemDetails::class.java)?.postUrl
        // Native navigation is offered only when the post URL is neither null nor empty.
        contentItemCanGoToNative = !TextUtils.isEmpty(nativeUrl)
    }

    override fun createFrontFragment(): FlipTriggerFragment {
        return VideoWebViewPostFragment.fragment
    }

    override fun createBackFragment(): FlipTriggerFragment {
        return CommentsFragment.newInstance(previewMode)
    }

    override fun fillView(entity: ContentItem) {
        super.fillView(contentItem)
    }

    override fun openNativeAppActionSelected() {
        navigateToNativeApp(this, nativeUrl, packageManager)
    }

    override fun draggedToCancel() {
        // The post info container is hidden before the base class handles the cancelled drag.
        if(frontFragment is PostFragment) {
            (frontFragment as PostFragment).getPostInfoContainer().visibility = View.GONE
        }

        super.draggedToCancel()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        BaseApplication.getInstance().setSubject(true)
    }
}
