/*
 * Gson model for a service group identified by id. It carries a name, a reference and display
 * texts, including expanded variants of the title and subtitle. When the group is constructed from
 * Kotlin without them, every string field defaults to empty.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class ServiceGroup(
        @JvmField
        @SerializedName("id")
        val id: Int,
        @JvmField
        @SerializedName("name")
        val name: String = "",
        @JvmField
        @SerializedName("reference")
        val reference: String = "",
        @JvmField
        @SerializedName("title")
        val title: String = "",
        @JvmField
        @SerializedName("subTitle")
        val subTitle: String = "",
        @JvmField
        @SerializedName("expandedTitle")
        val expandedTitle: String = "",
        @JvmField
        @SerializedName("expandedSubTitle")
        val expandedSubTitle: String = "")
