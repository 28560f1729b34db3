/*
 * Builds a Retrofit client for Argon's browser-based service and storage setup POST endpoints,
 * using the injected builder and the Argon API base URL.
 */
package me.digi.app.networks.argon.auth

import javax.inject.Inject
import me.digi.app.modules.ForArgonApi
import me.digi.app.vault.Vault
import okhttp3.HttpUrl
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

/**
 * A service exposing Argon's browser-based setup endpoints.
 *
 */
class ArgonBrowserAuthService @Inject internal constructor(private val vault: Vault, retrofitBuilder: Retrofit.Builder, @ForArgonApi baseUrl: HttpUrl) {

    /**
     * The Retrofit proxy is created once, when the service is constructed.
     */
    private val authApi =
            retrofitBuilder
                    .baseUrl(baseUrl)
                    .build()
                    .create(AuthApi::class.java)

    @JvmSuppressWildcards
    private interface AuthApi {
        // The Int serviceType fills the sourceId segment. The device id, the combined pCloud type
        // and token, and the combined library id and vault key are sent as headers.
        @POST("service/setup/{sourceId}")
        fun authenticateService(@Header("deviceId") deviceId: String, @Header("pCloud") pCloudTypeAndToken: String, @Header("library") libraryIdAndVaultKey: String, @Path("sourceId") serviceType: Int): Observable<Response>

        // Same as the setup call plus an accountId header. The "h:accountId" segment is sent
        // literally, since only braced segments are substituted.
        @POST("service/setup/{sourceId}/h:accountId")
        fun reauthenticateService(@Header("accountId") accountEntityId: String, @Header("deviceId") deviceId: String, @Header("pCloud") pCloudTypeAndToken: String, @Header("library") libraryIdAndVaultKey: String, @Path("sourceId") serviceType: Int): Observable<Response>

        // Only the pCloud type is sent, as a path segment, with no credential headers.
        @POST("storage/setup/{pCloudType}")
        fun authenticatePCloud(@Path("pCloudType") pCloudType: String): Observable<Response>
    }
}
