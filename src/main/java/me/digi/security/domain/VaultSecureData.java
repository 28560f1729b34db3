/*
 * Holds a vault key with the salt and iteration count used to make it. Callers either pass a ready
 * key or a cleartext access key, which SecurityUtils.generateVaultKey turns into one; the
 * VaultObject form takes salt and iterations from that object. Equality and hashing go by array
 * contents.
 */
package me.digi.security.domain;

import java.util.Arrays;

import me.digi.security.SecurityUtils;

/**
 * Blueprint for data used with vaults
 */
public final class VaultSecureData {
    public final byte[] vaultKey;
    public final byte[] salt;
    public final int iterations;

    /**
     *
     * @param vaultKey the vault key part of the vault
     * @param salt salt used for the key generation
     * @param iterations Number of iterations used for the key generation
     */
    public VaultSecureData(byte[] vaultKey, byte[] salt, int iterations) {
        // Any count below 10000 throws before a field is set: 9999 fails, 10000 passes.
        if (iterations < 10000) {
            throw new IllegalArgumentException(String.format("Number of iterations can't be smaller than %d", 70000));
        }
        // Arrays are kept by reference, so changes the caller makes afterwards show through here.
        this.vaultKey = vaultKey;
        this.salt = salt;
        this.iterations = iterations;
    }

    public VaultSecureData(String cleartextAccessKey, byte[] salt, int iterations) {
        // The key is derived before the iteration check runs, so a low count still costs one
        // derivation before it throws.
        this(SecurityUtils.generateVaultKey(cleartextAccessKey, salt, iterations), salt, iterations);
    }

    /**
     * A null vaultSDO fails here with a NullPointerException.
     */
    public VaultSecureData(String cleartextAccessKey, VaultObject vaultSDO) {
        this(cleartextAccessKey, vaultSDO.salt, vaultSDO.iterations);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        VaultSecureData other = (VaultSecureData) obj;
        if (iterations != other.iterations) return false;

        // Arrays.equals compares contents, and two null arrays count as equal.
        if (!Arrays.equals(vaultKey, other.vaultKey) || !Arrays.equals(salt, other.salt)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike.
        int result = Arrays.hashCode(vaultKey);
        result = 31 * result + Arrays.hashCode(salt);
        result = 31 * result + iterations;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("vaultKey: ").append(SecurityUtils.pipeBytesToHex(vaultKey));
        sb.append("\nsalt: ").append(SecurityUtils.pipeBytesToHex(salt));
        sb.append("\niterations: ").append(iterations);
        return sb.toString();
    }
}
