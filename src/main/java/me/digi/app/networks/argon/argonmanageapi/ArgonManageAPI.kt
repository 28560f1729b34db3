package me.digi.app.networks.argon.argonmanageapi

import retrofit2.http.GET
import rx.Observable

/**
 * Represents the administration API provided by the Argon cluster.
 *
 */
@JvmSuppressWildcards
interface ArgonManageAPI {

    /**
     * This path is relative and is resolved against the base URL of the Retrofit instance that
     * creates this API.
     */
    @GET("publickeys/jfs")
    fun publicKeys(): Observable<PublicKeysResponse>
}
