// Stands in for the maker's SDK class me.digi.sdk.utilities.crypto.ByteTransformer.
package me.digi.sdk.utilities.crypto;

public final class ByteTransformer {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteTransformer() {
    }

    /**
     * Lower-case hex, two characters per byte.
     */
    public static String hexStringFromBytes(byte[] bytes) {
        final char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
