package me.digi.app.remote_access

import android.app.Activity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import me.digi.sdk.entities.DataRequest
import me.digi.sdk.entities.response.AuthorizationResponse
import me.digi.sdk.entities.response.DeleteUserResponse
import me.digi.sdk.entities.response.FileItem
import me.digi.sdk.entities.response.FileItemBytes
import me.digi.sdk.entities.response.FileList
import me.digi.sdk.entities.response.GetAccountsResponse
import me.digi.sdk.entities.response.PortabilityReportResponse
import me.digi.sdk.entities.service.Service

/**
 * Defines the MainRemoteDataSource-interface.
 */
interface MainRemoteDataSource {
    /**
     * Add a service to the current "profile".
     *
     * @param activity Reference to the caller activity
     * @param serviceId The id of the service to add
     * @param scope The data scope requested, e.g. activities, metrics, etc.
     * @return AuthorizationResponse or error
     */
    fun addService(
        activity: Activity,
        serviceId: String,
        scope: DataRequest?,
        sampleDataService: Boolean?
    ): Single<AuthorizationResponse>

    /**
     * Will fetch a file from the backend and return a bundle containing the raw data.
     * Warning: this may be a huge lump of data!
     *
     * @param fileName The name of the file to be fetched
     * @return The downloaded file including raw data or error
     */
    fun getFile(
        fileName: String
    ): Single<FileItemBytes>

    /**
     * Initiate the authorize access flow.
     *
     * @param activity Reference to the caller activity
     * @param scope The data scope requested, e.g. activities, metrics, etc.
     * @param serviceId The id of the service
     * @return AuthorizationResponse or error
     */
    fun authorizeAccess(
        activity: Activity,
        scope: DataRequest?,
        serviceId: String,
        sampleDataService: Boolean?
    ): Single<AuthorizationResponse>

    /**
     * Re-authorize an already linked service.
     *
     * @param activity Reference to the caller activity
     * @param scope The data scope requested, e.g. activities, metrics, etc.
     * @param accountId The id of the account to receive the fresh credentials
     * @return AuthorizationResponse or error
     */
    fun reAuthorizeAccount(
        activity: Activity,
        scope: DataRequest?,
        accountId: String
    ): Single<AuthorizationResponse>

    /**
     * Delete the current connected data library.
     */
    fun deleteLibrary(): Single<DeleteUserResponse>

    /**
     * Fetches the complete file list metadata.
     *
     * @return A FileList or error
     */
    fun readFileList(): Single<FileList>

    /**
     * Fetch a portability report.
     *
     * @param serviceType The type of the service
     * @param format The report format
     * @param from Start of the reported period
     * @param to End of the reported period
     */
    fun getPortabilityReport(
        serviceType: String,
        format: String,
        from: String,
        to: String
    ): Single<PortabilityReportResponse>

    /**
     * Returns the current sync status.
     */
    fun getSyncStatus(): FileList.SyncStatus

    /**
     * Fetch the accounts of the current user, as a GetAccountsResponse or error.
     */
    fun getUserAccounts(): Single<GetAccountsResponse>

    /**
     * Get the supported services for your contract.
     * These services are not guaranteed to mean that there is data in any of these accounts.
     *
     * @param contractId The id of the contract determining what services are available for you.
     */
    fun getServicesForContract(contractId: String): Single<List<Service>>

    /**
     * Fetch session data.
     *
     * @param scope The data scope requested.
     */
    fun getSessionData(
        scope: DataRequest? = null,
        isOnboarding: Boolean
    ): Observable<FileItem>

    /**
     * @return Number of active downloads
     */
    fun getActiveDownloadCount(): Int
}
