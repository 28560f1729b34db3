/*
 * Defines the event payload types, the Logger callback contract and the small mapping helpers that
 * Meta keys use to turn raw values into metadata entries. Meta.with produces nullable pairs, and
 * metaData folds them into a map that can be placed in Event.data.
 */
package me.digi.eventslogger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Null pairs are skipped and a later duplicate key overwrites an earlier one, so metaData("a" to
 * 1, null, "a" to 2) gives {a=2}, and a call with no arguments gives an empty map.
 */
fun metaData(vararg data: Pair<String, Any>?): HashMap<String, Any> = data
    .filterNotNull()
    .fold(hashMapOf()) { acc, (key, value) -> acc[key] = value; acc }

internal fun <T : Any> mapStandard(): (T) -> T = { it }

/**
 * A null or empty input falls back to the default, and an empty default also collapses to null. So
 * mapStringWithDefault("undefined")("") gives "undefined", while mapStringWithDefault()("") gives
 * null.
 */
internal fun mapStringWithDefault(default: String? = null): (String?) -> String? = {
    when {
        it.isNullOrEmpty() -> {
            when {
                default.isNullOrEmpty() -> null
                else -> default
            }
        }
        else -> it
    }
}

/**
 * Wraps a non-empty string in a one-element list, so "x" becomes ["x"]. Null or "" gives null,
 * which makes Meta.with drop the entry.
 */
internal fun mapToList(): (String?) -> List<String>? = {
    when {
        it == null || it.isEmpty() -> null
        else -> listOf(it)
    }
}

internal fun mapFromObject(): (Any?) -> String? = {
    it?.toString()
}

object EventsLogger {
    interface Logger {
        fun onInit(deviceId: String)
        fun onRecognisedUser(deviceId: String, userId: String, tag: String)
        fun onCreatedUser(deviceId: String, userId: String, tag: String)
        fun onOnBoardStarted()
        fun onOnBoardSuccess()
        fun updateConnectedServices(services: Set<String>)
        fun updatePCloud(pCloudId: String)
        fun updateConnectedDevices(count: Int)
        fun sendEvents(events: Events)
        fun sync()
        fun onDisconnected(cloudId: String)
        fun onCARequestRTBFSuccess()
        fun onCARequestDataSuccess()
        fun onCAContractShareStopped()
    }

    data class Events(
            @JvmField val events: List<Event>
    )

    /**
     * The SerializedName values give the snake_case JSON keys. Because tag follows the defaulted
     * data parameter, a caller that omits data must pass tag by name.
     */
    data class Event(
        @SerializedName("event_id") @Expose val eventId: String,
        @SerializedName("reporter_platform") @Expose val reporterPlatform: String,
        @SerializedName("reporter_version") @Expose val reporterVersion: String,
        @SerializedName("user_id") @Expose val userId: String,
        @SerializedName("precise_time") @Expose val preciseTime: Long,
        @SerializedName("timezone") @Expose val timezone: Long,
        @SerializedName("log_level") @Expose val logLevel: String,
        @SerializedName("log_category") @Expose val logCategory: String,
        @SerializedName("log_name") @Expose val logName: String,
        @SerializedName("data") @Expose val data: Map<String, Any> = hashMapOf(),
        @SerializedName("tag") @Expose val tag: String
    )
}
