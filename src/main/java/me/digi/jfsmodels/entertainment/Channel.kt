/*
 * Gson-mapped data class for a channel with optional contexts and resources.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.Contexts
import me.digi.jfsmodels.social.MediaResource

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use, and
 * equality, hashing and copy cover all ten properties.
 */
data class Channel constructor(
        @SerializedName("accountentityid")
        var accountEntityId: String? = "",

        @SerializedName("createddate")
        var createdDate: Long? = null,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("entityid")
        var entityId: String?   = "",

        @SerializedName("id")
        var id: String? = "",

        @SerializedName("link")
        var link: String? = null,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("sourcetype")
        var sourceType: String? = null,

        @SerializedName("contexts")
        var contexts: ArrayList<Contexts> = ArrayList(),

        @SerializedName("resources")
        var resources: ArrayList<MediaResource> = ArrayList()
)
