/*
 * Groups the per-device rows under one collapsible header by wrapping them in a SubMenuVM named
 * "devices". Every SettingVM call is passed on to that group, while the display lambda gives the
 * header its look. Expanded, the header shows only a subtitle hint. Collapsed, it shows only a
 * plural count of devices.
 */
package me.digi.app.screens.settings.sections.setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.screens.settings.SubMenuVM
import me.digi.app3.R

class DevicesSettingVM(private val deviceVMs: List<DeviceSettingVM>) : SettingVM {

    /**
     * The lambda reads group when it runs, not when it is created, so referring to the later
     * property is fine.
     */
    val display: (SettingVMHolder) -> Unit = {
        with(it) {
            itemView.findViewById<ImageView>(R.id.settings_drawable).setImageResource(R.drawable.multiple_devices)
            it.itemView.findViewById<TextView>(R.id.settings_title).visibility = View.VISIBLE
            it.itemView.findViewById<TextView>(R.id.settings_subtitle).visibility = View.VISIBLE
            if (group.expanded) {
                it.itemView.findViewById<TextView>(R.id.settings_subtitle).setText(R.string.settingsRemoveDeviceAccess)
                it.itemView.findViewById<TextView>(R.id.settings_subtitle).visibility = View.VISIBLE
                it.itemView.findViewById<TextView>(R.id.settings_title).visibility = View.GONE
            } else {
                it.itemView.findViewById<TextView>(R.id.settings_title).visibility = View.VISIBLE
                // The device count is passed both as the plural quantity and as the format
                // argument, so 3 devices picks the "other" form and prints 3.
                it.itemView.findViewById<TextView>(R.id.settings_title).text = itemView.resources.getQuantityString(R.plurals.settingsConnectedDevicesCount, deviceVMs.size, deviceVMs.size)
                it.itemView.findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
            }
        }
    }

    /**
     * This must stay below display, because property initializers run top to bottom and display
     * would still be null here if the order were swapped.
     */
    val group = SubMenuVM("devices", nestedLevel(), deviceVMs.toMutableList(), display)

    /**
     * Level 0 puts the header at top level, above the child device rows at level 1.
     */
    override fun nestedLevel(): Int = 0
    override fun size(): Int = group.size()
    override fun type(): Int = 1
    override fun values(): List<SettingVM> = group.values()
    override fun display(viewHolder: SettingVMHolder) = group.display(viewHolder)
    /**
     * Clicks go to the group with only the activity and holder; the sideEffect given here is not
     * passed on.
     */
    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideEffect: () -> Unit) = group.onClicked(activity, viewHolder)

}
