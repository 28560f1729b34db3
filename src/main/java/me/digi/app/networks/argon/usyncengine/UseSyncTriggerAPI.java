/*
 * Retrofit interface for the sync endpoints: one GET reads sync status for a device, and three
 * POSTs start a sync or cancel one. Every call sends the device identifier as a header, and each
 * POST also sends cloud and library names as headers. Each method returns an RxJava 1 Observable,
 * which delivers the parsed response to its subscriber.
 */
package me.digi.app.networks.argon.usyncengine;

import java.util.Map;

import me.digi.app.networks.argon.usermanager.SyncAllResponse;
import me.digi.app.networks.argon.usyncengine.payloads.SyncRequestBody;
import me.digi.app.networks.argon.usyncengine.payloads.SyncStatusResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface UseSyncTriggerAPI {

    @GET("sync")
    Observable<SyncStatusResponse> syncStatus(
            @Header("deviceId") String deviceIdentifier
    );

    @POST("sync")
    Observable<Object> sync(
            @Header("deviceId") String deviceIdentifier,
            @Header("pCloud") String cloudName,
            @Header("library") String libraryName,
            @Body SyncRequestBody requestBody
    );

    /**
     * Uses the same endpoint as sync, but takes a raw okhttp RequestBody, so the caller builds and
     * serialises the payload itself, and the response is parsed as SyncAllResponse.
     */
    @POST("sync")
    Observable<SyncAllResponse> triggerSyncForAllAccounts(
            @Header("deviceId") String deviceIdentifier,
            @Header("pCloud") String cloudName,
            @Header("library") String libraryName,
            @Body RequestBody requestBody
    );

    /**
     * Sends a map of String keys to Long values as the body and parses the reply into the same map
     * shape.
     */
    @POST("sync/cancellation")
    Observable<Map<String, Long>> cancelSync(
            @Header("deviceId") String deviceIdentifier,
            @Header("pCloud") String cloudName,
            @Header("library") String libraryName,
            @Body Map<String, Long> sectionsAndTheirServerCount
    );
}
