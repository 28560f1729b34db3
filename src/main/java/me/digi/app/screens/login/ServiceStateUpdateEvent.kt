/*
 * Carries a service whose state changed, with a skipOnCancel flag that defaults to false.
 */
package me.digi.app.screens.login

import me.digi.app.screens.auth.AuthorizableService

data class ServiceStateUpdateEvent(
        val service: AuthorizableService,
        val skipOnCancel: Boolean = false
)
