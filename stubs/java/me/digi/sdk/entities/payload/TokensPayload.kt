// Stands in for the maker's SDK class me.digi.sdk.entities.payload.TokensPayload.
package me.digi.sdk.entities.payload

import com.google.gson.annotations.SerializedName

/**
 * The access and refresh tokens handed out for a session.
 */
data class TokensPayload(
    @SerializedName("access_token")
    val accessToken: AccessToken = AccessToken(),
    @SerializedName("refresh_token")
    val refreshToken: RefreshToken = RefreshToken()
)
