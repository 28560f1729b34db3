/*
 * Describes the device for logging as a Gson-mapped bean: SerializedName maps each field to an
 * all-lowercase JSON key, and every field stays null until it is set.
 */
package me.digi.app.logger

import com.google.gson.annotations.SerializedName

class Device {
    @SerializedName("cpuarchitecture")
    var cpuArchitecture: String? = null
    @SerializedName("identifier")
    var identifier: String? = null
    @SerializedName("make")
    var make: String? = null
    @SerializedName("model")
    var model: String? = null
    @SerializedName("osversion")
    var osVersion: String? = null
    @SerializedName("screenheight")
    var screenHeight: Long? = null
    @SerializedName("screenwidth")
    var screenWidth: Long? = null
    @SerializedName("totalmemory")
    var totalMemory: Long? = null
}
