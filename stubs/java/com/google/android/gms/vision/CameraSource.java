// Stand-in for Google Mobile Vision's CameraSource (play-services-vision, not served): this build has no
// camera pipeline, so a CameraSource never opens a camera and never feeds frames to its detector.
package com.google.android.gms.vision;

import android.content.Context;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;

    private CameraSource() {
    }

    /** Nothing is running, so there is nothing to stop. */
    public void stop() {
    }

    public static class Builder {

        public Builder(Context context, Detector<?> detector) {
            if (context == null || detector == null) {
                throw new IllegalArgumentException("No context or detector supplied.");
            }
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
            return new CameraSource();
        }
    }
}
