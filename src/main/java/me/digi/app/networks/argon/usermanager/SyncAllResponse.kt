/*
 * Gson-filled response listing account ids; reading accountIds before it is set throws.
 */
package me.digi.app.networks.argon.usermanager

import com.google.gson.annotations.SerializedName

class SyncAllResponse {
    @SerializedName("accountIds")
    lateinit var accountIds: Collection<String>
}
