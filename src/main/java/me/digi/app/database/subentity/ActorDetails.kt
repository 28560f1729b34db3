/*
 * Gson-mapped actor data; the JSON key mediaResources fills the singular-named mediaResource list.
 */
package me.digi.app.database.subentity

import com.google.gson.annotations.SerializedName
import me.digi.jfsmodels.social.MediaResource

data class ActorDetails(
        @SerializedName("mediaResources")
        val mediaResource: ArrayList<MediaResource>
)
