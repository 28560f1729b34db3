package me.digi.app.http

import java.io.IOException
import me.digi.app.http.headers.AcceptHeader
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the JSON Accept header to requests that carry no Accept header of their own.
 */
class AddMissingAcceptHeaderRequestInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val accept = AcceptHeader()
    if (request.header(accept.key()) != null) return chain.proceed(request)
    return chain.proceed(request.newBuilder().header(accept.key(), accept.value()).build())
  }
}
