/*
 * Abstract EntityRepo that forwards every call, the observable included, to a delegate repo, while
 * also holding a DAO of its own for subclasses or callers to query.
 */
package me.digi.app.database

import android.database.Cursor
import org.greenrobot.greendao.AbstractDao
import rx.Observable

abstract class GenericEntityHelper<T, K>(
        @JvmField val dao: AbstractDao<T, K>,
        private val delegate: EntityRepo<T>
) : EntityRepo<T> {

    override fun insert(item: T) = delegate.insert(item)

    override fun insert(items: Collection<T>) = delegate.insert(items)

    override fun update(item: T) = delegate.update(item)

    override fun update(items: Collection<T>) = delegate.update(items)

    override fun remove(item: T) = delegate.remove(item)

    override fun remove(items: List<T>) = delegate.remove(items)

    override fun loadCurrent(cursor: Cursor?, offset: Int): T? = delegate.loadCurrent(cursor, offset)

    override fun triggerTableUpdated(items: List<T>) = delegate.triggerTableUpdated(items)

    override val observable: Observable<List<T>>
        get() = delegate.observable
}
