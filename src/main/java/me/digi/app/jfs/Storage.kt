/*
 * Write-only persistence contract; contravariant T lets a storage for a supertype serve where a
 * subtype storage is expected.
 */
package me.digi.app.jfs

import java.text.ParseException

interface Storage<in T> {

  @Throws(ParseException::class)
  fun save(entity: T)
}
