package me.digi.security;

import java.io.IOException;

/**
 * Persists named blobs of vault data.
 */
public interface Store {

    void writeData(byte[] data, String fileName);

    byte[] readData(String fileName) throws IOException;
}
