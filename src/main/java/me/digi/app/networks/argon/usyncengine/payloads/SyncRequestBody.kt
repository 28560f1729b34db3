package me.digi.app.networks.argon.usyncengine.payloads

import com.google.gson.annotations.SerializedName

/**
 * POSO for defining the sync object sent to server.
 */
class SyncRequestBody(
    @SerializedName("accountIds") private val accountIds: Set<String>
)
