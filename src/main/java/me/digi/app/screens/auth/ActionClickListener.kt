/*
 * Callback that a list row uses to report that a source was tapped.
 */
package me.digi.app.screens.auth

interface ActionClickListener {
    fun action(source: ViewData.Source)
}
