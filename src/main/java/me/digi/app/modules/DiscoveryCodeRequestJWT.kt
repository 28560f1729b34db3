/*
 * Token whose fields are fixed at construction: client id as appId_contractId (for example "a" and
 * "c" give "a_c"), time in milliseconds, and 16 random bytes as a 32-character hex nonce.
 */
package me.digi.app.modules

import java.util.Date

import me.digi.app.util.JsonWebToken
import me.digi.sdk.utilities.crypto.ByteTransformer
import me.digi.sdk.utilities.crypto.CryptoUtilities

class DiscoveryCodeRequestJWT(appId: String, contractId: String) : JsonWebToken() {
    val clientId = appId + "_" + contractId
    val timestamp = Date().time
    val nonce = ByteTransformer.hexStringFromBytes(CryptoUtilities.generateSecureRandom(16))

    /**
     * Prefixes the token from JsonWebToken with the Bearer scheme.
     */
    override fun tokenize() = "Bearer " + super.tokenize()
}
