package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName

class Track {

    @SerializedName("accountentityid")
    var accountEntityId: String = ""

    @SerializedName("entityid")
    var entityId: String = ""

    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""

    /**
     * Milliseconds.
     */
    @SerializedName("duration")
    var duration: Int? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("popularity")
    var popularity: Int? = null

    @SerializedName("album")
    var album: Album? = null

    @SerializedName("artists")
    var artists: List<Artist> = ArrayList()

    /**
     * No SerializedName: set by the storages from the play history, saved track or playlist entry.
     */
    var playedAt: Long? = null
    var addedAt: Long? = null
    var spotifySuggestion: Boolean = false

    /**
     * A simplified track, as listed inside an album, comes without album and popularity.
     */
    val isSimplifiedTrack: Boolean
        get() = album == null && popularity == null

    /**
     * Artist names joined by ", ", e.g. "Nina Simone, Duke Ellington".
     */
    fun artistsString(): String = artists.joinToString(", ") { it.name }
}
