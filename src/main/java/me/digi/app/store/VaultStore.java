/*
 * Saves and loads whole byte arrays as app-private files, reaching the file system through the
 * application instance from BaseApplication. writeData replaces the named file's contents with the
 * given bytes, while readData reads the whole file back into one array.
 */
package me.digi.app.store;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import me.digi.app.BaseApplication;
import me.digi.security.Store;

public class VaultStore implements Store {

    private FileInputStream openFileInput(String name) throws FileNotFoundException {
        return BaseApplication.getInstance().openFileInput(name);
    }

    private FileOutputStream openFileOutput(String name) throws FileNotFoundException {
        return BaseApplication.getInstance().openFileOutput(name, Context.MODE_PRIVATE);
    }

    @Override
    public void writeData(byte[] data, String fileName) {
        // Any failure, whether opening, writing or closing, is caught below and only printed, so
        // callers are never told that a write did not happen.
        try {
            final FileOutputStream os = openFileOutput(fileName);
            try {
                os.write(data);
                os.flush();
            } finally {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] readData(String fileName) throws IOException {
        // Reads go through this 5096-byte buffer, and only the bytes each read reports
        // are copied out.
        final byte[] temp = new byte[5096];
        Arrays.fill(temp, (byte) 0);
        byte[] filedata = null;
        try {
            final FileInputStream is = openFileInput(fileName);
            try {
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int size;
                while ((size = is.read(temp)) != -1) {
                    bos.write(temp, 0, size);
                }
                filedata = bos.toByteArray();
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            // We ignore if the file is missing and return null
        }

        // Null means the file does not exist; an existing empty file gives an empty array, because
        // the loop ends at once and toByteArray still runs. Other IOExceptions from read or close
        // reach the caller.
        return filedata;
    }
}
