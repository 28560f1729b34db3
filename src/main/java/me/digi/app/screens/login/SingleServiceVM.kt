/*
 * Represents one connectable service as an onboarding list row. It binds its icon, name and switch
 * to a view holder, keeps a shared selection list and its own state in step when the row is
 * tapped, and starts authorization when opened from an activity. Every instance starts in
 * CONNECTION_NOT_ATTEMPTED, with service and provider names derived from the reference. The icon
 * comes from remote resources after layout, else from a bundled drawable, else it is hidden.
 * Equality rests only on serviceId and reference, so separate instances of the same service match
 * in selection lists and state updates.
 */
package me.digi.app.screens.login

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import com.squareup.picasso.Picasso
import me.digi.app.database.Enums
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.networks.argon.discovery.model.Authorization
import me.digi.app.networks.argon.discovery.model.Disclaimer
import me.digi.app.networks.argon.discovery.model.Security
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.auth.AuthorizableService
import me.digi.app.screens.login.State.CONNECTION_NOT_ATTEMPTED
import me.digi.app.screens.login.State.SELECTED
import me.digi.app.screens.login.State.UNSELECTED
import me.digi.app.screens.onboarding.OnboardingSourcesItemViewHolder
import me.digi.app.screens.onboarding.SourceSelectedListener
import me.digi.app.screens.settings.DemoSettingVM
import me.digi.app.util.ResourceUtil
import me.digi.app3.R
import me.digi.jfsmodels.social.MediaResource

/**
 * Gson reads and writes the SerializedName fields under these keys; id, serviceId and providerId
 * go straight to the base class.
 */
class SingleServiceVM(//internal / prerequisite
        @SerializedName("reference") val reference: String,
        id: Int,
        serviceId: Int,
        providerId: Int?,

        @SerializedName("imageResId") val imageResId: Int,
        @SerializedName("resources") val resources: ArrayList<MediaResource>?,

        @SerializedName("name") val name: String,
        //onboarding specific
        @JvmField @SerializedName("title") val title: String?,
        @JvmField @SerializedName("subTitle") val subTitle: String?,

        //presentation
        @SerializedName("disclaimer") val disclaimer: Disclaimer?,

        @SerializedName("authorization") val authorization: Authorization?,
        @SerializedName("security") val security: Security?
) : AuthorizableService(
        displayName = name,
        sourceId = id,
        serviceId = serviceId,
        serviceName = Service.serviceNameFromReference(reference),
        providerId = providerId,
        providerName = Service.providerNameFromReference(reference),
        state = CONNECTION_NOT_ATTEMPTED,
        authorizationMode = authorization,
        securityPassword = security
), ServicesVM {


/**
 * The group comes from the service type the base class reports.
 */
fun serviceGroup(): Enums.ServiceGroup = this.serviceType().serviceGroup

    override fun display(viewHolder: OnboardingSourcesItemViewHolder) {
        // Only SELECTED shows as checked; every other state, CONNECTED included, leaves the switch
        // off.
        viewHolder.itemView.findViewById<Switch>(R.id.item_switch_button).isChecked = this.state == SELECTED
        viewHolder.itemView.findViewById<ImageView>(R.id.item_icon).visibility = View.VISIBLE
        // The icon view may be reused from another row, so any pending Picasso load into it is
        // dropped before a new image is chosen.
        Picasso.get().cancelRequest(viewHolder.itemView.findViewById<ImageView>(R.id.item_icon))
        if (resources != null) {
            val localRes = resources
            // The icon has no measured size before layout, so the image choice waits for the first
            // global layout.
            viewHolder.itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself at once, so the image is chosen and loaded only
                    // once per bind.
                    viewHolder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Picks the resource that best fits the icon's measured width and height.
                    val resource: MediaResource = MediaResourceUtils.closestImageResourceForSize(localRes,
                            viewHolder.itemView.findViewById<ImageView>(R.id.item_icon).width,
                            viewHolder.itemView.findViewById<ImageView>(R.id.item_icon).height)
                    val res = resource.path()
                    // fit() scales to the view's measured bounds, which is another reason loading
                    // waits for layout.
                    Picasso.get()
                            .load(res)
                            .fit()
                            .into(viewHolder.itemView.findViewById<ImageView>(R.id.item_icon))
                }
            })
        } else if (ResourceUtil.isValid(imageResId)) {
            // Without remote resources, a valid bundled drawable is used directly.
            viewHolder.itemView.findViewById<ImageView>(R.id.item_icon).setImageResource(imageResId)
        } else {
            // INVISIBLE hides the icon but keeps its space, so the row layout stays the same.
            viewHolder.itemView.findViewById<ImageView>(R.id.item_icon).visibility = View.INVISIBLE
        }
        viewHolder.itemView.findViewById<TextView>(R.id.item_name).text = name
    }

    override fun values(): List<ServicesVM> = listOf(this)

    /**
     * The switch is toggled first, then the list and state follow it. For example, an unchecked
     * item absent from the list becomes checked, is added, turns SELECTED and the listener gets
     * true. A toggle that already agrees with the list changes nothing and notifies no one.
     */
    override fun onClicked(container: View, currentSelection: MutableList<SingleServiceVM>, listener: SourceSelectedListener?) {
        container.findViewById<Switch>(R.id.item_switch_button).toggle()
        val isActive = container.findViewById<Switch>(R.id.item_switch_button).isChecked

        // contains relies on the equals below, so a different instance with the same serviceId and
        // reference counts as present.
        if (isActive && !currentSelection.contains(this)) {
            //activate the element

            currentSelection.add(this)
            state = SELECTED
            listener?.sourceSelectionChanged(this, true)
        } else if (!isActive && currentSelection.contains(this)) {
            //deactivate the element
            currentSelection.remove(this)
            state = UNSELECTED
            listener?.sourceSelectionChanged(this, false)
        }
    }

    override fun onClicked(activity: Activity) {

        // Authorization is passed as the action to DemoSettingVM.handleDemoAction rather than run
        // here.
        DemoSettingVM.handleDemoAction(activity, {
            val path: () -> Unit = {
                (activity as NavigationActivity).authorizeService(this as AuthorizableService, false)
            }
            // With a disclaimer, the disclaimer is shown and given the path to run; without one,
            // authorization starts directly.
            if (disclaimer != null) {
                disclaimer.show(activity, this.serviceType(), path)
            } else {
                path()
            }
        })
    }

    /**
     * Class, serviceId and reference must all match; state, name and the other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SingleServiceVM

        if (serviceId != other.serviceId) return false
        if (reference != other.reference) return false

        return true
    }

    /**
     * A single service always counts as one entry.
     */
    override fun size() = 1

}
