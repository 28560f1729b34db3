/*
 * Implements EntityRepo with nothing behind it: every insert, update, remove and
 * triggerTableUpdated call does nothing, loadCurrent always returns null, and observable completes
 * at once without emitting any list.
 */
package me.digi.app.database

import android.database.Cursor
import rx.Observable

internal class EmptyEntityRepoImpl<T> : EntityRepo<T> {

    override val observable: Observable<List<T>>
        get() = Observable.empty()

    override fun loadCurrent(cursor: Cursor, offset: Int): T? {
        return null
    }

    override fun insert(item: T) {
    }

    override fun insert(items: Collection<T>) {
    }

    override fun update(item: T) {
    }

    override fun update(items: Collection<T>) {
    }

    override fun remove(item: T) {
    }

    override fun remove(items: List<T>) {
    }

    override fun triggerTableUpdated(items: List<T>) {
    }

}
