/*
 * Defines the shared base for grid cells that render one database entity and overlay it with
 * account and like markers. The adapter reads clickableView and clickHandledLocally to decide
 * whether to attach its own click listener, and then calls fillView with the cached account
 * display images. Subclasses call configureWithAccountData from fillView to set the post-type,
 * like and avatar icons. Avatars are loaded from their URL by Picasso as circles.
 */
package me.digi.app.screens.contents.list

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso

import me.digi.app.database.entity.BaseEntity
import me.digi.app.screens.contents.CircleTransform
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app3.R

const val MAIN_GRID_IMAGE_TAG = "MAIN_GRID_IMAGE"

/**
 * Binds one entity of type ENTITY into an inflated grid cell and exposes its clickable area to the
 * adapter.
 */
abstract class ContentGridItemViewHolder<ENTITY : BaseEntity>
constructor(inflater: LayoutInflater, parent: ViewGroup, @LayoutRes layoutRes: Int,
    layoutSize: Int)
  : BaseGridItemViewHolder(inflater, parent, layoutRes, layoutSize) {
  /**
   * Looked up once at construction, so every layout used with this holder is expected to contain
   * clickable_area.
   */
  private val clickableView: View = itemView.findViewById(R.id.clickable_area)

  abstract fun fillView(entity: ENTITY, connectedAccounts: List<@JvmSuppressWildcards AccountDisplayImage>?)

  abstract fun isLongClickable(): Boolean

  fun clickableView(): View? {
    return clickableView
  }

  /**
   * Returning true stops the adapter from attaching its click listener and makes it clear any
   * earlier one.
   */
  open fun clickHandledLocally(): Boolean {
    return false
  }

  protected fun configureWithAccountData(context: Context, accountKey: String,
      isLiked: Boolean, connectedAccounts: List<AccountDisplayImage>?,
      firstPostTypeIcon: ImageView, avatarIcon: ImageView, secondPostTypeIcon: ImageView) {
    // With more than one connected account, the first slot shows the service icon of the item's
    // account and the second slot shows the small like overlay. Otherwise the first slot shows the
    // large like overlay and the other icons are hidden.
    if (connectedAccounts != null && connectedAccounts.size > 1) {
      val connectedAccount: AccountDisplayImage? = AccountDisplayImage.accountImage(connectedAccounts, accountKey)

      if (connectedAccount != null) {
        firstPostTypeIcon.visibility = View.VISIBLE
        firstPostTypeIcon.setImageDrawable(connectedAccount.getDrawable(context))

        val avatar = connectedAccount.avatar
        // The avatar only appears when another connected account shares this account's service
        // type and the avatar URL is not empty.
        if (!hasMultipleAccounts(connectedAccounts, connectedAccount) || TextUtils.isEmpty(avatar)) {
          avatarIcon.visibility = View.GONE
        } else {
          avatarIcon.visibility = View.VISIBLE
          loadUrlIntoImageView(avatarIcon, avatar, context)
        }
      } else {
        firstPostTypeIcon.visibility = View.GONE
        avatarIcon.visibility = View.GONE
      }

      if (isLiked) {
        secondPostTypeIcon.setImageDrawable(ContextCompat.getDrawable(context,
            R.drawable.photo_overlay_likes_small))
        secondPostTypeIcon.visibility = View.VISIBLE
      } else {
        secondPostTypeIcon.visibility = View.GONE
      }
    } else {
      if (isLiked) {
        firstPostTypeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.photo_overlay_likes))
        firstPostTypeIcon.visibility = View.VISIBLE

        secondPostTypeIcon.visibility = View.GONE
        avatarIcon.visibility = View.GONE
      } else {
        firstPostTypeIcon.visibility = View.GONE
        secondPostTypeIcon.visibility = View.GONE
        avatarIcon.visibility = View.GONE
      }
    }
  }

  private fun hasMultipleAccounts(accountImages: List<AccountDisplayImage>,
      accountImage: AccountDisplayImage): Boolean {
    val accountType = accountImage.account.serviceType

    // Looks for a different account, by id, whose service type id matches this account's service
    // type id.
    return accountImages.firstOrNull { it.account.id != accountImage.account.id && it.account.serviceType.id == accountType.id } != null
  }

  private fun loadUrlIntoImageView(imageView: ImageView, url: String, context: Context) {
    // The image is cropped to a circle and fitted to the view's size.
    Picasso.get()
        .load(url)
        .transform(CircleTransform())
        .fit()
        .into(imageView)
  }
}
