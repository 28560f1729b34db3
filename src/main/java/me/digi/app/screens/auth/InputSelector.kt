/*
 * Names which passcode field an error belongs to, or none.
 */
package me.digi.app.screens.auth

enum class InputSelector {
    NONE,
    FIRST,
    SECOND
}
