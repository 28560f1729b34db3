/*
 * OkHttp interceptor that passes each outgoing request through HeaderParamsState to attach
 * validation headers before continuing down the chain.
 */
package me.digi.app.http

import java.io.IOException
import me.digi.app.state.HeaderParamsState
import okhttp3.Interceptor
import okhttp3.Response

class AddValidationHeaders : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    return chain.proceed(HeaderParamsState.addValidationHeaders(request))
  }
}
