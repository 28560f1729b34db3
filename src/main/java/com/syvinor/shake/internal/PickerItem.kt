/*
 * Plain value holder for a picker entry; icon and text each come as an Int field and a direct
 * value, and every field has a default.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable

data class PickerItem(
    val id: Int = 0,
    val icon: Int? = null,
    val iconValue: Drawable? = null,
    val key: String? = null,
    val text: Int? = null,
    val textValue: String? = null,
    val tag: String? = null,
)
