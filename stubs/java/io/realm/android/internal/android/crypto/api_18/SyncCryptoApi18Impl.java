// Stands in for Realm's io.realm.android.internal.android.crypto.api_18.SyncCryptoApi18Impl (Realm
// Object Server sync crypto): opens the AndroidKeyStore and creates the RSA key pair under an alias
// with the API 18 KeyPairGeneratorSpec.
package io.realm.android.internal.android.crypto.api_18;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public class SyncCryptoApi18Impl {
    protected final Context context;
    protected final KeyStore keyStore;
    protected final String alias;

    public SyncCryptoApi18Impl(Context context) throws KeyStoreException {
        this.context = context;
        this.alias = context.getPackageName() + ".realm_sync";
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        try {
            keyStore.load(null);
        } catch (IOException | GeneralSecurityException e) {
            throw new KeyStoreException(e);
        }
    }

    public void create_key_if_not_available() throws KeyStoreException {
        if (keyStore.containsAlias(alias)) {
            return;
        }
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 10);
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            kpg.initialize(new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setSubject(new X500Principal("CN=Sync, O=Realm"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build());
            kpg.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new KeyStoreException(e);
        }
    }
}
