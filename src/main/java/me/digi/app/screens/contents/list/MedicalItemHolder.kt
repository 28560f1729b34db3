/*
 * Binds a medical content item into a grid card: a title, a subtitle for observations only, a
 * coloured medical type label, a service icon from the matching connected account, a type icon and
 * the date. As in the other holders, the generic fillView casts to ContentItem and delegates to
 * the typed overload, which rejects items outside the medical group. All text goes through
 * bindTextToView, so a null or blank value hides its view instead of leaving an empty gap.
 */
package me.digi.app.screens.contents.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import me.digi.app.database.Enums
import me.digi.app.database.entity.BaseEntity
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.util.DateUtils
import me.digi.app.util.ResourceUtil
import me.digi.app3.R

class MedicalItemHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    layoutSize: Int
) : ContentGridItemViewHolder<BaseEntity>(
    inflater, parent, R.layout.medical_item_view, layoutSize
) {

    override fun isLongClickable() = false

    /**
     * Throws ClassCastException when the entity is not a ContentItem.
     */
    override fun fillView(entity: BaseEntity, connectedAccounts: List<AccountDisplayImage>?) {
        fillView(entity as ContentItem, connectedAccounts)
    }

    fun fillView(entity: ContentItem, connectedAccounts: List<AccountDisplayImage>?) {
        if (entity.serviceGroup != Enums.ServiceGroup.MEDICAL)
            throw UnsupportedOperationException("${MedicalItemHolder::class.java} style currently only supported for Medical service group")

        val contentItemType = entity.getType(MedicalContentItemType::class.java)

        // Only observations show text2 as subtitle.
        val mainTitle = entity.text1
        // For any type other than OBSERVATION, including a null type, the subtitle is null and is
        // later hidden by bindTextToView.
        val subtitle = if (MedicalContentItemType.OBSERVATION != contentItemType) null else entity.text2

        //region Medical Type on top of subtitle
        val medTypeLabel = contentItemType?.titleLowSpace
            ?.takeIf { ResourceUtil.isValid(it) }
            ?.let { itemView.context.getString(it) }
        // The colour is applied only when the type exists and its colour resource passes
        // ResourceUtil.isValid; otherwise the label keeps whatever colour it already had.
        contentItemType?.colorResId
            ?.takeIf { ResourceUtil.isValid(it) }
            ?.let { colorResId -> ContextCompat.getColor(itemView.context, colorResId) }
            ?.let { colorVal -> itemView.findViewById<TextView>(R.id.medical_type_txtView).setTextColor(colorVal) }
        //endregion Medical Type on top of subtitle

        //Service Icon
        if (connectedAccounts != null) {
            // Only this lookup can give the icon a drawable; when it finds no account the icon is
            // made INVISIBLE, which keeps its layout space, unlike the type icon below.
            val accountImage: AccountDisplayImage? = AccountDisplayImage.accountImage(connectedAccounts, entity.accountId)
            if (accountImage != null) {
                itemView.findViewById<ImageView>(R.id.service_icon).apply {
                    setImageResource(accountImage.drawableResId)
                    visibility = View.VISIBLE
                }
            } else {
                // Same outcome as a null account list: the icon is hidden but still takes up
                // space.
                itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.INVISIBLE
            }
        } else {
            itemView.findViewById<ImageView>(R.id.service_icon).visibility = View.INVISIBLE
        }

        //region Type Icon
        contentItemType?.iconResId
            ?.takeIf { ResourceUtil.isValid(it) }
            ?.let { drawableId ->
                itemView.findViewById<ImageView>(R.id.type_icon).apply {
                    // Shown only for a type with a valid icon resource; apply returns the view, so
                    // the run branch below runs only when that chain yielded null.
                    setImageResource(drawableId)
                    visibility = View.VISIBLE
                }
            }
            ?: run {
                itemView.findViewById<ImageView>(R.id.type_icon).apply {
                    // GONE here lets the neighbouring views close up the space of a missing type
                    // icon.
                    visibility = View.GONE
                }
            }
        //endregion Type Icon

        val formattedDate: String? = itemView.context?.let { DateUtils.defaultDateString(it, entity.date) }

        // The label text is worked out above, but it only reaches its view here, after the type
        // colour has been set.
        bindTextToView(itemView.findViewById(R.id.medical_title_txtView), mainTitle)
        bindTextToView(itemView.findViewById(R.id.subtitle),  subtitle)
        bindTextToView(itemView.findViewById(R.id.footer_txtView),formattedDate)
        bindTextToView(itemView.findViewById(R.id.medical_type_txtView), medTypeLabel)
    }

    /**
     * bind label to view. if label is null or blank, set visibility of view to GONE.
     */
    private fun bindTextToView(view: TextView?, label: String?) = view
        ?.takeIf { label?.isBlank()?.not() ?: false }
        ?.apply {
            // Reached only when the view exists and the label is non-null and not blank; for
            // example "  " or null falls through to GONE.
            text = label
            visibility = View.VISIBLE
        }
        ?: run {
            view?.apply {
                // A null view is skipped quietly instead of throwing.
                visibility = View.GONE
            }
        }
}
