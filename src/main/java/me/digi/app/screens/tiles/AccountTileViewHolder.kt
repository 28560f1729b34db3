/*
 * Binds a Tile to the generic account tile layout. After the base class sets the overlay, fillView
 * builds an AccountTileVM and uses it for the icon, the background drawable and the summary text,
 * loading images through Picasso into views that may be recycled. The title falls back through
 * StringUtils, and the subtitle is hidden when it is empty or "unknown".
 */
package me.digi.app.screens.tiles

import android.text.Layout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.squareup.picasso.Picasso

import me.digi.app.database.entity.Tile
import me.digi.app.screens.contents.BlurTransform
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.util.StringUtils
import me.digi.app3.R

class AccountTileViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        layoutSize: Int
) : BaseAccountTileViewHolder(inflater, parent, R.layout.account_tile_view, layoutSize) {

    /**
     * Supplies the overlay view that the base class shows or hides.
     */
    override fun overlayView(): View {
        return itemView.findViewById(R.id.tile_overlay)
    }

    override fun fillView(entity: Tile, connectedAccounts: List<AccountDisplayImage>?) {
        // The base overlay logic runs first; everything below touches only other views.
        super.fillView(entity, connectedAccounts)

        val context = itemView.context!!

        val connectedAccount = AccountDisplayImage.accountImage(connectedAccounts, entity.accountId)
        connectedAccount?.isBeta()
        itemView.findViewById<TextView>(R.id.beta_label).visibility = View.GONE

        val accountTileVM = AccountTileVM(context, entity)

        val icon = accountTileVM.icon()
        // A local icon wins over the display image URL; with neither, the icon is hidden but still
        // takes up space (INVISIBLE).
        if (icon != null) {
            // Cancelling any pending load keeps an earlier Picasso request for this recycled view
            // from overwriting the local drawable.
            Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.tile_icon))
            itemView.findViewById<ImageView>(R.id.tile_icon).setImageDrawable(icon)
            itemView.findViewById<ImageView>(R.id.tile_icon).visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(entity.displayImageUrl)) {
            Picasso.get().load(entity.displayImageUrl).into(itemView.findViewById<ImageView>(R.id.tile_icon))
            itemView.findViewById<ImageView>(R.id.tile_icon).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.tile_icon).visibility = View.INVISIBLE
        }

        // Without a URL, the background is the blurred resource from backgroundResId; with one,
        // the remote image is blurred and backgroundResId becomes the error image. Both use the
        // service colour as placeholder and share the MAIN_GRID_IMAGE tag, so the requests can be
        // paused or cancelled as a group.
        if (TextUtils.isEmpty(entity?.displayImageUrl)) {

            Picasso.get().load(accountTileVM.backgroundResId()).tag("MAIN_GRID_IMAGE")
                    .transform(BlurTransform(context, false))
                    .placeholder(entity.serviceType!!.colorResId)
                    .error(entity.serviceType!!.colorResId)
                    .fit().centerCrop()
                    .into(itemView.findViewById<ImageView>(R.id.background_view))

        } else {
            Picasso.get().load(entity?.displayImageUrl!!).tag("MAIN_GRID_IMAGE")
                    .transform(BlurTransform(context, false))
                    .placeholder(entity.serviceType!!.colorResId)
                    .error(accountTileVM.backgroundResId())
                    .fit().centerCrop()
                    .into(itemView.findViewById<ImageView>(R.id.background_view))
        }

        itemView.findViewById<TextView>(R.id.tile_summary_figure).text = accountTileVM.summaryFigure

        itemView.findViewById<AppCompatTextView>(R.id.tile_title).text = StringUtils.defaultIfEmptyOrUknown(entity.title, entity.serviceType.apiId)
        // Automatic hyphenation is switched off for the title.
        itemView.findViewById<AppCompatTextView>(R.id.tile_title).setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)

        val subtitle = entity.subtitle
        if (subtitle!!.isEmpty() || entity.subtitle == "unknown") {
            itemView.findViewById<AppCompatTextView>(R.id.tile_subtitle).visibility = View.GONE
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tile_subtitle).text = entity.subtitle
            itemView.findViewById<AppCompatTextView>(R.id.tile_subtitle).visibility = View.VISIBLE
        }

        // Clips the children to the container's outline, so they follow its background shape.
        itemView.findViewById<RelativeLayout>(R.id.container).clipToOutline = true
    }
}
