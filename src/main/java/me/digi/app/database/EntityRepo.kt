/*
 * Declares single and batch insert, update and remove on top of CursorMapper row loading, plus a
 * list observable and triggerTableUpdated.
 */
package me.digi.app.database

import rx.Observable

interface EntityRepo<T> : CursorMapper<T> {

    val observable: Observable<List<T>>

    fun insert(item: T)

    fun insert(items: Collection<T>)

    fun update(item: T)

    fun update(items: Collection<T>)

    fun remove(item: T)

    fun remove(items: List<T>)

    fun triggerTableUpdated(items: List<T>)
}
