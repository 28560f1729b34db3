/*
 * Unwraps one layer: a RuntimeException with a cause yields that cause, and anything else is
 * returned unchanged.
 */
package me.digi.app.util;

public class ExceptionUtils {

    public static Throwable unpackRuntimeException(Throwable error) {
        if (error instanceof RuntimeException && error.getCause() != null) {
            return error.getCause();
        } else {
            return error;
        }
    }
}
