/*
 * Wraps a type-descriptor byte array and answers whether a given flag number is set in it by
 * passing both to SecurityUtils.isBitSet; the int constants are the flag numbers callers pass to
 * isSet and isNotSet.
 */
package me.digi.security.domain;

import me.digi.security.SecurityUtils;

public class FileConfig {

    @Deprecated
    public static final int ENCODING_ALGORITHM_JSON = 1;
    @Deprecated
    public static final int ENCODING_ALGORITHM_JSONH = 2;
    @Deprecated
    public static final int ENCRYPTION_ALGORITHM_DEFAULT = 3;
    @Deprecated
    public static final int ENCRYPTION_ALGORITHM_USER = 4;

    public static final int COMPRESSION_ALGORITHM_GZIP = 0;

    public static final int DATA_ENCRYPTED_WITH_AES256 = 6;

    public static final int VAULT_ENCRYPTED_WITH_AES256_AND_PBKDF2 = 7;
    public static final int JSON_SIGNATURE = 9;

    /**
     * Kept as the caller's array reference, not a copy, so later changes to that array change what
     * isSet reports.
     */
    private final byte[] typeDesciptor;

    public FileConfig(byte[] typeDesciptor) {
        this.typeDesciptor = typeDesciptor;
    }

    public boolean isSet(int type) {
        return SecurityUtils.isBitSet(type, typeDesciptor);
    }

    public boolean isNotSet(int type) {
        return !isSet(type);
    }
}
