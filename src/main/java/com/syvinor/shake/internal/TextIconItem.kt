/*
 * Holds an optional icon resource and optional text, with fixed id -1 and an empty tag.
 */
package com.syvinor.shake.internal

internal class TextIconItem(
    val iconRes: Int? = null,
    text: String? = null
) : TagInfo(-1, 0, "") {

    var text: String? = text
        private set
}
