/*
 * Object with no members; the package shows it belongs to onboarding screens.
 */
package me.digi.app.screens.auth

object ReLaunchOnboardingInOriginalTaskEvent
