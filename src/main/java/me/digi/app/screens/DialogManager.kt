/*
 * Exposes the Activity an implementing object works with.
 */
package me.digi.app.screens

import android.app.Activity

interface DialogManager {
    fun activity() : Activity
}
