/*
 * Open Gson model for a video entry in a playlist, holding the media and its creation time.
 */
package me.digi.jfsmodels.entertainment

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.social.JFSMedia

open class PlaylistMedia {
    /**
     * Gson reads the key "accountentityid" whatever the casing of the Kotlin name.
     */
    @SerializedName("accountentityid")
    var accountentityId: String? = ""
    @SerializedName("entityid")
    var entityId: String? = ""
    @SerializedName("video")
    var video: JFSMedia? = null
    @SerializedName("createddate")
    var createdDate: Long? = null
    @SerializedName("id")
    var id: String? = ""
}
