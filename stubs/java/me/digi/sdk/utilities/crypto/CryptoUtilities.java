// Stands in for the maker's SDK class me.digi.sdk.utilities.crypto.CryptoUtilities.
package me.digi.sdk.utilities.crypto;

import java.security.SecureRandom;

public final class CryptoUtilities {

    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtilities() {
    }

    /**
     * The given number of bytes from a cryptographically strong generator.
     */
    public static byte[] generateSecureRandom(int length) {
        final byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
