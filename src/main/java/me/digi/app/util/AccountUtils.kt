/*
 * Helpers that relate accounts to content items, service groups and the discovered service
 * catalogue. The sync and deprecation methods both load every account from the repository and
 * match it to a service whose serviceId equals the account's serviceType id, skipping accounts
 * with no match. updateSyncTypeWithPolicy writes back only the accounts whose sync type changed,
 * and detectDeprecatedServices reports what it finds as a sticky EventBus event.
 */
package me.digi.app.util

import me.digi.app.database.AccountRepository
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.ContentItem
import me.digi.app.networks.argon.discovery.model.CompleteServiceModel
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.jfsmodels.SyncType
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmStatic

object AccountUtils {

    @JvmStatic
    fun associatedAccounts(
        databaseHelper: DatabaseHelper,
        contentItems: List<ContentItem>
    ): Set<Account> {

        // Content items whose account id finds no account are dropped, and the set collapses items
        // that share an account.
        return contentItems.mapNotNull { databaseHelper.accountHelper.queryById(it.accountId) }.toSet()
    }

    @JvmStatic
    fun forEachServiceGroup(accounts: List<Account>, action: (Enums.ServiceGroup) -> Unit) {
        // Each distinct service group is passed to action once, in the order it first appears.
        accounts.map { it.serviceGroup }.toSet().forEach { action(it) }
    }

    @JvmStatic
    fun financeAccounts(accounts: List<Account>): List<Account> =
        accounts.filter { it.serviceGroup == Enums.ServiceGroup.FINANCE }

    @JvmStatic
    fun updateSyncTypeWithPolicy(accountRepository: AccountRepository, services: List<CompleteServiceModel>) {
        accountRepository.all().let { accounts ->
            accounts.mapNotNull { account ->

                val service = services.firstOrNull { it.service.serviceId == account.serviceType.id } ?: return@mapNotNull null
                val syncPolicy = service.service.syncPolicy

                // A manual-only policy forces MANUAL; otherwise only an account still on DEFAULT
                // changes, becoming AUTO, so a DEFAULT account whose service has no policy ends up
                // AUTO while AUTO or MANUAL accounts stay as they are.
                if (syncPolicy?.isManualOnly() == true && account.syncType != SyncType.MANUAL) {
                    account.apply { this.syncType = SyncType.MANUAL }
                    return@mapNotNull account
                } else if ((syncPolicy == null || !syncPolicy.isManualOnly()) && account.syncType == SyncType.DEFAULT) {
                    account.apply { this.syncType = SyncType.AUTO }
                    return@mapNotNull account
                }
                // Sync type left unchanged
                null
            }.takeIf { it.isNotEmpty() }?.let { accountsToUpdate -> accountRepository.insert(accountsToUpdate) }
        }
    }

    @JvmStatic
    fun detectDeprecatedServices(
        accountRepository: AccountRepository,
        services: List<CompleteServiceModel>
    ) {
        // Only accounts flagged DEPRECATED that resolve to a service count, and the event is
        // posted only when at least one distinct service is found, so later subscribers still
        // receive it.
        accountRepository.all()
            .filter { it.areFlagsSet(Account.Flag.DEPRECATED) }
            .mapNotNull { serviceFromAccount(
                it,
                services
            ) }
            .toSet()
            .takeIf { it.isNotEmpty() }
            ?.let { services -> EventBus.getDefault().postSticky(DeprecatedServicesEvent(services)) }
    }



    @JvmStatic
    fun serviceFromAccount(
        account: Account,
        services: List<CompleteServiceModel>
    ): Service? =
        services
            .map { it.service }
            .filter { it.serviceId == account.serviceType.id }
            .let { services ->
                services.find { it.providerId == account.credentials.providerId }
                    ?: services.firstOrNull { it.providerId == null }
            }
}
