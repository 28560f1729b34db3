/*
 * Holds a consent authorization result in which every field is nullable and defaults to null.
 */
package me.digi.sdk.entities.response

data class ConsentAuthResponse(
    val success: Boolean? = null,
    val code: String? = null,
    val state: String? = null,
    val postboxId: String? = null,
    val publicKey: String? = null
)
