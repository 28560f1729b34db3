/*
 * Small string helpers for null-or-empty checks, stripping underscore and at-sign characters, and
 * substituting a default.
 */
package me.digi.app.util

object StringUtils {
    @JvmStatic
    fun isEmpty(vararg s: CharSequence?): Boolean {
        // This is true only when every argument is null or empty, and with no arguments at all it
        // is also true.
        return !s.any { !isEmpty(it)}
    }

    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean {
        return str == null || str.isEmpty()
    }

    @JvmStatic
    fun removeInvalidJfsCharacters(input: String) = "[_@]".toRegex().replace(input, "")

    @JvmStatic
    fun defaultIfEmptyOrUknown(text: String?, defaultText: String): String = if(text == null || text == "" || text == "unknown") defaultText else text
}
