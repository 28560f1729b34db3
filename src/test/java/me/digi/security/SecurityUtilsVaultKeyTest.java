/*
 * Runs under Robolectric to obtain an application Context, then checks that
 * generateVaultSecureData is repeatable for a given password on that context. The salt must stay
 * the same across calls and across passwords, and the 32-byte key must change with the password. A
 * VaultSecureData rebuilt from a stored VaultObject's salt and iterations must equal the original.
 */
package me.digi.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import me.digi.security.domain.VaultObject;
import me.digi.security.domain.VaultSecureData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityUtilsVaultKeyTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void samePasswordGivesSameKeyAndAnotherPasswordDoesNot() {
        // As AppUser.passwordSet and AppUser.appUnlocked derive it.
        VaultSecureData set = SecurityUtils.generateVaultSecureData("correct horse", context);
        VaultSecureData unlock = SecurityUtils.generateVaultSecureData("correct horse", context);
        VaultSecureData wrong = SecurityUtils.generateVaultSecureData("wrong horse", context);

        assertEquals(32, set.vaultKey.length);
        assertArrayEquals(set.salt, unlock.salt);
        assertEquals(set, unlock);
        // The salt does not depend on the password, so only the key tells the two results apart.
        assertArrayEquals(set.salt, wrong.salt);
        assertFalse(Arrays.equals(set.vaultKey, wrong.vaultKey));
    }

    @Test
    public void vaultObjectSaltAndIterationsGiveTheSameKey() {
        VaultSecureData set = SecurityUtils.generateVaultSecureData("correct horse", context);
        VaultObject stored = new VaultObject();
        stored.salt = set.salt;
        stored.iterations = set.iterations;

        assertEquals(set, new VaultSecureData("correct horse", stored));
        // Changing only the case of one letter must give a result that does not compare equal.
        assertFalse(set.equals(new VaultSecureData("Correct horse", stored)));
    }
}
