/*
 * Treats a resource reference as valid only when it is positive.
 */
package me.digi.app.util;

public final class ResourceUtil {

    public static boolean isValid(int resRef) {
        return resRef > 0;
    }
}
