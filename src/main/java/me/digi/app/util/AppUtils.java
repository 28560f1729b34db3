/*
 * Offers a static hook whose body ignores the given runtime exception.
 */
package me.digi.app.util;

public final class AppUtils {

    public static void throwIfFailFast(RuntimeException e) {
    }
}
