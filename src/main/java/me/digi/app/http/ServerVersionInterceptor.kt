/*
 * OkHttp interceptor that records a non-empty x-digi-server response header with EventLogger; a
 * missing or empty header leaves the logger untouched.
 */
package me.digi.app.http

import java.io.IOException
import me.digi.app.logger.EventLogger
import okhttp3.Interceptor
import okhttp3.Response

class ServerVersionInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())
    response.headers()["x-digi-server"]?.takeIf { it.isNotEmpty() }?.let {
      EventLogger.setServer(it)
    }
    return response
  }
}
