/*
 * Remembers which notices the user has already seen. The JFS migration notice flag and the
 * deprecated services the user acknowledged are kept in shared preferences and survive restarts.
 * The migration error screen flag and the acknowledged unsupported accounts live only in this
 * object's memory and reset with the process. Deprecated services are stored as a string set of
 * JSON-encoded ServiceIdentifier values.
 */
package me.digi.app.state

import android.content.Context
import kotlin.jvm.JvmStatic
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app.networks.argon.discovery.model.ServiceIdentifier
import me.digi.app.util.gson.GsonUtils
import me.digi.jfsmodels.JFSAccount

/**
 * User information related to what functionalities he knows
 */
object UserKnowledge {

    const val PREFIX = "me.digi.app3.state.UserKnowledge."
    private const val IS_AWARE_OF_JFS_MIGRATION = PREFIX + "JFS_MIGRATION_AWARE"
    private const val IS_AWARE_OF_DEPRECATED_SERVICES = PREFIX + "DEPRECATED_SERVICES_AWARE"

    /**
     * This flag is held in memory only, so it is false again after the process restarts.
     */
    private var IS_AWARE_OF_JFS_MIGRATION_ERROR: Boolean = false
    private val acknowledgedUnsupportedAccounts = HashSet<String>()

    @JvmStatic
    fun saveUserInformedAboutJfsMigration(context: Context) {
        SharedPrefs
            .get(context)
            .edit()
            .putBoolean(IS_AWARE_OF_JFS_MIGRATION, true)
            .apply()
    }

    @JvmStatic
    fun isJfsMigrationAware(context: Context) = SharedPrefs.get(context).getBoolean(IS_AWARE_OF_JFS_MIGRATION, false)

    @JvmStatic
    fun saveThatJfsMigrationErrorScreenDisplayed() {
        IS_AWARE_OF_JFS_MIGRATION_ERROR = true
    }

    @JvmStatic
    fun wasJfsMigrationErrorScreenDisplayed(): Boolean {
        return IS_AWARE_OF_JFS_MIGRATION_ERROR
    }

    @JvmStatic
    fun isAwareOfDeprecatedService(context: Context, service: Service): Boolean {
        val awareServicesStringSet = SharedPrefs
            .get(context)
            .getStringSet(IS_AWARE_OF_DEPRECATED_SERVICES, emptySet())!!
        // Every stored entry is decoded on each call, and the match uses a ServiceIdentifier built
        // from the service's serviceId and providerId.
        return extractServicesFromStringSet(awareServicesStringSet).contains(ServiceIdentifier(service.serviceId, service.providerId))
    }

    @JvmStatic
    fun userAcknowledgedDeprecatedServices(context: Context, services: Set<Service>) {
        val awareServicesStringSet = SharedPrefs
            .get(context)
            .getStringSet(IS_AWARE_OF_DEPRECATED_SERVICES, emptySet())!!
        // The new services are merged into the stored entries as a set, so acknowledging a service
        // twice keeps one entry. A new set is written back rather than changing the one
        // getStringSet returned.
        val digiServices = extractServicesFromStringSet(awareServicesStringSet) +
                services.map { ServiceIdentifier(it.serviceId, it.providerId) }
        SharedPrefs
            .get(context).edit()
            .putStringSet(IS_AWARE_OF_DEPRECATED_SERVICES,  convertServicesToStringSet(digiServices))
            .apply()
    }

    private fun extractServicesFromStringSet(jsonSet: Set<String>) = jsonSet
        .map { json ->
            GsonUtils.get().fromJson(json, ServiceIdentifier::class.java)
        }
        .toSet()

    private fun convertServicesToStringSet(services: Set<ServiceIdentifier>) = services
        .map { GsonUtils.get().toJson(it) }
        .toSet()

    @JvmStatic
    fun alreadyAcknowledgedAllUnsupportedAccounts(unsupportedAccounts: Set<JFSAccount>): Boolean = unsupportedAccounts.asSequence()
        .map { jfsAccount -> jfsAccount.entityId }
        .all { id -> acknowledgedUnsupportedAccounts.contains(id) }
}
