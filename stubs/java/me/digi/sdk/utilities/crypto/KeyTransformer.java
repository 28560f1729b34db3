// Stands in for the maker's SDK class me.digi.sdk.utilities.crypto.KeyTransformer.
package me.digi.sdk.utilities.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public final class KeyTransformer {

    private KeyTransformer() {
    }

    /**
     * RSA private key from a PKCS#8 PEM string. Line breaks may be real or written as "\n".
     */
    public static PrivateKey privateKeyFromString(String pem) {
        final String base64 = pem
                .replace("\\n", "\n")
                .replaceAll("-----(BEGIN|END) PRIVATE KEY-----", "")
                .replaceAll("\\s", "");
        try {
            return KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("Not a PKCS#8 RSA private key", e);
        }
    }
}
