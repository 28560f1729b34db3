/*
 * Contract for one HTTP header, given as a name and value pair.
 */
package me.digi.app.http.headers

interface HttpHeader {
  fun key(): String
  fun value(): String
}
