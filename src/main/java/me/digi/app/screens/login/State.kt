/*
 * Lifecycle states for a service, covering connection progress and onboarding selection.
 */
package me.digi.app.screens.login

enum class State {
    CONNECTION_NOT_ATTEMPTED,
    CONNECTING,
    CONNECTED,
    RECONNECTED,
    LAST_ATTEMPT_FAILED,
    SELECTED,
    UNSELECTED
}
