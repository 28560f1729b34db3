package com.google.android.gms.vision.barcode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;


import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeDetectorTest {

    private final BarcodeDetector detector =
            new BarcodeDetector.Builder(RuntimeEnvironment.getApplication())
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build();

    @Test
    public void decodesTheQrCodeInTheFrameBitmap() throws Exception {
        String text = "app://demo.example?access_token=abc123";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }

        SparseArray<Barcode> barcodes = detector.detect(new Frame.Builder().setBitmap(bitmap).build());

        assertEquals(1, barcodes.size());
        assertEquals(text, barcodes.valueAt(0).rawValue);
    }

    @Test
    public void findsNothingInABlankImage() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);

        assertEquals(0, detector.detect(new Frame.Builder().setBitmap(bitmap).build()).size());
    }
}
