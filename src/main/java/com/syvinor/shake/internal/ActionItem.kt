/*
 * Pairs a title, settable only inside the class, with a press callback.
 */
package com.syvinor.shake.internal

internal class ActionItem(
    title: String,
    val onPressed: () -> Unit,
    id: Int = -1,
    tag: String = ""
) : TagInfo(id, 23, tag) {

    var title: String = title
        private set
}
