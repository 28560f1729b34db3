/*
 * Reports whether a user was deleted, along with optional credentials, and both default to null.
 */
package me.digi.sdk.entities.response

import me.digi.sdk.entities.payload.TokensPayload

data class DeleteUserResponse(
    val userDeleted: Boolean? = null,
    val credentials: TokensPayload? = null
)
