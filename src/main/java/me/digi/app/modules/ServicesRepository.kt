/*
 * Fetches the service list from ArgonService, reports each successful or failed fetch as a
 * Mixpanel event, and caches successful results as JSON in SharedPreferences under a single key.
 * When a fetch fails, the cached list is emitted instead, so subscribers get the last stored list
 * or an empty one. Unless availability is ignored, the emitted list is narrowed to services
 * available on Android. The synchronous lookups (label, deprecation, migration, beta) read only
 * the cache, so they reflect whatever services() last persisted. The companion builds a
 * comma-separated name list for unsupported accounts.
 */
package me.digi.app.modules

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.digi.app.BaseApplication
import me.digi.app.database.Enums
import me.digi.app.database.entity.Account
import me.digi.app.networks.argon.discovery.model.Availability
import me.digi.app.networks.argon.discovery.model.CompleteServiceModel
import me.digi.app.networks.argon.discovery.model.MigrationStrategy
import me.digi.app.networks.argon.discovery.model.PublishedStatus
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app.networks.argon.discovery.model.ServiceStatus
import me.digi.app.networks.argon.usermanager.ArgonService
import me.digi.app3.R
import me.digi.jfsmodels.JFSAccount
import org.json.JSONException
import org.json.JSONObject
import rx.Observable

class ServicesRepository(
        private val sharedPrefs: SharedPreferences,
        private val argonService: ArgonService
) {

    /**
     * Key under which the JSON-encoded service list is stored; persist and getPersisted must use
     * the same key.
     */
    private val SERVICES = "me.digi.app3.state.Services."

    /**
     * Returns a cold Observable: nothing is fetched, tracked or cached until a subscriber arrives,
     * and each subscription repeats all three.
     */
    fun services(ignoreAvailability: Boolean, includeSampleDataOnlyServices: Boolean, context: Context): Observable<List<CompleteServiceModel>> {
        val unfilteredServices = argonService.services(context, includeSampleDataOnlyServices)
                .doOnNext { serviceModels ->

                    // Track a successful services read, then cache the result

                    val sharedPref = context.getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE)
                    // Falls back to an empty string when no device ID has been stored.
                    val deviceID = sharedPref.getString("DeviceId", "")

                    val event = JSONObject()
                    try {
                        event.put("distinctid", deviceID)
                        event.put("appid", context.getResources().getString(R.string.appId))
                        event.put("app-name", context.getResources().getString(R.string.applicationName))
                        event.put("app-version", BaseApplication.getInstance().versionName)
                        event.put("platform", "Android")
                    } catch (e: JSONException) {
                    }
                    var superProperties:JSONObject? = null
                    superProperties = JSONObject()
                    try {
                        superProperties!!.put("App Release", "5.1.1")
                        superProperties!!.put("App Build Number", 2L)
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                    val mixpanel = BaseApplication.getInstance().getMixPanel()
                    mixpanel.registerSuperProperties(superProperties!!)
                    mixpanel.track("discovery-service-read-success", event)

                    // Runs before the list reaches subscribers, so each fetched list overwrites
                    // the cache first.
                    persist(serviceModels)
                }
                .onErrorReturn {error ->

                    // Track the failed read and fall back to the cached services

                    val sharedPref = context.getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE)
                    val deviceID = sharedPref.getString("DeviceId", "")

                    val event = JSONObject()
                    try {
                        event.put("distinctid", deviceID)
                        event.put("message", error.message)
                    } catch (e: JSONException) {
                    }
                    var superProperties:JSONObject? = null
                    superProperties = JSONObject()
                    try {
                        superProperties!!.put("App Release", "5.1.1")
                        superProperties!!.put("App Build Number", 2L)
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                    val mixpanel = BaseApplication.getInstance().getMixPanel()
                    mixpanel.registerSuperProperties(superProperties!!)
                    mixpanel.track("discovery-service-read-failed", event)

                    getPersisted()
                }
        // Filtering is composed after the cache write, so the cache always holds the unfiltered
        // list.
        return if (ignoreAvailability) {
            unfilteredServices
        } else {
            unfilteredServices.compose(filterUnavailableServices())
        }
    }

    fun currentServices(ignoreAvailability: Boolean, includeSampleDataOnlyServices: Boolean, context: Context): Observable<List<CompleteServiceModel>> {
        return services(ignoreAvailability, includeSampleDataOnlyServices, context)
    }

    fun getPersisted(): List<CompleteServiceModel> {
        val type = object : TypeToken<List<CompleteServiceModel>>() {}.type
        // With nothing stored, getString yields null and Gson returns null for it, so the elvis
        // turns both that and a stored JSON null into an empty list.
        return Gson().fromJson<List<CompleteServiceModel>>(sharedPrefs.getString(SERVICES, null), type) ?: listOf()
    }

    private fun persist(services: List<CompleteServiceModel>?) {
        sharedPrefs.edit().putString(SERVICES, Gson().toJson(services)).apply()
    }

    /**
     * Stores the JSON text for null, which getPersisted reads back as an empty list.
     */
    fun clear() {
        persist(null)
    }

    /**
     * Passes true so unavailable services can still supply names, while sample-data-only services
     * are left out.
     */
    fun unsupportedServicesString(unsupportedAccounts: Collection<JFSAccount>, context: Context): Observable<String> =
            currentServices(true, false, context = context).map { unsupportedServicesString(unsupportedAccounts, it) }

    /**
     * Takes the cached name of the first service matching both serviceId and providerId; otherwise
     * it uses serviceType.label, which the !! requires to be non-null.
     */
    fun label(context: Context, serviceType: Enums.ServiceType, providerId: Int?): String =
            getPersisted()
                    .filter { it.service.serviceId == serviceType.id && it.service.providerId == providerId }
                    .map { it.service.name }
                    .firstOrNull() ?: serviceType.label(context)!!

    /**
     * These four checks resolve the account through matchServiceCanIgnoreProvider. For example,
     * with cached services for serviceId 5 having providerIds 7 and null, an account with provider
     * 7 gets the first, provider 9 gets the null-provider one, and with no match each check yields
     * false or null.
     */
    fun isDeprecated(account: Account) =
            matchServiceCanIgnoreProvider(account)?.publishedStatus == PublishedStatus.DEPRECATED

    fun isMigrationStrategyReplace(account: Account) =
            matchServiceCanIgnoreProvider(account)?.deprecationOptions?.supersededBy?.migrationStrategy == MigrationStrategy.REPLACE

    fun supersededBySourceId(account: Account) =
            matchServiceCanIgnoreProvider(account)?.deprecationOptions?.supersededBy?.sourceId

    fun isBeta(account: Account) =
            matchServiceCanIgnoreProvider(account)?.platform?.android?.availability == Availability.BETA

    // Prefers the service matching the account's provider, else one without a provider
    private fun matchServiceCanIgnoreProvider(account: Account): Service? =
            getPersisted()
                    .map { it.service }
                    .filter { it.serviceId == account.serviceType.id }
                    .let { it.firstOrNull { it.providerId == account.credentials.providerId } ?: it.firstOrNull { it.providerId == null } }

    /**
     * Splits each list into items, keeps those whose Android availability passes
     * isServiceAvailable and whose current status is AVAILABLE, then regathers them; toList emits
     * only after the upstream completes.
     */
    private fun filterUnavailableServices(): Observable.Transformer<List<CompleteServiceModel>, List<CompleteServiceModel>> =
            Observable.Transformer {
                it
                        .flatMap { Observable.from(it) }
                        .filter { it.service.platform.android.availability.isServiceAvailable() && it.service.platform.android.currentStatus == ServiceStatus.AVAILABLE }
                        .toList()
            }

    companion object {
        /**
         * For each account, prefers its own serviceProviderName, else the name of the first model
         * with the same serviceId; accounts with neither are dropped. For example, one account
         * named Alpha plus one whose serviceId matches a model named Beta give "Alpha, Beta", and
         * no accounts give an empty string.
         */
        fun unsupportedServicesString(unsupportedAccounts: Collection<JFSAccount>, serviceModels: List<CompleteServiceModel>): String =
                unsupportedAccounts.mapNotNull {
                    it.serviceProviderName ?: serviceModels.firstOrNull { serviceModel -> serviceModel.service.serviceId == it.serviceId }?.service?.name
                }
                        .joinToString(", ")

    }
}
