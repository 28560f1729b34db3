/*
 * Holds a service that can be authorized, with Gson names for each field, built from a discovery
 * Service with its connection state reset. Identity rests only on serviceId and providerId, so
 * instances that differ in name, state or credentials still compare equal.
 */
package me.digi.app.screens.auth

import com.google.gson.annotations.SerializedName
import me.digi.app.database.Enums
import me.digi.app.networks.argon.discovery.model.Authorization
import me.digi.app.networks.argon.discovery.model.Security
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app.screens.login.State

open class AuthorizableService(
        @SerializedName("displayName")
        val displayName: String,
        @SerializedName("sourceId")
        val sourceId: Int,
        @SerializedName("serviceId")
        val serviceId: Int,
        @SerializedName("serviceName")
        val serviceName: String,
        @SerializedName("providerId")
        val providerId: Int?,
        @SerializedName("providerName")
        val providerName: String?,
        @SerializedName("state")
        var state: State,
        @SerializedName("authorizationMode")
        var authorizationMode: Authorization?,
        @SerializedName("securityPassword")
        var securityPassword: Security?){

    companion object {
        /**
         * Copies the Service fields in constructor order, and every new instance starts at
         * CONNECTION_NOT_ATTEMPTED.
         */
        fun fromService(service: Service): AuthorizableService {
            return AuthorizableService(
                    service.name,
                    service.id,
                    service.serviceId,
                    service.serviceName(),
                    service.providerId,
                    service.providerName(),
                    State.CONNECTION_NOT_ATTEMPTED,
                    service.authorization,
                    service.security)
        }
    }
fun serviceType(): Enums.ServiceType = Enums.ServiceType.getTypeById(serviceId)

    // Two services are the same when both the service id and the provider id match
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // Null or any other type fails the safe cast and yields false.
        return (other as? AuthorizableService)?.let { service ->
            serviceId == service.serviceId && providerId == service.providerId
        } ?: false
    }

    /**
     * Uses the same two fields as equals, with a null providerId hashing as 0: serviceId 5 with a
     * null provider gives 155, the same as provider 0, though equals tells those two apart.
     */
    override fun hashCode(): Int = 31 * serviceId + (providerId ?: 0)
}
