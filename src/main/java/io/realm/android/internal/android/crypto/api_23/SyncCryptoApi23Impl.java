/*
 * Creates an RSA key pair in the Android Keystore under the inherited alias, but only when no
 * entry with that alias exists yet. It extends the API 18 implementation and uses the keyStore and
 * alias fields that the superclass constructor prepares. The key is limited to encryption and
 * decryption with PKCS#1 padding. Checked failures from generating the key reach callers as a
 * KeyStoreException.
 */
package io.realm.android.internal.android.crypto.api_23;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import io.realm.android.internal.android.crypto.api_18.SyncCryptoApi18Impl;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public class SyncCryptoApi23Impl extends SyncCryptoApi18Impl {

    public SyncCryptoApi23Impl(Context context) throws KeyStoreException {
        super(context);
    }

    @Override
    public void create_key_if_not_available() throws KeyStoreException {
        // Returns without doing anything when the alias already exists, so repeated calls keep the
        // stored pair instead of replacing it.
        if (!keyStore.containsAlias(alias)) {
            try {

                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The self-signed certificate is valid from now until ten years later.
                end.add(Calendar.YEAR, 10);


                // The "AndroidKeyStore" provider saves the generated pair in the platform keystore
                // under alias, so the return value of generateKeyPair is not needed.
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_RSA,
                        "AndroidKeyStore");
                kpg.initialize(new KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setCertificateSubject(new X500Principal("CN=Sync, O=Realm"))
                        .setCertificateSerialNumber(BigInteger.ONE)
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime())
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setRandomizedEncryptionRequired(false)
                        .build());
                kpg.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                // Each checked failure is wrapped, so callers handle only KeyStoreException.
                e.printStackTrace();
                throw new KeyStoreException(e);
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                throw new KeyStoreException(e);
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
                throw new KeyStoreException(e);
            }
        }
    }
}
