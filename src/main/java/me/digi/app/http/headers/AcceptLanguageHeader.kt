/*
 * Builds the Accept-Language header from the context's current locale as a language tag. It is
 * computed once at construction, so value() does not follow later locale changes.
 */
package me.digi.app.http.headers

import android.content.Context
import me.digi.app.compat.ConfigurationCompat

class AcceptLanguageHeader(context: Context) : HttpHeader {

  override fun key(): String = "Accept-Language"

  override fun value(): String {
    return value
  }

  val value = acceptLanguageHeader(context)

  private fun acceptLanguageHeader(context: Context): String {
    return ConfigurationCompat.locale(context).toLanguageTag()
  }
}
