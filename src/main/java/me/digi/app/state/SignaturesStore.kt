/*
 * Gives the signature checker the key strings of the effective public keys whose algorithm is
 * RSA2048, and drops all others.
 */
package me.digi.app.state

import me.digi.security.ISignaturesStore

class SignaturesStore : ISignaturesStore {

    private val publicKeysManager: PublicKeysManager = PublicKeysManager()

    override fun publicKeys(): List<String> {
        return publicKeysManager.effectivePublicKeys()
            .filter { item -> item.algorithm == "RSA2048" }
            .map { item -> item.key }
    }
}
