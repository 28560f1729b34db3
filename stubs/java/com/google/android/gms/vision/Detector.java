// Stand-in for Google Mobile Vision's Detector (com.google.android.gms:play-services-vision, not served).
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    /**
     * Kept only to be released; unlike the library, whose receiveFrame feeds it detections,
     * nothing here calls it.
     */
    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
