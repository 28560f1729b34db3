/*
 * Describes a content query: its search filter, eager or lazy Rx streams of items and tiles from a
 * possibly null DatabaseHelper, a label and flags.
 */
package me.digi.app.screens.contents

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.SearchFilter
import rx.Observable

interface ContentQueryVM {

    fun searchFilter(): SearchFilter

    fun query(databaseHelper: DatabaseHelper?): Observable<ContentItemsAndTiles>
    fun queryLazy(databaseHelper: DatabaseHelper?): Observable<LazyContentItemsAndTiles>

    fun label(): String?

    fun includesTiles(): Boolean
    fun isTileQuery(): Boolean
    fun hasParentSearch(): Boolean
    fun isFiltered(): Boolean
}
