/*
 * Panel button entry with a title and press callback, built on TagInfo.
 */
package com.syvinor.shake.internal

internal class PanelButtonItem(
    title: String,
    val onPressed: () -> Unit,
    priority: Int = -1,
    tag: String = "",
) : TagInfo(priority, 20, tag) {
    var title: String = title
        private set
}
