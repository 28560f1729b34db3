/*
 * Draws one device row in the settings list and lets the user remove any device other than the
 * current one. display fills the icon, title and subtitle from the Device. onClicked shows a
 * confirmation dialog, which leads to removeDevice. removeDevice calls the backend off the main
 * thread, then on success runs the caller's sideEffect and posts a sticky DeviceRemoved event.
 */
package me.digi.app.screens.settings.sections.setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import me.digi.app.BaseApplication
import me.digi.app.networks.argon.devicesmanagment.Device
import me.digi.app.screens.settings.DemoSettingVM
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.util.DateUtils
import me.digi.app.util.rx.RxUtils
import me.digi.app3.R
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * current marks the device running this app; that row shows a fixed label and does nothing when
 * tapped.
 */
class DeviceSettingVM(val current: Boolean, val device: Device) : SettingVM {

    override fun nestedLevel(): Int = 1
    override fun size(): Int = 1
    override fun type(): Int = 1
    /**
     * A single row is its own only value, so a list can treat it like a group of one.
     */
    override fun values(): List<SettingVM> = listOf(this)

    override fun display(viewHolder: SettingVMHolder) {
        with(viewHolder.itemView) {
            findViewById<ImageView>(R.id.settings_drawable).setImageResource(getDrawableResForDeviceType
                (device.type))
            if (current) {
                findViewById<TextView>(R.id.settings_title).text = resources.getString(R.string.contentThisDevice)
                findViewById<TextView>(R.id.settings_subtitle).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.settings_title).text = URLDecoder.decode(device.name, "UTF-8")
                // The device's updatedAt string is turned into epoch millis so the calendar can
                // read the day of the month.
                val millis = DateUtils.getMillisFromiOS8601Format(device.updatedAt)
                val date = Date(millis)
                val gc = GregorianCalendar()
                gc.setTime(date)
                // The suffix depends only on the day number, so it is worked out before the
                // pattern is built.
                val format = DateUtils.getDayOfMonthSuffix(gc.get(Calendar.DAY_OF_MONTH))
                // The suffix is inserted as a quoted literal, so a suffix "nd" gives the pattern
                // "hh:mma MMMM d'nd' yyyy" and prints right after the day; Locale.UK fixes English
                // month names and the AM/PM marker.
                val sdf = SimpleDateFormat("hh:mma MMMM d'%s' yyyy".format(format), Locale.UK)
                findViewById<TextView>(R.id.settings_subtitle).text = sdf.format(date)
                findViewById<TextView>(R.id.settings_subtitle).visibility = View.VISIBLE
            }
        }
    }

    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideEffect: () -> Unit) {
        // Tapping the current device's row does nothing, so it can't be removed from here.
        if (current) {
            return
        }
        // The dialog is built inside the block handed to DemoSettingVM.handleDemoAction rather
        // than shown directly; only the positive button starts removal.
        DemoSettingVM.handleDemoAction(activity) {
            AlertDialog.Builder(activity)
                    .setMessage(R.string.settingsDeleteDevice)
                    .setPositiveButton(R.string.actionDelete, { _, _ -> removeDevice(activity, device.id, sideEffect) })
                    .setNegativeButton(R.string.actionCancel, null)
                    .show()
        }
    }

    @DrawableRes
    private fun getDrawableResForDeviceType(type: String): Int {
        // Any type not listed, including different casing, falls back to the generic computer
        // icon.
        return when (type) {
            "windows" -> R.drawable.windows_icon
            "macos" -> R.drawable.mac_os_icon
            "ios" -> R.drawable.ios_icon
            "android" -> R.drawable.android_icon
            else -> R.drawable.vector_ic_computer
        }
    }

    /**
     * A failure is logged in doOnError and then reaches the subscribe error handler, which shows a
     * toast; neither sideEffect nor the event runs then.
     */
    fun removeDevice(activity: Activity, deviceId: String, sideEffect: () -> Unit) {
        BaseApplication.component(activity)
                .argonService()
                .removeDevice(deviceId)
                .compose(RxUtils.applySchedulers(Schedulers.io(), AndroidSchedulers.mainThread()))
                .doOnError({ e: Throwable ->
                    Timber.e(e, "Removing device failed")
                })
                .subscribe({ _ ->
                    sideEffect()
                    // The event is posted after sideEffect and is sticky, so a subscriber that
                    // registers later still receives the removed id.
                    BaseApplication.getEventBus().postSticky(Events.DeviceRemoved(deviceId))
                },
                        { _ ->
                            Toast.makeText(activity, R.string.alertDeleteDeviceFailed, Toast.LENGTH_LONG).show()
                        })
    }

    /**
     * A sealed base keeps the event types used by these device rows in one closed set.
     */
    sealed class Events {
        data class DeviceRemoved(val deviceId: String) : Events()
    }
}
