/*
 * Callback reporting a source being selected or deselected.
 */
package me.digi.app.screens.onboarding

import me.digi.app.screens.login.SingleServiceVM

fun interface SourceSelectedListener {
    fun sourceSelectionChanged(source: SingleServiceVM, isSelected: Boolean)
}
