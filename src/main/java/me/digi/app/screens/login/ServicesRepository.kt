/*
 * Helpers that copy a service's state onto matching list items and test the states held by lists
 * of service items.
 */
package me.digi.app.screens.login

import me.digi.app.screens.auth.AuthorizableService

/**
 * Matching uses the passed service's equality against each item, so every item it equals receives
 * the new state.
 */
fun updateVMState(services: List<SingleServiceVM>, authorizableService: AuthorizableService) {
    services.filter { authorizableService == it }.forEach {
        it.state = authorizableService.state
    }
}

/**
 * Flattens each entry's values and checks only SingleServiceVM items; true when at least one has
 * the given state.
 */
fun existsServiceWithState(servicesList: Collection<ServicesVM>, state: State) =
        servicesList.flatMap { it.values() }.filterIsInstance<SingleServiceVM>().firstOrNull { it.state == state } != null

/**
 * An empty list gives false; otherwise true only when no item differs from the given state.
 */
fun allWithState(servicesList: List<SingleServiceVM>, state: State) = if (servicesList.isEmpty()) false else !servicesList.any { it.state != state }
