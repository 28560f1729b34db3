/*
 * Retrofit interface for the "migrate" endpoint, with a GET that reads migration status and a POST
 * that starts a migration; both send the device id, cloud credentials and library credentials as
 * headers.
 */
package me.digi.app.sync.migrate

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import rx.Observable

interface ArgonMigrateApi {

    @GET("migrate")
    fun checkMigrationStatus(@Header("deviceId") deviceId: String,
                             @Header("pCloud") pCloudTypeAndToken: String,
                             @Header("library") libraryIdAndVaultKey: String): Observable<MigrationStatusResponse>

    /**
     * The Void body means callers only learn whether the start succeeded or failed.
     */
    @POST("migrate")
    fun startMigration(@Header("deviceId") deviceId: String,
                       @Header("pCloud") pCloudTypeAndToken: String,
                       @Header("library") libraryIdAndVaultKey: String): Observable<Void>

}
