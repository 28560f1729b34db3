package me.digi.app.util

import java.lang.ref.WeakReference

/**
 * Wraps the given object in a weak reference and returns a holder
 * for it.
 *
 * @param value The object to be held
 */
fun <T> weak(value: T) = WeakRefHolder(
    WeakReference(value)
)
