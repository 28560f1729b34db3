package me.digi.app.http

import java.io.IOException
import me.digi.app.http.headers.HttpHeader
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets each of the given headers on every request, replacing a header of the same name.
 */
class HeadersRequestInterceptor(private val headers: List<HttpHeader>) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val builder = chain.request().newBuilder()
    headers.forEach { builder.header(it.key(), it.value()) }
    return chain.proceed(builder.build())
  }
}
