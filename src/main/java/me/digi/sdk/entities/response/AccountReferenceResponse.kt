/*
 * Carries only an account reference id, which defaults to an empty string.
 */
package me.digi.sdk.entities.response

data class AccountReferenceResponse(
    val id: String = ""
)
