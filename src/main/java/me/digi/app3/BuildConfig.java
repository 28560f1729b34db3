package me.digi.app3;

/** The build constants that the code reads, as the Android build generates them. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "me.digi.app3";
}
