package me.digi.app.networks.argon

import me.digi.app.http.GzipRequestInterceptor
import me.digi.app.http.ServerVersionInterceptor
import okhttp3.OkHttpClient

/**
 * Add the gzip and server-version [okhttp3.Interceptor]s to an [OkHttpClient.Builder].
 */
fun OkHttpClient.Builder.configureLogInterceptors() {
    // Interceptors run in the order they are added, so gzip handling comes before the
    // server-version interceptor.
    addInterceptor(GzipRequestInterceptor())
    addInterceptor(ServerVersionInterceptor())
}
