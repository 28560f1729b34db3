package me.digi.app.domain.di

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * When this runs as an application interceptor, setting Accept-Encoding stops OkHttp from adding
 * gzip and decompressing the body itself.
 */
object RemoveDefaultCompressionInterceptor : Interceptor {

    private const val ENCODING_HEADER = "Accept-Encoding"
    private const val ENCODING_VALUE = "identity"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().addHeaderIfNotExists(ENCODING_HEADER, ENCODING_VALUE)
        return chain.proceed(newRequest)
    }

    /**
     * Adds provided header and value to the request if the header is not present or blank already.
     */
    private fun Request.addHeaderIfNotExists(header: String, value: String) =
        takeIf {
            // An existing non-blank value is kept. A missing or blank one becomes "identity".
            it.header(header)
                .isNullOrBlank()
        }?.newBuilder()
            ?.header(header, value)
            ?.build() ?: this
}
