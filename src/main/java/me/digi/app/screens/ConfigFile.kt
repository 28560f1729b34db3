/*
 * Holds optional message texts, button settings and active and dismissible flags; every field
 * defaults to null.
 */
package me.digi.app.screens

data class ConfigFile(
    val active: Boolean? = null,
    val actionButtonText: String? = null,
    val actionButtonUrl: String? = null,
    val bodyText: String? = null,
    val dismissible: Boolean? = null,
    val dismissButtonText: String? = null,
    val titleText: String? = null)
