/*
 * Gson model for a playlist, its owner, its tracks and its videos, where each track and video
 * entry has its own wrapper type.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.social.MediaResource

class Playlist {
    @SerializedName("accountentityid")
    var accountEntityId: String? = null
    @SerializedName("id")
    var apiId: String? = null

    @SerializedName("entityid")
    var entityId: String? = null

    /**
     * Not nullable, so a missing key reads as false, unlike isFollowing.
     */
    @SerializedName("collaborative")
    var collaborative: Boolean = false

    /**
     * Backticks let the keyword public serve as the property name.
     */
    @SerializedName("public")
    var `public`: Boolean = false

    @SerializedName("followerscount")
    var followersCount: Int? = null

    @SerializedName("isfollowing")
    var isFollowing: Boolean? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("name")
    var name: String = ""

    @SerializedName("description")
    var description: String = ""

    /**
     * The owner is parsed as an Actor.
     */
    @SerializedName("owner")
    var owner: Actor? = null

    @SerializedName("tracks")
    var tracks: List<PlaylistTrack> = ArrayList()

    @SerializedName("videos")
    var videos: List<PlaylistMedia> = ArrayList()

    @SerializedName("resources")
    var resources: ArrayList<MediaResource> = ArrayList()

    /**
     * A playlist prints as its name alone.
     */
    override fun toString(): String {
        return name
    }
}
