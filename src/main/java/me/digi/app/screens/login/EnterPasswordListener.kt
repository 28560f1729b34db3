/*
 * Receives the password the user entered on the login screen.
 */
package me.digi.app.screens.login

interface EnterPasswordListener {

    fun handlePassword(password: String)
}
