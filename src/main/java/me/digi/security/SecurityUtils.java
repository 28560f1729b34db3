package me.digi.security;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.spongycastle.util.encoders.Hex;

import me.digi.security.domain.LocalVaultData;
import me.digi.security.domain.VaultSecureData;

/**
 * Key derivation, hashing, hex and random helpers for the vault.
 */
public final class SecurityUtils {

    private static final String KEY_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final int KEY_LENGTH_BITS = 256;
    private static final int SALT_LENGTH = 16;
    private static final int ITERATIONS = 10000;

    private static final String PREFS_NAME = "me.digi.security";
    private static final String PREF_SALT = "vault_salt";
    private static final String VAULT_FILE = "vault";

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final char[] UPPER_LOWER_NUMERIC =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    private static final SecureRandom RANDOM = new SecureRandom();

    private SecurityUtils() {
    }

    /**
     * PBKDF2 key of the password with this salt and iteration count.
     */
    public static byte[] generateVaultKey(String cleartextAccessKey, byte[] salt, int iterations) {
        final PBEKeySpec spec = new PBEKeySpec(cleartextAccessKey.toCharArray(), salt, iterations, KEY_LENGTH_BITS);
        try {
            return SecretKeyFactory.getInstance(KEY_ALGORITHM).generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Vault key derivation failed", e);
        } finally {
            spec.clearPassword();
        }
    }

    /**
     * Derives the vault key of the password with this installation's salt, which is made once and
     * kept in private preferences, so the same password always gives the same key.
     */
    public static synchronized VaultSecureData generateVaultSecureData(String password, Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final String storedSalt = prefs.getString(PREF_SALT, null);
        final byte[] salt;
        if (storedSalt == null) {
            salt = new byte[SALT_LENGTH];
            RANDOM.nextBytes(salt);
            prefs.edit().putString(PREF_SALT, bytesToHex(salt)).commit();
        } else {
            salt = Hex.decode(storedSalt);
        }
        return new VaultSecureData(password, salt, ITERATIONS);
    }

    /**
     * Writes the vault data to the store; null overwrites the stored vault with nothing.
     */
    public static void saveVault(Store store, LocalVaultData data) {
        byte[] bytes = new byte[0];
        if (data != null) {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ObjectOutputStream os = new ObjectOutputStream(bos)) {
                os.writeObject(data);
            } catch (IOException e) {
                throw new IllegalStateException("Vault serialization failed", e);
            }
            bytes = bos.toByteArray();
        }
        store.writeData(bytes, VAULT_FILE);
    }

    public static String bytesToHex(byte[] bytes) {
        final char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * bytesToHex that passes null through.
     */
    public static String pipeBytesToHex(byte[] bytes) {
        return bytes == null ? null : bytesToHex(bytes);
    }

    /**
     * Hex of the first 128 bits of the SHA-512 of the UTF-8 text.
     */
    public static String hashSha512First128(String text) {
        try {
            final byte[] hash = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(Arrays.copyOf(hash, 16));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getRandomUpperLowerNumeric(int length) {
        final char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = UPPER_LOWER_NUMERIC[RANDOM.nextInt(UPPER_LOWER_NUMERIC.length)];
        }
        return new String(out);
    }

    /**
     * Bit number bit of the descriptor read as a big-endian number (bit 0 is the lowest bit of
     * the last byte); bits beyond the descriptor are not set.
     */
    public static boolean isBitSet(int bit, byte[] descriptor) {
        final int index = descriptor.length - 1 - bit / 8;
        return bit >= 0 && index >= 0 && (descriptor[index] & (1 << (bit % 8))) != 0;
    }
}
