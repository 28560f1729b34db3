/*
 * Sticky EventBus payload holding the deprecated services AccountUtils found.
 */
package me.digi.app.util

import me.digi.app.networks.argon.discovery.model.Service

data class DeprecatedServicesEvent(
    val services: Set<Service>
)
