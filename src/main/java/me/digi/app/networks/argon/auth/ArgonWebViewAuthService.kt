/*
 * Starts server-side authentication of a service with Argon. It reads the device id, pCloud
 * credentials and library credentials from the open vault and sends them as headers on an
 * asynchronous GET. The response is only logged. The service is marked CONNECTING as soon as the
 * call is enqueued, without waiting for a result. When the vault is closed, an AppLockedException
 * is logged and nothing is sent.
 */
package me.digi.app.networks.argon.auth

import android.app.Activity
import javax.inject.Inject
import me.digi.app.modules.ForArgonApi
import me.digi.app.networks.argon.ArgonUtils
import me.digi.app.screens.auth.AuthorizableService
import me.digi.app.screens.login.State
import me.digi.app.state.AppLockedException
import me.digi.app.vault.Vault
import me.digi.security.SecurityUtils
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import timber.log.Timber

/**
 * A service to authenticate with Argon's service endpoints.
 *
 * [ArgonWebViewAuthService] is only operational when the [Vault] is open.
 *
 */
class ArgonWebViewAuthService @Inject internal constructor(private val vault: Vault, retrofitBuilder: Retrofit.Builder, @ForArgonApi baseUrl: HttpUrl) {

    private val authApi =
            retrofitBuilder
                    .baseUrl(baseUrl)
                    .build()
                    .create(ArgonWebViewAuthService.AuthApi::class.java)

    /**
     * Authenticate against a service's back-end and mark the service as connecting.
     */
    fun authenticateService(activity: Activity, service: AuthorizableService) {
        // This guard is the precondition for the `!!` dereferences of securedData and key below.
        if (vault.isOpen().not()) {
            Timber.e(AppLockedException(java.lang.String.format("Can't start %s authentication - vault is locked", service.serviceId)))
            return
        }

        // The sourceId fills the request path, while serviceId is used only in the locked-vault
        // log message.
        val serviceId = service.sourceId
        val deviceId = vault.securedData!!.deviceUUID
        val pCloudType = vault.securedData!!.pCloudType
        // Pairs the pCloud type with its token into the single value of the pCloud header.
        val pCloudTypeAndToken = ArgonUtils.buildTwoPartHeader(pCloudType, vault.securedData!!.pCloudToken)
        val libraryId = vault.securedData!!.libraryId
        // The raw vault key bytes are hex-encoded before being paired with the library id, so two
        // key bytes become four hex characters.
        val libraryIdAndVaultKey = ArgonUtils.buildTwoPartHeader(libraryId, SecurityUtils.bytesToHex(vault.key!!.vaultKey))

        // enqueue returns immediately, and the callbacks below run later.
        authApi.authenticateService(serviceId, deviceId, pCloudTypeAndToken, libraryIdAndVaultKey).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // A non-2xx status is only logged with its code, and the service state is not
                // changed here.
                if (!response.isSuccessful) Timber.e("Service %s authentication failed: %d", serviceId, response.code())
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // Network or I/O failures are logged with their stack trace.
                Timber.e(t)
            }
        })

        // Set on every call that passes the vault check, before any response arrives and whatever
        // the outcome.
        service.state = State.CONNECTING
    }

    @JvmSuppressWildcards
    private interface AuthApi {
        @GET("service/authenticate/{sourceId}")
        fun authenticateService(@Path("sourceId") serviceId: Int, @Header("deviceId") deviceId: String, @Header("pCloud") pCloudTypeAndToken: String, @Header("library") libraryIdAndVaultKey: String): Call<Void>

        /**
         * Same as authenticateService but adds an accountId header. The "h:accountId" segment is
         * sent as literal text.
         */
        @GET("service/authenticate/{sourceId}/h:accountId")
        fun reAuthenticateAccount(@Path("sourceId") serviceId: Int, @Header("accountId") accountEntityId: String, @Header("deviceId") deviceId: String, @Header("pCloud") pCloudTypeAndToken: String, @Header("library") libraryIdAndVaultKey: String): Call<Void>
    }
}
