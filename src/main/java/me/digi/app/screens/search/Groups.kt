/*
 * Groups builds the list of search groups once, from the accounts passed to the constructor. It
 * always starts with a NOT_SET entry. It then adds one entry for each other non-null service
 * group, and for FINANCE one more entry for each finance account. Callers use accountsHaveChanged
 * to decide when to build a new Groups.
 */
package me.digi.app.screens.search

import me.digi.app.database.Enums
import me.digi.app.database.entity.Account
import me.digi.app.screens.search.model.Group
import me.digi.app.util.AccountUtils

class Groups(val accounts: List<Account>) {
    private val groups: List<Group> = availableGroups(accounts)

    private fun availableGroups(accounts: List<Account>): List<Group> {
        val groups = ArrayList<Group>()
        groups.add(Group(Enums.ServiceGroup.NOT_SET, null))
        AccountUtils.forEachServiceGroup(accounts) { group ->
            if (group != null && group != Enums.ServiceGroup.NOT_SET) {
                groups.add(Group(group, null))
                if (group === Enums.ServiceGroup.FINANCE) {
                    AccountUtils.financeAccounts(accounts).forEach { account -> groups.add(Group(Enums.ServiceGroup.FINANCE, account)) }
                }
            }
        }
        return groups
    }

    fun accountsHaveChanged(newAccounts: List<Account>): Boolean {
        // A change is reported when the sizes differ or when some new account is missing from the
        // stored list, so the same accounts in another order count as unchanged.
        return accounts.size != newAccounts.size || !accounts.containsAll(newAccounts)
    }

    fun groups(): List<Group> {
        return groups
    }
}
