/*
 * Holds a list label and a press callback as a TagInfo entry.
 */
package com.syvinor.shake.internal

internal class ActionListItem(
    val list: String,
    val onPressed: () -> Unit,

    filterCode: Int = -1,
    tag: String = ""
) : TagInfo(filterCode, 22, tag)
