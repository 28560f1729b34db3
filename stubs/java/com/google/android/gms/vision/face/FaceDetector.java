// Stand-in for Google Mobile Vision's FaceDetector (play-services-vision, not served). NO face detection is
// available here: like the real detector without its native model, it reports itself not operational
// and finds no faces.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public class FaceDetector extends Detector<Face> {

    public static final int FAST_MODE = 0;
    public static final int ALL_CLASSIFICATIONS = 1;

    private FaceDetector() {
    }

    @Override
    public boolean isOperational() {
        return false;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        return new SparseArray<>();
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
