/*
 * Binds one finance content item into a grid card: the amount goes in the title, a description in
 * the subtitle, the formatted date in the footer, plus an optional type icon, an archived badge
 * and the provider logo. The generic fillView from ContentGridItemViewHolder casts the entity to
 * ContentItem and hands it to the typed overload, which does all the work. The view lookups are
 * done once when the holder is built and reused on every bind. Each bind sets every view's text,
 * colour and visibility again, so a recycled holder shows nothing from its previous item.
 */
package me.digi.app.screens.contents.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.squareup.picasso.Picasso
import me.digi.app.database.Enums
import me.digi.app.database.entity.BaseEntity
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.FinanceContentItemType
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.service.finance.Finance
import me.digi.app.util.DateUtils
import me.digi.app.util.ResourceUtil
import me.digi.app.util.StringUtils
import me.digi.app3.R

/**
 * ViewHolder for a finance item
 */
class FinanceItemViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    layoutSize: Int
) : ContentGridItemViewHolder<BaseEntity>(
    inflater, parent, R.layout.finance_item_view, layoutSize
) {

    override fun isLongClickable() = false

    /**
     * Looked up once at construction; every later bind writes into these same views.
     */
    private val status: TextView = itemView.findViewById(R.id.status)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView = itemView.findViewById<AppCompatTextView>(R.id.subtitle)
    private val footerView = itemView.findViewById<TextView>(R.id.footer)

    private val serviceIcon: ImageView = itemView.findViewById(R.id.service_icon)
    private val typeIcon = itemView.findViewById<ImageView>(R.id.type_icon)

    override fun fillView(
        entity: BaseEntity,
        connectedAccounts: List<AccountDisplayImage>?
    ) {
        // A non-ContentItem entity fails here with ClassCastException before any view is touched.
        fillView(entity as ContentItem, connectedAccounts)
    }

    fun fillView(entity: ContentItem, connectedAccounts: List<AccountDisplayImage>?) {
        // Finance cards read finance flags and types, so any other service group is rejected
        // outright instead of being drawn with the wrong data.
        if (entity.serviceGroup != Enums.ServiceGroup.FINANCE)
            throw UnsupportedOperationException("${FinanceItemViewHolder::class.java} style only supported for Finance service group")

        val context = itemView.context

        val type = entity.getType(FinanceContentItemType::class.java)
        var amountString = entity.text2

        // Reset to black first, because a recycled holder may still carry the credit colour from a
        // previous item.
        titleView.setTextColor(Color.BLACK)
        if (entity.areFlagsSet(Finance.Flag.IS_CREDIT)) {
            // For a credit with text2 "12.50", the title shows "+12.50" in the credit colour;
            // debits keep the raw text and black.
            amountString = "+$amountString"
            titleView.setTextColor(Color.argb(0xff, 0x47, 0xbb, 0x79))
        }

        titleView.text = amountString
        // Uses text1 when it has content and falls back to text3 otherwise.
        subtitleView.text = if (StringUtils.isEmpty(entity.text1)) entity.text3 else entity.text1
        footerView.text = DateUtils.defaultDateString(context, entity.date)

        val iconResId = type?.iconResId
        // The type icon is hidden (GONE) when the item has no type or the type's icon resource
        // fails ResourceUtil.isValid.
        if (iconResId != null && ResourceUtil.isValid(iconResId)) {
            typeIcon.visibility = View.VISIBLE
            typeIcon.setImageResource(iconResId)
        } else {
            typeIcon.visibility = View.GONE
        }

        val accountImage: AccountDisplayImage? = AccountDisplayImage.accountImage(
            connectedAccounts,
            entity.accountId
        )
        // The archived label shows only when the matching connected account is found and marked
        // deprecated; no match or a null list hides it.
        if (accountImage?.isDeprecated == true) {
            status.visibility = View.VISIBLE
            status.text = context.getString(R.string.contentArchived)
        } else {
            status.visibility = View.GONE
        }

        // providerIcon is the first choice and providerLogo, or "" when absent, is passed as the
        // default; both are null when no account matched.
        val logo = StringUtils.defaultIfEmptyOrUknown(
            accountImage?.account?.credentials?.providerIcon,
            accountImage?.account?.credentials?.providerLogo ?: ""
        )
        if (!StringUtils.isEmpty(logo)) {
            // The service type's overlay icon acts as the placeholder while loading, and the tag
            // groups this request with the other main grid image loads.
            Picasso.get()
                .load(logo)
                .tag("MAIN_GRID_IMAGE")
                .fit()
                .centerInside()
                .placeholder(entity.serviceType.overlayIconResId)
                .into(serviceIcon)
        } else {
            // With no logo URL the overlay icon is set directly, so the card is never left without
            // a service icon.
            serviceIcon.setImageResource(entity.serviceType.overlayIconResId)
        }
    }
}
