/*
 * Retrofit interface for the user-manager endpoints: creating users and devices, changing
 * passwords and accounts, refreshing tokens, and listing, checking and deleting libraries.
 * Credentials ride in headers, not bodies. pCloud carries cloud info, library carries library
 * info, and deviceId names the caller. Every call returns an RxJava 1 Observable.
 */
package me.digi.app.networks.argon.usermanager;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface UserManagerREST {

    @POST("user")
    Observable<AddNewUserResponse> addNewUser(
            @Header("pCloud") String cloudInfo,
            @Body AddNewUserRequest newUserRequestBody
    );

    @POST("user/device")
    Observable<AddNewDeviceResponse> addNewDevice(
            @Header("pCloud") String cloudInfo,
            @Header("library") String libraryInfo,
            @Body AddNewDeviceRequest requestBody
    );

    @PUT("user")
    Observable<Void> changePassword(
            @Header("deviceId") String deviceId,
            @Header("library") String library,
            @Header("pCloud") String pCloud,
            @Body ChangePasswordRequestBody requestBody
    );

    /**
     * The header is named refreshToken even though the parameter is called accessToken, and the
     * value goes out under refreshToken.
     */
    @GET("token/{pCloudType}")
    Observable<RefreshPCloudTokenResponse> refreshPCloudToken(@Path("pCloudType") String pCloudType, @Header("deviceId") String deviceId, @Header("refreshToken") String accessToken);

    /**
     * "h:accountId" is a literal part of the path, not a placeholder; the account id is sent in
     * the accountId header.
     */
    @DELETE("service/{sourceId}/h:accountId")
    Observable<Void> removeServiceAccount(@Path("sourceId") Integer sourceId, @Header("accountId") String accountId, @Header("pCloud") String pCloudInfo, @Header("library") String libraryInfo, @Header("deviceId") String deviceId);

    @GET("user/libraries")
    Observable<LibrariesResponse> libraries(@Header("pCloud") String cloudInfo);

    /**
     * Returning Result means HTTP error codes are emitted as values instead of errors, so callers
     * can inspect the response.
     */
    @GET("library/check")
    Observable<Result<Void>> libraryCheck(@Header("deviceId") String deviceId, @Header("library") String libraryId, @Header("pCloud") String pCloud);

    @DELETE("libraries/{libraryId}")
    Observable<Void> deleteLibrary(@Path("libraryId") String libraryId, @Header("deviceId") String deviceId, @Header("pCloud") String pCloud, @Header("library") String library);

    /**
     * This uses the same literal path form as removeServiceAccount, with the account id travelling
     * in a header.
     */
    @PUT("accounts/h:accountId")
        Observable<Void> updateAccount(@Header("accountId") String uSyncAccountId, @Header("deviceId") String deviceId, @Header("library") String library, @Header("pCloud") String pCloud, @Body ChangeAccountRequest body);
}
