/*
 * Plain holder of vault header fields; VaultSecureData reads its salt and iterations.
 */
package me.digi.security.domain;

public class VaultObject {
    public byte[] salt;
    public int iterations;
    public byte[] kiv;
    public byte[] div;
    public byte[] type;
    public byte[] version;
    public byte[] dataAndHash;
    public byte[] dskAndHash;
}
