/*
 * The test signs a DiscoveryCodeRequestJWT with the key in the app's privateKey string resource
 * and checks the bearer token it gives. The header must name RS256, the clientId claim must join
 * the two constructor arguments with an underscore, and the nonce claim must be 32 lowercase hex
 * digits. The signature must verify with the public key in stubs/backend and fail with a freshly
 * generated RSA key. read, backendPublicKey and verifies do the file reading, PEM parsing and
 * signature check with the JVM's own crypto, apart from the code under test.
 */
package me.digi.app.modules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import me.digi.app3.R;
import me.digi.sdk.utilities.crypto.KeyTransformer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoveryCodeRequestJWTTest {

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static PublicKey backendPublicKey() throws Exception {
        // The regex strips the BEGIN/END armour lines and all whitespace, leaving the base64 DER
        // that X509EncodedKeySpec expects.
        String pem = read("stubs/backend/discovery-public-key.pem").replaceAll("-----[A-Z ]+-----|\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }

    private static boolean verifies(String token, PublicKey key) throws Exception {
        // A compact JWS is header.payload.signature; the signed input is the first two segments
        // joined by a dot exactly as sent, and the signature segment is base64url.
        String[] parts = token.split("\\.");
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(key);
        signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.getUrlDecoder().decode(parts[2]));
    }

    @Test
    public void signedTokenVerifiesWithBackendKeyOnly() throws Exception {
        // As ArgonServiceKt.services builds it from the privateKey resource string.
        String token = new DiscoveryCodeRequestJWT("app", "contract")
                .sign(KeyTransformer.privateKeyFromString(RuntimeEnvironment.getApplication().getString(R.string.privateKey)))
                .tokenize();

        assertTrue(token.startsWith("Bearer "));
        String jws = token.substring("Bearer ".length());
        String[] parts = jws.split("\\.");
        String header = new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8);
        String claims = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        assertTrue(header.contains("\"alg\":\"RS256\""));
        assertTrue(claims.contains("\"clientId\":\"app_contract\""));
        // String.matches needs the whole string to match, hence the .* at both ends.
        assertTrue(claims.matches(".*\"nonce\":\"[0-9a-f]{32}\".*"));

        assertTrue(verifies(jws, backendPublicKey()));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A key that never signed the token must fail, which shows verification really depends on
        // the key and does not simply pass.
        assertFalse(verifies(jws, generator.generateKeyPair().getPublic()));
    }
}
