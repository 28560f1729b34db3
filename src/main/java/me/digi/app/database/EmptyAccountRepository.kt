/*
 * Stands in as an AccountRepository without a database. List queries return empty lists and the
 * multiple-services check returns false. Single-account lookups return a new default Account,
 * never null, whatever id is passed. EntityRepo operations, including the observable, are
 * forwarded to an EmptyEntityRepoImpl.
 */
package me.digi.app.database

import android.database.Cursor

import me.digi.app.database.entity.Account

import rx.Observable

class EmptyAccountRepository: AccountRepository {
    private val delegate = EmptyEntityRepoImpl<Account>()

    override fun all(): List<Account> {
        return emptyList()
    }

    /**
     * Callers get a non-null Account with default field values, so their null checks never fire;
     * queryById and queryByProviderId behave the same way.
     */
    override fun firstFinanceAccount(): Account? {
        return Account()
    }

    override fun hasFinanceAccountsFromMultipleServices(): Boolean {
        return false
    }

    override fun queryById(id: String?): Account? {
        return Account()
    }

    override fun queryByProviderId(id: String?): Account? {
        return Account()
    }

    override fun queryByServiceGroup(group: Enums.ServiceGroup): List<Account> {
        return emptyList()
    }

    override fun serviceGroups(): List<Enums.ServiceGroup> {
        return emptyList()
    }

    override val observable: Observable<List<Account>>
        get() = delegate.observable

    /**
     * Writes pass straight to the delegate; this class itself keeps none of the items.
     */
    override fun insert(items: Collection<Account>) {
        delegate.insert(items)
    }

    override fun insert(item: Account) {
        delegate.insert(item)
    }

    override fun loadCurrent(cursor: Cursor, offset: Int): Account? {
        return delegate.loadCurrent(cursor, offset)
    }

    override fun remove(items: List<Account>) {
        delegate.remove(items)
    }

    override fun remove(item: Account) {
        delegate.remove(item)
    }

    override fun triggerTableUpdated(items: List<Account>) {
        delegate.triggerTableUpdated(items)
    }

    override fun update(items: Collection<Account>) {
        delegate.update(items)
    }

    override fun update(item: Account) {
        delegate.update(item)
    }
}
