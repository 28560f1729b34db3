/*
 * Backs EntityRepo with a greenDAO AbstractDao: each batch write runs in one DAO transaction and
 * then pushes the same items to a subject, whose shared stream is observable. Single-item
 * overloads wrap the item in a list and reuse the batch path.
 */
package me.digi.app.database

import android.database.Cursor
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.InternalQueryDaoAccess
import rx.Observable
import rx.subjects.BehaviorSubject

class EntityRepoImpl<T, K> internal constructor(
        val dao: AbstractDao<T, K>
) : EntityRepo<T> {

    /**
     * A BehaviorSubject replays the last pushed list to each new subscriber and emits nothing
     * before the first write.
     */
    private val subject = BehaviorSubject.create<List<T>>()

    override fun insert(item: T) {
        insert(listOf(item))
    }

    override fun insert(items: Collection<T>) {
        dao.insertOrReplaceInTx(items)
        // Copied into an ArrayList because triggerTableUpdated takes a List, not a Collection.
        triggerTableUpdated(ArrayList(items))
    }

    override fun update(item: T) {
        update(listOf(item))
    }

    override fun update(items: Collection<T>) {
        dao.updateInTx(items)
        triggerTableUpdated(ArrayList(items))
    }

    override fun remove(item: T) {
        remove(listOf(item))
    }

    override fun remove(items: List<T>) {
        dao.deleteInTx(items)
        triggerTableUpdated(items)
    }

    override val observable: Observable<List<T>>
        get() = subject.share()

    override fun loadCurrent(cursor: Cursor, offset: Int): T? {
        return InternalQueryDaoAccess(dao).loadCurrent(cursor, offset, true)
    }

    override fun triggerTableUpdated(items: List<T>) {
        subject.onNext(items)
    }
}
