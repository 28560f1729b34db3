/*
 * Builds a User-Agent string once at construction in the form name/x.y.z ( android; manufacturer;
 * sdk ). It uses the app name resource, a hardcoded version, the device manufacturer and the SDK
 * level; value() returns the stored result.
 */
package me.digi.app.http.headers

import android.content.Context
import android.os.Build
import java.util.regex.Pattern
import me.digi.app.util.AppUtils
import me.digi.app3.R

class UserAgentHeader(context: Context) : HttpHeader {

  override fun key(): String = "User-Agent"

  override fun value(): String {
    return value
  }

  val value = prepareValue(context)

  private fun prepareValue(context: Context): String {
    val sb = StringBuilder()
    sb.append(context.getString(R.string.applicationName)).append("/")

    val versionName = "5.1.1"
    val pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)")
    val matcher = pattern.matcher(versionName)
    // lookingAt only needs a matching prefix, so "5.1.1" appends "5.1.1", and a suffix such as
    // "-beta" would be dropped.
    if (matcher.lookingAt()) {
      sb.append(matcher.group())
    } else {
      val message = String.format("Invalid version name format for User Agent Header: %s", versionName)
      // Unless throwIfFailFast throws, building continues with nothing appended after the slash.
      AppUtils.throwIfFailFast(IllegalStateException(message))
    }

    sb.append(" ( android; ")

    // Validate manufacturer name
    if (Pattern.matches("([a-zA-Z0-9._-]{1,50})", Build.MANUFACTURER)) {
      sb.append(Build.MANUFACTURER)
    } else {
      // Used for names containing spaces or longer than 50 characters, since Pattern.matches
      // requires the whole name to fit the class.
      sb.append("invalid")
    }
    sb.append("; ").append(Build.VERSION.SDK_INT.toString()).append(" )")
    return sb.toString()
  }
}
