/*
 * Base list item with a string id and priority, defaulting to empty and -1.
 */
package com.syvinor.shake.internal

internal open class IdentifiedItem(
    val id: String = "",
    val priority: Int = -1,
)
