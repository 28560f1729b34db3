// Stand-in for Google Mobile Vision's BarcodeDetector (play-services-vision, not served): decodes the QR
// codes in a Frame's bitmap with ZXing.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.Collections;

public class BarcodeDetector extends Detector<Barcode> {

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        // Formats left at 0 (the default when setBarcodeFormats is never called) find nothing
        // here, whereas in the library 0 is ALL_FORMATS and detects every supported format.
        if ((formats & Barcode.QR_CODE) == 0) {
            return barcodes;
        }
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result[] results = new QRCodeMultiReader()
                    .decodeMultiple(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            for (int i = 0; i < results.length; i++) {
                barcodes.append(i, new Barcode(results[i].getText()));
            }
        } catch (NotFoundException e) {
            // no QR code in this frame
        }
        return barcodes;
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
