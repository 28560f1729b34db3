/*
 * HttpHeader supplying a constant jfsVersion name and value pair.
 */
package me.digi.app.http.headers

class JfsVersionHeader : HttpHeader {

  override fun key(): String = "jfsVersion"

  override fun value(): String = "19.0.0"
}
