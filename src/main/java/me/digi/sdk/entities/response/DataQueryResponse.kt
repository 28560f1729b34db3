package me.digi.sdk.entities.response

import me.digi.sdk.entities.Session
import me.digi.sdk.entities.payload.TokensPayload

/**
 * Holds the session of a data query and the credentials belonging to it.
 */
data class DataQueryResponse(
    val session: Session,
    var credentials: TokensPayload
)
