/*
 * Retrofit endpoints that list and delete user devices, each naming the calling device in a
 * deviceId header.
 */
package me.digi.app.networks.argon.devicesmanagment;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

public interface DevicesManagementAPI {

    @GET("user/device") Observable<List<Device>> connectedDevices(@Header("deviceId") String deviceId);

    /**
     * The path id selects the device to delete, and the header names the caller.
     */
    @DELETE("user/device/{id}") Observable<Void> removeDevice(@Path("id") String id, @Header("deviceId") String deviceId);

}
