/*
 * Gson model for an album, holding its artists, tracks, genres and media resources as nested lists
 * that are parsed in the same pass.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.social.MediaResource

class Album {

    @SerializedName("accountentityid")
    var accountEntityId: String = ""
    @SerializedName("entityid")
    var entityId: String = ""
    /**
     * The JSON key "id" is stored under the Kotlin name apiId.
     */
    @SerializedName("id")
    var apiId: String = ""

    /**
     * With no SerializedName, Gson matches these two fields by their own names, "isSaved" and
     * "addedAt".
     */
    var isSaved: Boolean? = null
    var addedAt: Long? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("name")
    var name: String = ""

    @SerializedName("popularity")
    var popularity: Int? = null

    @SerializedName("releasedate")
    var releaseDate: Long? = null

    @SerializedName("type")
    var type: String = ""

    @SerializedName("artists")
    var artists: List<Artist> = ArrayList()

    @SerializedName("resources")
    var resources: ArrayList<MediaResource> = ArrayList()

    @SerializedName("genres")
    var genres: List<String> = ArrayList()

    @SerializedName("tracks")
    var tracks: List<Track> = ArrayList()

}
