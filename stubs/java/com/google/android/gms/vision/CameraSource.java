// Stand-in for Google Mobile Vision's CameraSource (play-services-vision, not served): this build has no
// camera pipeline, so a CameraSource never opens a camera and never feeds frames to its detector.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;

    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** No camera here: nothing opens and no frames are fed. */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        return this;
    }

    /** Nothing is running, so there is nothing to stop. */
    public void stop() {
    }

    /** Releasing the source also releases its detector. */
    public void release() {
        detector.release();
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            if (context == null || detector == null) {
                throw new IllegalArgumentException("No context or detector supplied.");
            }
            this.detector = detector;
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            return this;
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
