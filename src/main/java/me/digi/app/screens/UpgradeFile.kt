/*
 * Holds the optional texts and action URL for an upgrade message.
 */
package me.digi.app.screens

data class UpgradeFile(
  val actionButtonText: String? = null,
  val actionButtonUrl: String? = null,
  val bodyText: String = "",
  val dismissButtonText: String? = null,
  val titleText: String? = null
)
