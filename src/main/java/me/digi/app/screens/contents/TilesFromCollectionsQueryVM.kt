/*
 * Lists tiles of one type drawn from a fixed set of collection ids, with no content items and an
 * empty search filter. query reads the tiles when subscribed. queryLazy reuses query and moves its
 * tile list into a lazy container, so both variants share one database path. Instances are
 * Serializable.
 */
package me.digi.app.screens.contents

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Tile
import rx.Observable
import java.io.Serializable

class TilesFromCollectionsQueryVM(
    val tileType: Enums.TileType,
    private val collectionIds: List<String>
) : ContentQueryVM, Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable across builds while the
         * field layout stays compatible.
         */
        private const val serialVersionUID: Long = 7802532371830157540
    }

    override fun searchFilter(): SearchFilter {
        return SearchFilter()
    }

    override fun isFiltered(): Boolean {
        return true
    }

    override fun isTileQuery(): Boolean {
        return true
    }

    override fun includesTiles(): Boolean {
        return true
    }

    override fun query(databaseHelper: DatabaseHelper?): Observable<ContentItemsAndTiles> {
        if (databaseHelper == null) {
            return Observable.empty<ContentItemsAndTiles>()
        }
        val query: Observable<ContentItemsAndTiles>
        query = Observable.fromCallable<MutableList<Tile>> {
            databaseHelper.tileHelper
                .getTilesFromCollectionsOfType(tileType, collectionIds)
        }.map { tiles ->
            val ict = ContentItemsAndTiles(emptyList())
            ict.tiles = tiles
            ict
        }
        return query
    }

    override fun queryLazy(databaseHelper: DatabaseHelper?): Observable<LazyContentItemsAndTiles> {
        // The null-helper case passes through here too: query returns empty, so map never runs.
        return query(databaseHelper).map { tiles ->
            val ict = LazyContentItemsAndTiles()
            ict.tiles = tiles.tiles
            ict
        }
    }

    override fun hasParentSearch(): Boolean {
        // Always false, because this query has no parent scope to consult.
        return false
    }

    override fun label(): String? {
        return null
    }

}
