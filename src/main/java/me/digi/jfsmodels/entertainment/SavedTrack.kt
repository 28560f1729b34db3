/*
 * Same shape as a saved album but wrapping a Track; the createddate key fills addedAt, which is
 * null if absent.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName

class SavedTrack {
    @SerializedName("accountentityid")
    var accountEntityId: String? = null

    @SerializedName("createddate")
    var addedAt: Long? = null

    @SerializedName("entityid")
    var entityId: String? = null

    @SerializedName("track")
    var track: Track? = null
}
