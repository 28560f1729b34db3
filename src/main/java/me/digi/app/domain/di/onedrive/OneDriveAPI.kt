/*
 * Declares Retrofit GET calls on the Graph drive API, addressed by a path under special/approot or
 * by item id. Metadata and listing calls return RxJava Observables, while content calls return a
 * raw Call<ResponseBody> that the caller executes and closes.
 */
package me.digi.app.domain.di.onedrive

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

import rx.Observable

interface OneDriveAPI {
    /**
     * With encoded = false Retrofit percent-encodes itemPath, so a slash inside it is sent as %2F.
     */
    @GET("v1.0/me/drive/special/approot:/{itemPath}")
    fun itemAtPath(@Path("itemPath", encoded = false) itemPath: String): Observable<DriveItem?>

    @GET("v1.0/me/drive/special/approot:/{itemPath}:/children")
    fun pathChildren(@Path("itemPath", encoded = false) itemPath: String): Observable<DriveSearchCollection?>

    @GET("v1.0/me/drive/special/approot:/{itemPath}:/content")
    fun pathContent(@Path("itemPath", encoded = false) itemPath: String): Call<ResponseBody>

    @GET("v1.0/me/drive/special/approot/search(q='{searchText}')")
    fun findItem(@Path("searchText") searchText: String): Observable<DriveSearchCollection?>

    @GET("v1.0/me/drive/items/{itemId}/children")
    fun itemChildren(@Path("itemId") itemId: String): Observable<DriveSearchCollection?>

    @GET("v1.0/me/drive/items/{itemId}/content")
    fun itemContent(@Path("itemId") itemId: String): Call<ResponseBody>
}
