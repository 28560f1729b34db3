/*
 * Wraps the Argon REST APIs for library, device and account management, and fills their auth
 * headers from the open Vault. Every method except checkAppVersion and vaultIsOpen first checks
 * the vault. When it is locked, the method logs and returns an AppLockedException error without
 * calling the server. Server errors are mapped through ArgonUtils. removeServiceAccount,
 * deleteLibrary and changePassword then chain pending-sync cancellation from the superclass.
 */
package me.digi.app.networks.argon.usermanager;

import java.util.Collections;

import javax.inject.Inject;

import me.digi.app.database.entity.Account;
import me.digi.app.networks.argon.ArgonUtils;
import me.digi.app.networks.argon.devicesmanagment.DevicesManagementAPI;
import me.digi.app.networks.argon.discovery.DiscoveryAPI;
import me.digi.app.networks.argon.discovery.VersionCheckResponse;
import me.digi.app.networks.argon.usyncengine.UseSyncTriggerAPI;
import me.digi.app.state.AppLockedException;
import me.digi.app.state.AppUser;
import me.digi.app.vault.Vault;
import me.digi.jfsmodels.JFSAccountSyncConfig;
import me.digi.jfsmodels.SyncType;
import me.digi.security.SecurityUtils;
import me.digi.security.domain.VaultSecureData;

import retrofit2.HttpException;

import rx.Observable;

import timber.log.Timber;

public class ArgonService extends ArgonServiceKt {

    private final DevicesManagementAPI devicesManagementAPI;
    private final DiscoveryAPI discoveryAPI;
    private final UserManagerREST userManagerREST;
    private final Vault vault;

    @Inject public ArgonService(Vault vault,
                                AppUser appUser,
                                UserManagerREST userManagerREST,
                                UseSyncTriggerAPI useSyncTriggerAPI,
                                DiscoveryAPI discoveryAPI,
                                DevicesManagementAPI devicesManagementAPI
    ) {
        // vault and discoveryAPI go to the superclass and are also kept here for this class's own
        // calls.
        super(vault, appUser, discoveryAPI, useSyncTriggerAPI);
        this.userManagerREST = userManagerREST;
        this.discoveryAPI = discoveryAPI;
        this.devicesManagementAPI = devicesManagementAPI;
        this.vault = vault;
    }

    /**
     * No vault check is made here, so this call is sent even while the vault is locked.
     */
    public Observable<VersionCheckResponse> checkAppVersion() {
        return discoveryAPI.versionCheck();
    }

    public boolean vaultIsOpen() {
        return vault.isOpen();
    }

    public Observable<Void> disconnectFromLibrary() {
        // The guard runs before any getSecuredData or getKey call. The error is returned, not
        // thrown, so subscribers receive it through onError.
        if (!vaultIsOpen()) {
            Timber.e(new AppLockedException("Can't disconnect from library - vault is locked"));
            return Observable.error(new AppLockedException("vaultKey or vaultData is null - app is locked"));
        }

        // This device's UUID is both the target and the caller, so the device removes itself.
        return devicesManagementAPI.removeDevice(
                vault.getSecuredData().deviceUUID,
                vault.getSecuredData().deviceUUID
            ).compose(ArgonUtils.mapRequestErrorsToArgonRequestException());
    }

    public Observable<Void> removeDevice(String id) {
        if (!vaultIsOpen()) {
            Timber.e(new AppLockedException("Can't remove device - vault is locked"));
            return Observable.error(new AppLockedException("vaultKey or vaultData is null - app is locked"));
        }

        // Here the path id chooses the device to remove, while the header still names this device
        // as the caller.
        return devicesManagementAPI.removeDevice(
                id,
                vault.getSecuredData().deviceUUID
            ).compose(ArgonUtils.mapRequestErrorsToArgonRequestException());
    }

    public Observable<Object> removeServiceAccount(Account account, Integer sourceId) {
        if (!vaultIsOpen()) {
            Timber.e(new AppLockedException("Can't remove account - vault is locked"));
            return Observable.error(new AppLockedException("vaultKey or vaultData is null - app is locked"));
        }

        // accountId goes in a header. pCloud is sent as type:token, and library as libraryId
        // followed by the hex of the current vault key. After the server removal, the superclass
        // transformer gets a deferred one-item list holding this account, so that any pending sync
        // for it is cancelled.
        return this.userManagerREST.removeServiceAccount(
                sourceId,
                account.getId(),
                buildTwoPartHeader(vault.getSecuredData().pCloudType, vault.getSecuredData().pCloudToken),
                buildTwoPartHeader(vault.getSecuredData().libraryId, SecurityUtils.bytesToHex(vault.getKey().vaultKey)),
                vault.getSecuredData().deviceUUID
        ).compose(ArgonUtils.mapRequestErrorsToArgonRequestException())
        .compose(cancelSyncIfPendingAndContinue(Observable.fromCallable(() -> Collections.singletonList(account))));
    }

    public Observable<Void> deleteLibrary() {
        if (!vaultIsOpen()) {
            Timber.e(new AppLockedException("Can't delete library - vault is locked"));
            return Observable.error(new AppLockedException("vaultKey or vaultData is null - app is locked"));
        }

        // The library id goes in the path and again in the library header with the hex vault key.
        // Errors are mapped before the all-accounts sync cancellation is chained, so only the REST
        // call's failures pass through the mapper.
        return userManagerREST.deleteLibrary(
                vault.getSecuredData().libraryId,
                vault.getSecuredData().deviceUUID,
                buildTwoPartHeader(vault.getSecuredData().pCloudType, vault.getSecuredData().pCloudToken),
                buildTwoPartHeader(vault.getSecuredData().libraryId, SecurityUtils.bytesToHex(vault.getKey().vaultKey))
            ).compose(ArgonUtils.mapRequestErrorsToArgonRequestException()).compose(cancelSyncForAllAccountsIfPendingAndContinue());
    }

    /**
     * Checks a candidate key. The library header is built from secureData.vaultKey, not from the
     * vault's own key, so the server judges the key that was passed in. The method emits true on
     * success and never emits false.
     */
    public Observable<Boolean> checkIsLibraryPasswordUpdated(VaultSecureData secureData) {
        if (!vaultIsOpen()) {
            Timber.e(new AppLockedException("Can't check is library password updated - vault is locked"));
            return Observable.error(new AppLockedException("vaultKey or vaultData is null - app is locked"));
        }

        return this.userManagerREST.libraryCheck(
                vault.getSecuredData().deviceUUID,
                buildTwoPartHeader(vault.getSecuredData().libraryId, SecurityUtils.bytesToHex(secureData.vaultKey)),
                buildTwoPartHeader(vault.getSecuredData().pCloudType, vault.getSecuredData().pCloudToken))
                .flatMap(r -> {
                    // Result wraps either a response or a transport error, so a non-2xx reply
                    // arrives here as a value rather than as onError. For example, a 401 gives a
                    // non-null response that is not successful.
                    if (r.response() != null && r.response().isSuccessful()) {
                        return Observable.just(true);
                    } else {
                        // An unsuccessful response becomes an HttpException. With no response, the
                        // underlying network error is emitted again.
                        return Observable.error(r.response() != null ?  new HttpException(r.response()) : r.error());
                    }
                })
                .compose(ArgonUtils.mapRequestErrorsToArgonRequestException());
    }

    public Observable<Void> changePassword(VaultSecureData secureData) {
        if (!vaultIsOpen()) {
            Timber.e(new AppLockedException("Can't change password - vault is locked"));
            return Observable.error(new AppLockedException("vaultKey or vaultData is null - app is locked"));
        }

        // The body carries the new key, salt and iterations from secureData, while the headers
        // still authenticate with the current vault key. As in deleteLibrary, sync cancellation
        // for all accounts follows.
        return this.userManagerREST.changePassword(
                vault.getSecuredData().deviceUUID,
                buildTwoPartHeader(vault.getSecuredData().libraryId, SecurityUtils.bytesToHex(vault.getKey().vaultKey)),
                buildTwoPartHeader(vault.getSecuredData().pCloudType, vault.getSecuredData().pCloudToken),
                new ChangePasswordRequestBody(secureData))
                .compose(ArgonUtils.mapRequestErrorsToArgonRequestException())
                .compose(cancelSyncForAllAccountsIfPendingAndContinue());
    }

    /**
     * No sync cancellation is chained here; only error mapping follows the update.
     */
    public Observable<Void> changeAccountSyncType(String id, SyncType type) {
        if (!vaultIsOpen()) {
            Timber.e(new AppLockedException("Can't change account sync type - vault is locked"));
            return Observable.error(new AppLockedException("vaultKey or vaultData is null - app is locked"));
        }

        // The sync type is wrapped in JFSAccountSyncConfig inside ChangeAccountRequest, and the
        // account id travels as the first header.
        return userManagerREST.updateAccount(
                id,
                vault.getSecuredData().deviceUUID,
                buildTwoPartHeader(vault.getSecuredData().libraryId, SecurityUtils.bytesToHex(vault.getKey().vaultKey)),
                buildTwoPartHeader(vault.getSecuredData().pCloudType, vault.getSecuredData().pCloudToken),
                new ChangeAccountRequest(new JFSAccountSyncConfig(type))
        ).compose(ArgonUtils.mapRequestErrorsToArgonRequestException());
    }

    // Header values are sent as "first:second"
    private static String buildTwoPartHeader(String part1, String part2) {
        // For example, "lib1" and "0a1b" give "lib1:0a1b". The parts are not escaped, and a null
        // part becomes the text null.
        return part1 + ":" + part2;
    }

}
