/*
 * Fetches discovery services and converts them into the app's service models, and checks or
 * cancels syncs for the device whose data sits in the vault. services signs a token from app
 * resources, posts a filter query, and turns each returned item into a Service wrapped with its
 * group ids, emitting them together as one list. syncStatus and cancelSync both need
 * vault.isOpen() and otherwise return an AppLockedException error without any request.
 * cancelSyncIfPendingAndContinue joins the two: on a sync-in-progress failure it cancels, polls
 * the status until it clears, then resubscribes the source.
 */
package me.digi.app.networks.argon.usermanager

import android.content.Context
import me.digi.app.database.entity.Account
import me.digi.app.modules.DiscoveryCodeRequestJWT
import me.digi.app.networks.argon.ArgonError
import me.digi.app.networks.argon.ArgonRequestException
import me.digi.app.networks.argon.ArgonUtils
import me.digi.app.networks.argon.discovery.DiscoveryAPI
import me.digi.app.networks.argon.discovery.DiscoveryRequestBody
import me.digi.app.networks.argon.discovery.Filter
import me.digi.app.networks.argon.discovery.FilterPlatform
import me.digi.app.networks.argon.discovery.Query
import me.digi.app.networks.argon.discovery.model.AuthMode
import me.digi.app.networks.argon.discovery.model.Authorization
import me.digi.app.networks.argon.discovery.model.CompleteServiceModel
import me.digi.app.networks.argon.discovery.model.Id
import me.digi.app.networks.argon.discovery.model.Platform
import me.digi.app.networks.argon.discovery.model.PublishedStatus
import me.digi.app.networks.argon.discovery.model.ReAuthType
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app.networks.argon.discovery.model.ServiceGroup
import me.digi.app.networks.argon.usyncengine.UseSyncTriggerAPI
import me.digi.app.networks.argon.usyncengine.payloads.SyncStatusResponse
import me.digi.app.state.AppLockedException
import me.digi.app.state.AppUser
import me.digi.app.vault.Vault
import me.digi.app3.R
import me.digi.jfsmodels.social.MediaResource
import me.digi.sdk.utilities.crypto.KeyTransformer
import me.digi.security.SecurityUtils
import retrofit2.HttpException
import rx.Observable
import timber.log.Timber
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Open so it can be subclassed; it keeps no mutable state of its own beyond the injected
 * collaborators.
 */
open class ArgonServiceKt
constructor(
        private val vault: Vault,
        private val appUser: AppUser,
        private val discoveryAPI: DiscoveryAPI,
        private val useSyncTriggerAPI: UseSyncTriggerAPI
) {

    // Emits once, after the upstream call completes, a single list holding every converted
    // service; an error on any item fails the whole list.
    fun services(
            context: Context,
            includeSampleDataOnlyServices: Boolean
    ): Observable<List<CompleteServiceModel>> {
        // A new token is built on every call from the app id and contract id, signed with the key
        // parsed from string resources.
        val token =
                DiscoveryCodeRequestJWT(
                                context.resources.getString(R.string.appId),
                                context.resources.getString(R.string.contractId)
                        )
                        .sign(
                                KeyTransformer.privateKeyFromString(
                                        context.resources.getString(R.string.privateKey)
                                )
                        )
                        .tokenize()

        // The platform filter carries just this one value in both branches.
        val packageId = 4

        val policiesToGet: List<String>
        val filterPlatform: FilterPlatform
        val filter: Filter

        // The branches differ only in the policy list: true gives ["approved", "sampledataonly"],
        // false gives ["approved"].
        if (includeSampleDataOnlyServices) {
            policiesToGet = mutableListOf("approved", "sampledataonly")
            filterPlatform = FilterPlatform(mutableListOf(packageId))
            filter = Filter(policiesToGet, filterPlatform)
        } else {
            policiesToGet = mutableListOf("approved")
            filterPlatform = FilterPlatform(mutableListOf(packageId))
            filter = Filter(policiesToGet, filterPlatform)
        }

        val query = Query(filter)

        val requestBody = DiscoveryRequestBody(query = query)

        // Unwraps the response data, splits it into single items, converts each, then gathers them
        // back with toList.
        return discoveryAPI
                .services(token, requestBody)
                .map { it.data }
                .flatMap { Observable.from(it) }
                .map {
                    // Only url and mimetype are copied, and the result becomes the Service's
                    // single-element resource list.
                    val mediaResource = MediaResource().apply {
                        url = it.resource.url
                        mimetype = it.resource.mimetype
                    }
                    // Uses the first category's title when any category exists, else the item's
                    // own; with categories [A, B] the title comes from A.
                    val title = if (it.category.isNotEmpty()) {
                        it.category[0].json.title
                    } else {
                        it.json.title
                    }
                    val subTitle = if (it.category.isNotEmpty()) {
                        it.category[0].json.subTitle
                    } else {
                        it.json.subTitle
                    }

                    // Arguments are positional, with nulls and an empty Platform filling fields
                    // the item doesn't supply; inside country.map, it is each country, not the
                    // item; valueOf on the uppercased strings throws IllegalArgumentException for
                    // any unknown value, failing the stream.
                    Service(
                            it.id,
                            it.service.id,
                            it.providerId,
                            listOf(Id(it.service.serviceTypeId)),
                            it.country.map { Id(it.id) },
                            it.name,
                            null,
                            title,
                            subTitle,
                            it.service.reference,
                            null,
                            null,
                            Platform(),
                            Authorization(
                                    ReAuthType.valueOf(
                                            it.json.authorisation.reauthType.uppercase()
                                    ),
                                    AuthMode.valueOf(it.json.authorisation.mode.uppercase())
                            ),
                            PublishedStatus.valueOf(it.publishedStatus.uppercase()),
                            null,
                            arrayListOf(mediaResource),
                            null
                    )
                }
                .map {
                    // The inner it shadows the Service, so each group id is wrapped as its own
                    // ServiceGroup.
                    val serviceGroups = it.serviceGroupIds.map {
                        ServiceGroup(it.id)
                    }
                    CompleteServiceModel(it, serviceGroups)
                }
                .toList()
    }

    // Uses the vault's deviceUUID; securedData!! assumes an open vault always has secured data.
    fun syncStatus(): Observable<SyncStatusResponse> {
        return if (vault.isOpen()) {
            useSyncTriggerAPI
                    .syncStatus(
                            vault.securedData!!.deviceUUID
                    )
                    .onErrorResumeNext {
                        // A 404 is treated as "no syncs" and emits an empty response; every other
                        // HTTP or non-HTTP error passes on to the ArgonRequestException mapping.
                        if (it is HttpException) {
                            if (it.code() == 404) Observable.just(SyncStatusResponse(emptySet()))
                            else Observable.error(it)
                        } else {
                            Observable.error(it)
                        }
                    }
                    .compose(ArgonUtils.mapRequestErrorsToArgonRequestException())
        } else {
            // Logs one exception and returns a separate one with a different message.
            Timber.e(AppLockedException("Can't check sync status - vault is locked"))
            Observable.error(AppLockedException("vaultKey or vaultData is null - app is locked"))
        }
    }

    // Every account gets the same timestamp keyed by its id, so duplicate ids collapse to one
    // entry and an empty list sends an empty map.
    fun cancelSync(accounts: List<Account>): Observable<Map<String, Long>> {

        if (vault.isOpen()) {
            val taskRequest = HashMap<String, Long>()

            val timestamp: Long = Calendar.getInstance().timeInMillis
            accounts.forEach { taskRequest[it.id] = timestamp }

            // The arguments, including the hex-encoded vault key, are evaluated when cancelSync is
            // called, not on subscription, so a null key or data throws right away.
            return useSyncTriggerAPI
                    .cancelSync(
                            vault.securedData!!.deviceUUID,
                            ArgonUtils.buildTwoPartHeader(
                                    vault.securedData!!.pCloudType,
                                    vault.securedData!!.pCloudToken
                            ),
                            ArgonUtils.buildTwoPartHeader(
                                    vault.securedData!!.libraryId,
                                    SecurityUtils.bytesToHex(vault.key!!.vaultKey)
                            ),
                            taskRequest
                    )
                    .compose(ArgonUtils.mapRequestErrorsToArgonRequestException())
                    .doOnSubscribe {
                    }
                    .doOnNext {
                    }
                    .doOnError { e ->
                    }
        } else {
            Timber.e(AppLockedException("Can't cancel sync - vault is locked"))
            return Observable.error(AppLockedException("vaultKey or vaultData is null - app is locked"))
        }
    }

    // fromCallable reads the accounts again on each subscription, so every retry cycle cancels for
    // the current account list.
    fun <T> cancelSyncForAllAccountsIfPendingAndContinue(): Observable.Transformer<T, T> {
        return cancelSyncIfPendingAndContinue(
                Observable.fromCallable {
                    appUser.accounts()
                }
        )
    }

    // On a sync-in-progress error, cancels the pending syncs, waits until none is pending and retries the source.
    fun <T> cancelSyncIfPendingAndContinue(
            accountsToCancelSyncFor: Observable<List<Account>>
    ): Observable.Transformer<T, T> {
        // retryWhen resubscribes the source each time the returned stream emits, and ends it when
        // that stream errors.
        return Observable.Transformer { observable ->
            observable.retryWhen {
                it.flatMap {
                    // Only a SYNC_IN_PROGRESS ArgonRequestException starts recovery; every other
                    // error is rethrown and ends the stream.
                    if (it is ArgonRequestException &&
                            it.code == ArgonError.SYNC_IN_PROGRESS
                    ) {
                        accountsToCancelSyncFor.flatMap { accountsToCancelSync ->
                            cancelSync(accountsToCancelSync)
                                    .flatMap {
                                        // Status is polled again 3 seconds after each response
                                        // completes, and first stops polling as soon as none of
                                        // the cancelled accounts is pending; a status error ends
                                        // the retry.
                                        syncStatus()
                                                .repeatWhen { it.delay(3, TimeUnit.SECONDS) }
                                                .first {
                                                    !it.isSyncPendingForAnyOf(
                                                            accountsToCancelSync.map { it.id }
                                                    )
                                                }
                                    }
                        }
                    } else {
                        // Typed as Any so both branches give flatMap the same element type.
                        Observable.error<Any>(it)
                    }
                }
            }
        }
    }
}
