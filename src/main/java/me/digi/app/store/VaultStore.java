package me.digi.app.store;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import me.digi.app.BaseApplication;
import me.digi.security.Store;

/**
 * Files are kept in the application's private internal storage through the BaseApplication
 * singleton, so it must be initialized before any read or write.
 */
public class VaultStore implements Store {

    private FileInputStream openFileInput(String name) throws FileNotFoundException {
        return BaseApplication.getInstance().openFileInput(name);
    }

    private FileOutputStream openFileOutput(String name) throws FileNotFoundException {
        return BaseApplication.getInstance().openFileOutput(name, Context.MODE_PRIVATE);
    }

    @Override
    public void writeData(byte[] data, String fileName) {
        try {
            final FileOutputStream os = openFileOutput(fileName);
            os.write(data);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] readData(String fileName) throws IOException {
        // A single read call fills at most this 5096-byte buffer, and only the bytes it reports
        // are copied out.
        final byte[] temp = new byte[5096];
        Arrays.fill(temp, (byte) 0);
        byte[] filedata = null;
        // A missing file yields null rather than an exception.
        try {
            final FileInputStream is = openFileInput(fileName);
            final int size = is.read(temp);

            filedata = new byte[size];
            System.arraycopy(temp, 0, filedata, 0, size);
            is.close();
        } catch (FileNotFoundException e) {
            // We ignore if the file is missing and return null
        }

        return filedata;
    }
}
