package me.digi.eventslogger

import com.google.gson.annotations.SerializedName

/**
 * The device that this instance of the app is running on
 */
class Device {

    /** The manufacturer's model name */
    @SerializedName("model")
    var model: String? = null

    /** The manufacturer's name */
    @SerializedName("make")
    var make: String? = null

    /** The CPU architecture */
    @SerializedName("cpuarchitecture")
    var cpuArchitecture: String? = null

    /** The operating system version */
    @SerializedName("osversion")
    var osVersion: String? = null

    /** The device screen width */
    @SerializedName("screenwidth")
    var screenWidth: Long? = null

    /** The device screen height */
    @SerializedName("screenheight")
    var screenHeight: Long? = null

    /** The device total memory */
    @SerializedName("totalmemory")
    var totalMemory: Long? = null

    /** An app-specific identifier for the device. */
    @SerializedName("identifier")
    var identifier: String? = null
}
