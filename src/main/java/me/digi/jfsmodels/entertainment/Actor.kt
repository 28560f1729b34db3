/*
 * Gson data model for a user account or channel in entertainment feeds; each field's JSON key
 * comes from its SerializedName, and fields missing from the JSON keep the defaults set here.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.social.MediaResource

class Actor {

    companion object {
        val YOUTUBE_ID = "youtube"
        const val SPOTIFY_ID = "spotify"
    }

    /**
     * Nullable so that an absent key stays null instead of being read as false.
     */
    @SerializedName("isuser")
    var isUser: Boolean? = null

    @SerializedName("accountentityid")
    var accountEntityId: String = ""
    @SerializedName("entityid")
    var entityId: String = ""
    @SerializedName("id")
    var id: String = ""
    @SerializedName("link")
    var link: String = ""
    @SerializedName("name")
    var name: String = ""

    /**
     * Starts empty, so callers can iterate it without a null check when the key is missing.
     */
    @SerializedName("resources")
    var resources: ArrayList<MediaResource> = ArrayList()
}
