/*
 * Starts and checks a server-side migration through ArgonMigrateApi, taking every credential from
 * the vault. Each method first checks that the vault is open and returns an error Observable
 * without calling the API when it is not. Otherwise both build the same three headers: device
 * UUID, cloud type with token, and library id with the hex vault key. Both then pass the result
 * through ArgonUtils.mapRequestErrorsToArgonRequestException().
 */
package me.digi.app.sync.migrate

import javax.inject.Inject
import me.digi.app.networks.argon.ArgonUtils
import me.digi.app.state.AppLockedException
import me.digi.app.vault.Vault
import me.digi.security.SecurityUtils
import rx.Observable
import timber.log.Timber

class ArgonMigrateService @Inject constructor(private val vault: Vault, private val argonMigrateApi: ArgonMigrateApi) {

    fun startMigration(): Observable<Void> {
        // This check must come before the !! reads of securedData and key below; the exception is
        // logged and also emitted to the subscriber.
        if (!vault.isOpen()) {
            Timber.e(AppLockedException("Can't start migration - vault is locked"));
            return Observable.error(AppLockedException("vaultKey or vaultData is null - app is locked"))
        }
        return argonMigrateApi.startMigration(
            vault.securedData!!.deviceUUID,
            ArgonUtils.buildTwoPartHeader(
                vault.securedData!!.pCloudType,
                vault.securedData!!.pCloudToken
            ),
            ArgonUtils.buildTwoPartHeader(
                vault.securedData!!.libraryId,
                SecurityUtils.bytesToHex(vault.key!!.vaultKey)
            )
        ).compose(ArgonUtils.mapRequestErrorsToArgonRequestException())
    }

    /**
     * Builds its headers exactly as startMigration does, but reads a MigrationStatusResponse from
     * the GET call.
     */
    fun checkStatus(): Observable<MigrationStatusResponse> {
        if (!vault.isOpen()) {
            Timber.e(AppLockedException("Can't check migration status - vault is locked"));
            return Observable.error(AppLockedException("vaultKey or vaultData is null - app is locked"))
        }
        return argonMigrateApi.checkMigrationStatus(
            vault.securedData!!.deviceUUID,
            ArgonUtils.buildTwoPartHeader(
                vault.securedData!!.pCloudType,
                vault.securedData!!.pCloudToken
            ),
            ArgonUtils.buildTwoPartHeader(
                vault.securedData!!.libraryId,
                SecurityUtils.bytesToHex(vault.key!!.vaultKey)
            )
        ).compose(ArgonUtils.mapRequestErrorsToArgonRequestException())
    }

}
