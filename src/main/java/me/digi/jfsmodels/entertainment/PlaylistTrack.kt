/*
 * Maps a playlist entry's JSON to a track, who added it and when, using Gson's @SerializedName
 * keys.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName

class PlaylistTrack {
    /**
     * String ids default to empty and keep that value when their key is absent.
     */
    @SerializedName("accountentityid")
    var accountEntityId: String = ""

    @SerializedName("addedby")
    var addedBy: Actor? = null

    @SerializedName("createddate")
    var addedAt: Long? = null

    @SerializedName("entityid")
    var entityId: String = ""

    @SerializedName("track")
    var track: Track? = null

    @SerializedName("id")
    var id: String = ""
}
