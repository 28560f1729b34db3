/*
 * Declares account queries on top of EntityRepo; AccountHelper answers them from the database and
 * EmptyAccountRepository with fixed empty or default results.
 */
package me.digi.app.database

import me.digi.app.database.entity.Account

interface AccountRepository: EntityRepo<Account> {
    fun all(): List<Account>

    fun firstFinanceAccount(): Account?

    fun hasFinanceAccountsFromMultipleServices(): Boolean

    fun queryById(id: String?): Account?

    fun queryByProviderId(id: String?): Account?

    fun queryByServiceGroup(group: Enums.ServiceGroup): List<Account>

    fun serviceGroups(): List<Enums.ServiceGroup>
}
