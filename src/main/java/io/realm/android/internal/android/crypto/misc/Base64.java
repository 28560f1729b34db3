/*
 * Thin wrappers over Android's Base64 that encode and decode with NO_WRAP, which means no line
 * breaks.
 */
package io.realm.android.internal.android.crypto.misc;

public class Base64 {
    public static String to(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] from(String data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
