/*
 * Gson model for one discovery service entry, with JvmField exposing each property to Java as a
 * plain field. Its name helpers treat the reference string as a URI: the path gives the service
 * name, and the provider query parameter gives the provider name. The type lookup goes through
 * Enums.ServiceType using serviceId.
 */
package me.digi.app.networks.argon.discovery.model

import android.net.Uri

import com.google.gson.annotations.SerializedName

import me.digi.app.database.Enums
import me.digi.jfsmodels.social.MediaResource

data class Service (
    @JvmField
    @SerializedName("id")
    val id: Int,
    @JvmField
    @SerializedName("serviceId")
    val serviceId: Int,
    @JvmField
    @SerializedName("providerId")
    val providerId: Int?,
    @JvmField
    @SerializedName("serviceGroups")
    val serviceGroupIds: List<Id>,
    @JvmField
    @SerializedName("countries")
    val countryIds: List<Id>,
    @JvmField
    @SerializedName("name")
    val name: String,
    @JvmField
    @SerializedName("description")
    val description: String?,
    @JvmField
    @SerializedName("title")
    val title: String?,
    @JvmField
    @SerializedName("subTitle")
    val subTitle: String?,
    @JvmField
    @SerializedName("reference")
    val reference: String,
    @JvmField
    @SerializedName("sync")
    val syncPolicy: SyncPolicy?,
    @JvmField
    @SerializedName("disclaimer")
    val disclaimer: Disclaimer?,
    @JvmField
    @SerializedName("platform")
    val platform: Platform = Platform(),
    @JvmField
    @SerializedName("authorisation")
    val authorization: Authorization?,
    @JvmField
    @SerializedName("publishedStatus")
    val publishedStatus: PublishedStatus?,
    @JvmField
    @SerializedName("deprecationOptions")
    val deprecationOptions: DeprecatedOptions?,
    @JvmField
    @SerializedName("resources")
    val resources: ArrayList<MediaResource>?,
    @JvmField
    @SerializedName("security")
    val security: Security?
) {
    fun serviceName(): String {
        return serviceNameFromReference(reference)
    }
    fun providerName(): String? {
        return providerNameFromReference(reference)
    }

    /**
     * Looks up the type by serviceId, not by id.
     */
    fun serviceType() : Enums.ServiceType {
        return Enums.ServiceType.getTypeById(serviceId)
    }

    companion object {
        /**
         * Throws NullPointerException through !! when the reference parses to a URI without a
         * path, such as an opaque one; for "a/b?provider=c" it returns "a/b".
         */
        fun serviceNameFromReference(reference: String): String {
            return Uri.parse(reference).path!!
        }

        /**
         * getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs, and
         * that exception becomes null here; a missing provider parameter also yields null, while
         * "a/b?provider=c" gives "c".
         */
        fun providerNameFromReference(reference: String) : String? {
            try {
                return Uri.parse(reference).getQueryParameter("provider")
            } catch (e: UnsupportedOperationException) {
                return null
            }
        }
    }
}
