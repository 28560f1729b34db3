/*
 * Reads and writes the user UUID and the device id in shared preferences, and builds a Device
 * record that describes the hardware and OS. getUUID reads only the current key, so a UUID saved
 * under the legacy key is seen only after updateUuidLocation has moved it. createDevice combines
 * the saved device id with Build fields, total memory and the real display size.
 */
package me.digi.app.state

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.jvm.JvmStatic
import me.digi.app.logger.Device
import me.digi.app.util.StringUtils
import timber.log.Timber

class StatsUtils {

    companion object {

        private val PREFIX = "me.digi.app3.stats."
        private val UUID = PREFIX + "UUID"
        private val LEGACY_KEY_UUID = "me.digi.app3.state.AppUser.KEY_UUID"


        private val DEVICE_ID = PREFIX + "DEVICE_ID"



        /**
         * The copy and the removal go in one edit, so once the value is moved the legacy entry is
         * gone and later calls do nothing.
         */
        fun updateUuidLocation(context: Context) {
            val legacyUuid = SharedPrefs.get(context).getString(LEGACY_KEY_UUID, "")
            if (legacyUuid?.isNotEmpty()!!) {
                Timber.v("updated uuid location")
                SharedPrefs.get(context).edit()
                    .putString(UUID, legacyUuid)
                    .remove(LEGACY_KEY_UUID)
                    .apply()
            }
        }

        /* UUID */

        fun getUUID(context: Context): String {
            val newUuid = SharedPrefs.get(context).getString(UUID, "")
            val tempUuid = PermanentState.getTempUUID(context)
            // Choosing between the stored UUID and the temporary UUID from PermanentState is left
            // to StringUtils.defaultIfEmptyOrUknown.
            return StringUtils.defaultIfEmptyOrUknown(newUuid, tempUuid)
        }

        fun updateUUID(context: Context, uuid: String?) {
            // A null uuid stores the temporary UUID instead, so this key is never written as null.
            val uuidSafe = uuid ?: PermanentState.getTempUUID(context)
            SharedPrefs.get(context).edit().putString(UUID, uuidSafe).apply()
        }


        /* DEVICE */

        fun createDevice(context: Context): Device {
            val device = Device()
            // This stays null until updateDeviceId has been called.
            device.identifier = SharedPrefs.get(context).getString(DEVICE_ID, null)
            // totalMem is the total RAM in bytes.
            device.totalMemory = memoryInfo(context).totalMem
            device.screenWidth = getScreenWidth(context)
            device.screenHeight = getScreenHeight(context)
            device.make = android.os.Build.MANUFACTURER
            device.model = android.os.Build.MODEL
            device.osVersion = android.os.Build.VERSION.RELEASE
            device.cpuArchitecture = android.os.Build.HARDWARE
            return device
        }

        fun updateDeviceId(context: Context, deviceId: String) {
            SharedPrefs.get(context).edit().putString(DEVICE_ID, deviceId).apply()
        }

        @JvmStatic
        fun getDeviceId(context: Context): String {
            return SharedPrefs.get(context).getString(DEVICE_ID, "")!!
        }

        /* PRIVATE */

        private fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            // getMemoryInfo fills the passed object in place rather than returning a new one.
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo
        }

        private fun getScreenWidth(context: Context): Long {
            // Each width or height call queries the display again, so createDevice reads the
            // metrics twice.
            return getRawDisplayMetrics(context).widthPixels.toLong()
        }

        private fun getScreenHeight(context: Context): Long {
            return getRawDisplayMetrics(context).heightPixels.toLong()
        }

        private fun getRawDisplayMetrics(context: Context): DisplayMetrics {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            // getRealMetrics reports the full display size, including areas taken by system bars,
            // not only the app window.
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            return displayMetrics
        }

    }
}
