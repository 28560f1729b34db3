/*
 * Holds a parsed sync policy type and its options.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class SyncPolicy (
        @SerializedName("type")
        val type : SyncOptions
) {
    fun isManualOnly() : Boolean {
        // Only a single option equal to manual passes: [manual] gives true, while [manual, auto]
        // gives false.
        return type.options.size == 1 && type.options[0] == "manual"
    }
}
