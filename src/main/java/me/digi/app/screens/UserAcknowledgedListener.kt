/*
 * Single-method callback invoked once the user has acknowledged.
 */
package me.digi.app.screens

interface UserAcknowledgedListener {
  fun userAcknowledged()
}
