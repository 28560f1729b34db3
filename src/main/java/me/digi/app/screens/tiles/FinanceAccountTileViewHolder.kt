/*
 * Binds a Tile to the finance account layout: provider header, icon and blurred background,
 * account type, last-updated date, and a title, subtitle and count block. After the base class
 * sets the overlay, fillView sets or hides each of these on every call, so a recycled view shows
 * the new tile. The final block picks one of three states in priority order: deprecated, action
 * required or normal.
 */
package me.digi.app.screens.tiles

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.squareup.picasso.Picasso

import me.digi.app.database.entity.Tile
import me.digi.app.screens.auth.loadSvg
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.widgets.BlurredImageView
import me.digi.app.util.DateUtils
import me.digi.app.util.StringUtils
import me.digi.app3.R
import me.digi.jfsmodels.JFSAccount

class FinanceAccountTileViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        layoutSize: Int
) : BaseAccountTileViewHolder(inflater, parent, R.layout.finance_account_tile_view, layoutSize) {

    override fun overlayView(): View {
        return itemView.findViewById(R.id.tile_overlay)
    }

    override fun fillView(entity: Tile, connectedAccounts: List<AccountDisplayImage>?) {
        super.fillView(entity, connectedAccounts)

        val context = itemView.context!!

        val connectedAccount = AccountDisplayImage.accountImage(connectedAccounts, entity.accountId)
        connectedAccount?.isBeta()
        itemView.findViewById<TextView>(R.id.beta_label).visibility = View.GONE

        // A missing or "unknown" provider name leaves the header text blank instead of hiding the
        // view.
        if (entity.details.providerName.isNullOrEmpty() || entity.details.providerName == "unknown") {
            itemView.findViewById<TextView>(R.id.header_text).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.header_text).text = entity.details.providerName
        }

        if (!TextUtils.isEmpty(entity.displayImageUrl)) {
            // SVG URLs (matched case-insensitively anywhere in the URL) go through loadSvg for the
            // icon, and only the background uses Picasso. Other URLs load into both views through
            // Picasso, with the service's overlay icon as placeholder.
            if (entity.displayImageUrl!!.contains("svg", true)) {
                val imageView = itemView.findViewById<ImageView>(R.id.icon)
                imageView.loadSvg(entity.displayImageUrl!!)
                Picasso.get().load(entity?.displayImageUrl!!).placeholder(entity?.serviceType?.overlayIconResId!!).into(itemView.findViewById<BlurredImageView>(R.id.background_view))

            } else {
                Picasso.get().load(entity.displayImageUrl).placeholder(entity?.serviceType?.overlayIconResId!!).into(itemView.findViewById<ImageView>(R.id.icon))
                Picasso.get().load(entity?.displayImageUrl!!).placeholder(entity?.serviceType?.overlayIconResId!!).into(itemView.findViewById<BlurredImageView>(R.id.background_view))

            }
        } else {
            // Cancelling pending loads first keeps an earlier request on this recycled view from
            // replacing the overlay icon that is set next.
            Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.icon))
            Picasso.get().cancelRequest(itemView.findViewById<BlurredImageView>(R.id.background_view))
            itemView.findViewById<ImageView>(R.id.icon).setImageResource(entity.serviceType!!.overlayIconResId)
            itemView.findViewById<BlurredImageView>(R.id.background_view).setImageResource(entity.serviceType!!.overlayIconResId)
        }

        // Any non-null type other than the credit card id is labelled as a bank.
        itemView.findViewById<TextView>(R.id.account_type).text = when {
            entity?.details?.accountType == null -> ""
            entity.details.accountType == JFSAccount.AccountType.CREDIT_CARD.id -> context.getString(R.string.contentCreditCard)
            else -> context.getString(R.string.contentBank)
        }

        // Zero counts as no date, and INVISIBLE keeps the view's layout space.
        if (entity.details.accountUpdatedDate == null || entity.details.accountUpdatedDate == 0L) {
            itemView.findViewById<TextView>(R.id.updated_date).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.updated_date).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.updated_date).text = entity.details.accountUpdatedDate
                    ?.let { DateUtils.dateStringWithoutThisYear(context, it) }
                    ?: ""

        }

        // Deprecated takes priority. Action required needs no items yet, a pending connection and
        // an instruction URL; for example, itemCount 0 with connectionPending true and a non-empty
        // instructionUrl.
        if (entity.details.deprecated == true) {
            configureAsDeprecated(context, entity)
        } else if (entity.itemCount == 0L && entity.details.connectionPending == true && !StringUtils.isEmpty(entity.details.instructionUrl)) {
            configureAsActionRequired(context)
        } else {
            // The subtitle is made visible and then hidden in the same pass, so a normal tile ends
            // with it GONE.
            itemView.findViewById<TextView>(R.id.subtitle).visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.main_text).text = entity.title
            itemView.findViewById<TextView>(R.id.subtitle).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.items_count).text = entity.details.summaryFigure
        }
    }

    /**
     * Replaces the title and count with fixed prompts and shows a subtitle telling the user to
     * select the tile.
     */
    private fun configureAsActionRequired(context: Context) {
        itemView.findViewById<AppCompatTextView>(R.id.main_text).text = context.getString(R.string.contentActionRequiredExclamation)
        itemView.findViewById<TextView>(R.id.subtitle).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.subtitle).text = context.getString(R.string.contentSelectForInstructions)
        itemView.findViewById<TextView>(R.id.items_count).text = context.getString(R.string.contentPending)
    }

    /**
     * Keeps the tile's own subtitle and summary figure but swaps the title for the archived label.
     */
    private fun configureAsDeprecated(context: Context, entity: Tile) {
        itemView.findViewById<TextView>(R.id.subtitle).visibility = View.VISIBLE
        itemView.findViewById<AppCompatTextView>(R.id.main_text).text = context.getString(R.string.contentArchived)
        itemView.findViewById<TextView>(R.id.subtitle).text = entity.subtitle
        itemView.findViewById<TextView>(R.id.items_count).text = entity.details.summaryFigure
    }

}
