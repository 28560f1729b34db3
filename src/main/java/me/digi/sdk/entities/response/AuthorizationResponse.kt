package me.digi.sdk.entities.response

import me.digi.sdk.entities.Session
import me.digi.sdk.entities.payload.TokensPayload

/**
 * A data class that represents the response from an authorization request.
 */
data class AuthorizationResponse(
    val session: Session? = null,
    val authResponse: SaasCallbackResponse? = null,
    val credentials: TokensPayload? = null
)
