/*
 * Gson model for one play of a track, recording when it was played.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName

class PlayHistory {
    @SerializedName("accountentityid")
    var accountEntityId: String = ""

    @SerializedName("entityid")
    var entityId: String = ""

    @SerializedName("track")
    var track: Track? = null

    /**
     * The JSON's "createddate" is exposed as playedAt.
     */
    @SerializedName("createddate")
    var playedAt: Long? = null
}
