/*
 * HttpHeader that always requests JSON responses through a fixed Accept header.
 */
package me.digi.app.http.headers

class AcceptHeader : HttpHeader {

  override fun key(): String = "Accept"

  override fun value(): String = "application/json"
}
