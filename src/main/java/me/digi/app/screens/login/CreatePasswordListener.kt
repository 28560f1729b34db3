/*
 * Callback receiving the password once the user has confirmed it.
 */
package me.digi.app.screens.login

interface CreatePasswordListener {
    fun handleCreatePassword(password: String)
}
