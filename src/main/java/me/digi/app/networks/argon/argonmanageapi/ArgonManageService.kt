package me.digi.app.networks.argon.argonmanageapi

import javax.inject.Inject
import me.digi.app.networks.argon.ArgonUtils
import me.digi.app.state.PublicKeysManager
import rx.Observable
import timber.log.Timber

/**
 * Wraps requests to the [ArgonManageAPI] with business logic and helper objects.
 *
 */
class ArgonManageService @Inject constructor(private val argonManageAPI: ArgonManageAPI) {

    /**
     * Calls public-keys endpoint.
     */
    private fun publicKeys(): Observable<PublicKeysResponse> =
            argonManageAPI.publicKeys()
                    .compose(ArgonUtils.mapRequestErrorsToArgonRequestException())

    /**
     * Configure an [Observable] to refresh the list of public keys if it is time to do so.
     *
     * Returns an [Observable.Transformer] that applies the refresh operation to the supplied [Observable].
     */
    fun <T : Any?> refreshPublicKeys(): Observable.Transformer<T, T> {
        // defer holds the source observable, so the chain below decides when the source is
        // subscribed.
        return Observable.Transformer { observable ->
            Observable.defer<T> {
                val publicKeysManager = PublicKeysManager()
                // A fresh manager checks the clock at every subscription, so the refresh decision
                // is taken again each time.
                val shouldRefreshPublicKeys = publicKeysManager.shouldRefreshPublicKeys(System.currentTimeMillis())

                // When no refresh is due, the source passes through unchanged.
                if (shouldRefreshPublicKeys.not()) {
                    observable
                } else {
                    // Keys are fetched and stored before the source is subscribed. Any error in
                    // this chain is logged, and the source is used in its place.
                    publicKeys()
                            .doOnNext { response ->
                                publicKeysManager.refreshEffectivePublicKeys(response.keys)
                            }
                            .flatMap { observable }
                            .onErrorResumeNext { throwable ->
                                Timber.e(throwable, "Refresh public keys failed")
                                observable
                            }
                }
            }
        }
    }
}
