package me.digi.app.screens.login;

/**
 * Interface to represent common onboarding activities
 */
public interface OnboardingScreen {
}
