/*
 * Declares Retrofit calls to the discovery service; each request runs only when its returned
 * RxJava Observable is subscribed.
 */
package me.digi.app.networks.argon.discovery

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

import rx.Observable

interface DiscoveryAPI {

    @GET("discovery/version-check")
    fun versionCheck(): Observable<VersionCheckResponse>

    /**
     * Posts the paged, filtered query and asks for JSON; the caller passes the whole Authorization
     * header value.
     */
    @Headers("Accept: application/json")
    @POST("discovery/sources")
    fun services(
        @Header("Authorization") authorization: String,
        @Body discoveryRequestBody: DiscoveryRequestBody
    ): Observable<SourceResponse>
}
