/*
 * Data for a heading row; code 11 makes the adapter use HeadingViewHolder.
 */
package com.syvinor.shake.internal

internal class HeadingItem(
    val iconRes: Int? = null,
    val text: String = "",
    code: Int = -1,
    tag: String = ""
) : TagInfo(code, 11, tag)
