/*
 * Binds a vehicle test result into a grid card: the same vehicle image for every result, pass or
 * fail text, a result colour, the registration mark from text3 and the formatted test date. The
 * result depends only on the Government PASSED flag. The generic fillView casts to ContentItem and
 * delegates to the typed overload. Text, colour and image are set on every bind, so a recycled
 * holder never keeps the previous result.
 */
package me.digi.app.screens.contents.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import me.digi.app.database.entity.BaseEntity
import me.digi.app.database.entity.ContentItem
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.tiles.models.ContentItemVM
import me.digi.app.service.government.Government
import me.digi.app.util.DateUtils
import me.digi.app3.R

class VehicleTestVH(
    inflater: LayoutInflater,
    parent: ViewGroup,
    layoutSize: Int
) : ContentGridItemViewHolder<BaseEntity>(
    inflater,
    parent,
    ContentItemVM.LayoutStyle.VEHICLE_TEST.layoutRes,
    layoutSize
) {

    override fun isLongClickable() = false

    /**
     * Throws ClassCastException when the entity is not a ContentItem.
     */
    override fun fillView(entity: BaseEntity, connectedAccounts: List<AccountDisplayImage>?) {
        fillView(entity as ContentItem, connectedAccounts)
    }

    fun fillView(entity: ContentItem, connectedAccounts: List<AccountDisplayImage>?) {
        // Any item without the PASSED flag set is shown as a fail.
        val passed = entity.areFlagsSet(Government.Flag.PASSED)
        if (passed) {
            // Both branches set the image, text and colour, so switching between pass and fail on
            // a recycled view replaces all three.
            itemView.findViewById<ImageView>(R.id.vehicleTestResultImage).setImageResource(R.drawable.ic_vehicle)
            itemView.findViewById<TextView>(R.id.vehicleTestResultText).setText(R.string.contentMOTPass)
            itemView.findViewById<TextView>(R.id.vehicleTestResultText).setTextColor(ContextCompat.getColor(itemView.context, R.color.vehicle_test_passed_color))
        } else if (!passed) {
            itemView.findViewById<ImageView>(R.id.vehicleTestResultImage).setImageResource(R.drawable.ic_vehicle)
            itemView.findViewById<TextView>(R.id.vehicleTestResultText).setText(R.string.contentMOTFail)
            itemView.findViewById<TextView>(R.id.vehicleTestResultText).setTextColor(ContextCompat.getColor(itemView.context, R.color.vehicle_test_failed_color))
        }

        // text3 is shown as the registration mark as-is, and a null value leaves the field empty.
        itemView.findViewById<TextView>(R.id.vehicleRegistrationMarkText).text = entity.text3
        itemView.findViewById<TextView>(R.id.vehicleTestDate).text = DateUtils.defaultDateString(itemView.context, entity.date)
    }
}
