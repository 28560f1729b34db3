/*
 * Gson model for an artist, which FollowedArtist extends without adding fields.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.social.MediaResource

open class Artist {

    @SerializedName("accountentityid")
    var accountEntityId: String = ""
    @SerializedName("entityid")
    var entityId: String = ""
    @SerializedName("id")
    var apiId: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("resources")
    var resources: ArrayList<MediaResource> = ArrayList()

    /**
     * Printing or concatenating an artist gives only its name, which is an empty string if the
     * JSON had none.
     */
    override fun toString(): String {
        return name
    }
}
