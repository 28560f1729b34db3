/*
 * A row offering a service the user can add, drawn from its SingleServiceVM with the subtitle
 * hidden. The repository is injected in init from the application component, so it is set before
 * any click can use it. A click is passed through DemoSettingVM.handleDemoAction. The block handed
 * to it either gives the add action to the service's disclaimer or, when there is no disclaimer,
 * runs the action at once.
 */
package me.digi.app.screens.settings.sections.accounts

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.database.Enums
import me.digi.app.modules.ConnectingServicesRepository
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.login.SingleServiceVM
import me.digi.app.screens.settings.DemoSettingVM
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app3.R

/**
 * Setting created for an available service, which can be used later to obtain the actual
 * service type for the selected service i.e. [serviceType].
 *
 * @param service the [SingleServiceVM] shown by this setting.
 */
class AddServiceSettingVM(val service: SingleServiceVM) : SettingVM {
    @Inject
    lateinit var connectingServicesRepo: ConnectingServicesRepository

    init {
        BaseApplication.getInstance().component().inject(this)
    }

    override fun values() = listOf(this)

    override fun size() = 1

    override fun nestedLevel() = 2

    override fun display(viewHolder: SettingVMHolder) {
        viewHolder.itemView.findViewById<ImageView>(R.id.settings_drawable).setImageResource(service.imageResId)
        viewHolder.itemView.findViewById<TextView>(R.id.settings_title).text = service.name
        viewHolder.itemView.findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
    }

    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideEffect: () -> Unit) = DemoSettingVM.handleDemoAction(activity) {
        // The activity must be a NavigationActivity or this cast throws; authorization is
        // requested before the service is recorded in the repository.
        val action: () -> Unit = {
            (activity as NavigationActivity).authorizeService(service, false)
            connectingServicesRepo.add(service)
        }
        // The disclaimer receives the action rather than running it here, so what it does with the
        // action decides whether the service is added.
        service.disclaimer?.show(activity, serviceType(), action) ?: action.invoke()
    }

    override fun type() = 1

    /**
     * Maps the service's id to its type; the same lookup feeds the disclaimer above.
     */
    fun serviceType(): Enums.ServiceType = Enums.ServiceType.getTypeById(service.serviceId)

}
