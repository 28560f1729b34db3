/*
 * Answers account queries on the greenDAO account table. EntityRepo operations go to the given
 * EntityRepoImpl, and the queries here share that instance's dao, so both work on one table.
 * Single-row queries return null when nothing matches.
 */
package me.digi.app.database

import me.digi.app.database.entity.Account
import me.digi.app.database.entity.AccountDao

import org.greenrobot.greendao.AbstractDao

class AccountHelper(private val delegate: EntityRepoImpl<Account, String>): AccountRepository, EntityRepo<Account> by delegate {

    private val dao: AbstractDao<Account, String> = delegate.dao

    override fun all(): List<Account> {
        return dao.queryBuilder().list()
    }

    /**
     * limit(1) keeps unique() to at most one row, so several finance accounts give one of them
     * instead of an exception.
     */
    override fun firstFinanceAccount(): Account? {
        return dao.queryBuilder()
            .where(AccountDao.Properties.ServiceGroup.eq(Enums.ServiceGroup.FINANCE.id))
            .limit(1)
            .unique()
    }

    /**
     * Reads every finance account and counts distinct serviceType values: types A, A give false,
     * types A, B give true, and no finance accounts give false.
     */
    override fun hasFinanceAccountsFromMultipleServices(): Boolean {
        val accounts = dao.queryBuilder()
            .where(AccountDao.Properties.ServiceGroup.eq(Enums.ServiceGroup.FINANCE.id))
            .list()

        val uniqueServices = accounts.map { it.serviceType }.toSet()
        return uniqueServices.size > 1
    }

    override fun queryById(id: String?): Account? {
        return dao.queryBuilder()
            .where(AccountDao.Properties.Id.eq(id))
            .unique()
    }

    override fun queryByProviderId(id: String?): Account? {
        return dao.queryBuilder()
            .where(AccountDao.Properties.ProviderId.eq(id))
            .unique()
    }

    override fun queryByServiceGroup(group: Enums.ServiceGroup): List<Account> {
        return dao.queryBuilder()
            .where(AccountDao.Properties.ServiceGroup.eq(group.id))
            .list()
    }

    /**
     * Loads every account into memory; the distinct groups keep their order of first appearance.
     */
    override fun serviceGroups(): List<Enums.ServiceGroup> {
        return all()
            .map { it.serviceGroup }
            .toSet()
            .toList()
    }
}
