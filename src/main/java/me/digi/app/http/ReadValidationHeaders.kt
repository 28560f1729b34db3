/*
 * OkHttp interceptor that sends each request unchanged, then gives the response headers to
 * HeaderParamsState to pick up validation tokens before returning it.
 */
package me.digi.app.http

import java.io.IOException
import me.digi.app.state.HeaderParamsState
import okhttp3.Interceptor
import okhttp3.Response

class ReadValidationHeaders : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val response = chain.proceed(request)
    HeaderParamsState.extractValidationTokens(response.headers())
    return response
  }
}
