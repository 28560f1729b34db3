/*
 * Lists the biometric options, with NONE meaning no biometric.
 */
package me.digi.app.screens.auth

enum class Biometrics {
    FACEID,
    FINGERPRINT,
    NONE
}
