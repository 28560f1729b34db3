// Stand-in for Google Mobile Vision's Face (play-services-vision, not served). The FaceDetector stand-in finds
// no faces, so no Face is ever made.
package com.google.android.gms.vision.face;

public class Face {

    private Face() {
    }

    public float getIsSmilingProbability() {
        return -1f; // uncomputed
    }
}
