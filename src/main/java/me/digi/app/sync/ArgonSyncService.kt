/*
 * Sends a sync trigger through UseSyncTriggerAPI with two authorization headers built from the
 * open vault: one from the cloud type and token, one from the library id and the hex-encoded vault
 * key.
 */
package me.digi.app.sync

import javax.inject.Inject

import me.digi.app.networks.argon.ArgonUtils
import me.digi.app.networks.argon.usermanager.UserManagerREST
import me.digi.app.networks.argon.usyncengine.UseSyncTriggerAPI
import me.digi.app.networks.argon.usyncengine.payloads.SyncRequestBody
import me.digi.app.state.AppLockedException
import me.digi.app.vault.Vault
import me.digi.security.SecurityUtils

import rx.Observable

import timber.log.Timber

class ArgonSyncService @Inject
constructor(private val vault: Vault,
            private val userManagerREST: UserManagerREST,
            private val useSyncTriggerAPI: UseSyncTriggerAPI) {

    fun sync(body: SyncRequestBody): Observable<Any> {
        // When the vault is not open no request is made and the failure reaches the caller as an
        // Observable error, not a thrown exception.
        if (!vault.isOpen()) {
            Timber.e(AppLockedException("Can't trigger sync - vault is locked"))
            return Observable.error(AppLockedException("vaultKey or vaultData is null - app is locked"))
        }

        val uuid = vault.securedData!!.deviceUUID
        val authHeader = ArgonUtils.buildTwoPartHeader(vault.securedData!!.pCloudType, vault.securedData!!.pCloudToken)
        val vaultId = vault.securedData!!.libraryId
        val vaultKey = vault.key!!.vaultKey
        val vaultAuthHeader = ArgonUtils.buildTwoPartHeader(vaultId, SecurityUtils.bytesToHex(vaultKey))

        // compose applies the error-mapping transformer to the request stream, so subscribers see
        // request failures in the mapped form.
        return useSyncTriggerAPI.sync(uuid, authHeader, vaultAuthHeader, body).compose(ArgonUtils.mapRequestErrorsToArgonRequestException<Any>())
    }
}
