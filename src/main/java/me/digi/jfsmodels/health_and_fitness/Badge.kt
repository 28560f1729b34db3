package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.social.MediaResource

/*
 *  This class represents an achievement badge earned by the user.
 */
data class Badge(

        @SerializedName("accountentityid")
        var accountEntityId: String = "",

        @SerializedName("entityid")
        var entityId: String = "",

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("earnedmessage")
        var earnedMessage: String? = null,

        @SerializedName("mobiledescription")
        var mobileDescription: String? = null,

        @SerializedName("resources")
        var resources: ArrayList<MediaResource> = ArrayList(),

        @SerializedName("updateddate")
        var updatedDate: Long? = null
)
