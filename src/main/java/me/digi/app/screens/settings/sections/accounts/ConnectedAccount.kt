/*
 * Two kinds of connected account, each returning its Account through account(): a plain postbox
 * account, or an account tied to a service that also carries manual-sync and reauthorization data.
 * Being sealed, a when over it can cover both cases without an else branch.
 */
package me.digi.app.screens.settings.sections.accounts

import me.digi.app.database.entity.Account
import me.digi.app.networks.argon.discovery.model.Authorization
import me.digi.app.networks.argon.discovery.model.ReAuthType
import me.digi.app.networks.argon.discovery.model.Security
import me.digi.app.screens.auth.AuthorizableService
import me.digi.app.screens.login.State

sealed class ConnectedAccount {
    abstract fun account(): Account

    class PostboxAccount(val account: Account) : ConnectedAccount() {
        override fun account() = account
    }

    class AccountWithService(val account: Account, val isManualSyncOnly: Boolean, val reAuthType: ReAuthType, displayName: String, sourceId: Int,
                             serviceId: Int, serviceName: String, providerId: Int?, providerName: String?, state: State,
                             authorization: Authorization?, security: Security) : ConnectedAccount() {
        /**
         * Built once at construction; the service fields are kept only here, not as properties of
         * this class.
         */
        val authorizableService = AuthorizableService(displayName, sourceId, serviceId, serviceName, providerId, providerName, state, authorization, security)
        override fun account() = account
    }
}
