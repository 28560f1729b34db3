/*
 * Guard helpers that throw NullPointerException for null references and IllegalArgumentException
 * for false conditions, and hand back the checked value as non-null so callers can use it
 * directly.
 */
package me.digi.app.util

object Preconditions {
    fun <T: Any> checkNotNull(reference: T): T {
        return reference ?: throw NullPointerException()
    }
    fun <T: Any> checkNotNull(reference: T?, errorMessage: String): T {
        if(reference == null) {
            throw NullPointerException(errorMessage)
        }
        return reference
    }

    @JvmStatic
    fun checkArgument(expression: Boolean, errorMessage: Any) {
        if(!expression) {
            throw IllegalArgumentException(errorMessage.toString())
        }
    }
}
