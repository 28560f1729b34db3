/*
 * Fields of the PCloud state carried inside a header's Envelope.
 */
package me.digi.app.state

data class PCloudStateHeader(
    val accessToken : String,
    val expiresIn: String,
    val refreshToken: String,
    val type: String
)
