/*
 * Credentials read through Gson with snake_case keys mapped. Every property has a default, so
 * no-argument construction works.
 */
package me.digi.sdk.entities.payload

import com.google.gson.annotations.SerializedName

data class CredentialsPayload(
    @SerializedName("access_token")
    val accessToken: AccessToken = AccessToken(),
    val consentid: String = "",
    val identifier: Identifier = Identifier(),
    @SerializedName("refresh_token")
    val refreshToken: RefreshToken = RefreshToken(),
    @SerializedName("token_type")
    val tokenType: String = ""
)
