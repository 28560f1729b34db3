/*
 * Wraps platform ids so Filter serialises them as an object holding one id array.
 */
package me.digi.app.networks.argon.discovery

import com.google.gson.annotations.SerializedName

data class FilterPlatform(
    @SerializedName("id")
    val id: List<Int>
)
