/*
 * Holds a saved album as Gson reads it; every property is nullable and stays null when its JSON
 * key is absent.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName

class SavedAlbum {
    @SerializedName("accountentityid")
    var accountEntityId: String? = null

    @SerializedName("createddate")
    var addedAt: Long? = null

    @SerializedName("album")
    var album: Album? = null

    @SerializedName("entityid")
    var entityId: String? = null
}
