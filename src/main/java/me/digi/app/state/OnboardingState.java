package me.digi.app.state;

import android.content.Context;

public enum OnboardingState {
	NONE, // Initial / default state (no user)
	NEW_USER, // User selected "new user" screen - to know we should send 'new' on register
	EXISTING_USER_DEFAULT, // Library was closed and user is viewing initial login screen
	EXISTING_USER_SELECT, // User has clicked on 'forgot library name link' to select library from list
	FINISHED; // Onboarding process is done - user has viewed onboarding slider

	private static final String PREFIX = "me.digi.app3.state.OnboardingState.";
	private static final String CURRENT_STATE = PREFIX + "CURRENT_STATE";

	/**
	 * States are stored by name. valueOf throws IllegalArgumentException for an unknown name, so
	 * renaming a constant breaks values already saved.
	 */
	public static OnboardingState currentState(Context context) {
		String stateName = SharedPrefs.get(context).getString(CURRENT_STATE, NONE.name());
		return OnboardingState.valueOf(stateName);
	}

	public static void moveTo(Context context, OnboardingState newState) {
		SharedPrefs.get(context).edit().putString(CURRENT_STATE, newState.toString()).apply();
	}

	// When signing in or signing out - meta should be 'existing'
	public static String userTypeMeta(Context context) {

		OnboardingState currentState = currentState(context);

		return (currentState == NEW_USER) ? "new" : "existing";
	}
}
