/*
 * Builds the content query for a single tile. A parent tile yields its child tiles, and any other
 * tile yields the content items matched by its own search filter. query returns eager lists and
 * queryLazy returns a LazyList wrapper. Both run the database read inside fromCallable, so it
 * happens only on subscription. Both return an empty Observable when no database helper is given.
 */
package me.digi.app.screens.contents

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Tile
import org.greenrobot.greendao.query.LazyList
import rx.Observable

class TileQueryVM(
        val tile: Tile,

        //Used for checking whether the parent scope is filtered
        var parentQuery: ContentQueryVM
) : ContentQueryVM {

    override fun searchFilter(): SearchFilter {
        // Falls back to a fresh SearchFilter when the tile has none, so callers of this method
        // never receive null.
        return tile.details.searchFilter ?: SearchFilter()
    }

    override fun isFiltered(): Boolean {
        return true
    }

    override fun isTileQuery(): Boolean {
        return true
    }

    override fun includesTiles(): Boolean {
        return tile.tileType.parentTile
    }

    override fun query(databaseHelper: DatabaseHelper?): Observable<ContentItemsAndTiles> {
        if (databaseHelper == null) {
            // An empty Observable completes without emitting, so subscribers get no result rather
            // than an error.
            return Observable.empty<ContentItemsAndTiles>()
        }
        var query: Observable<ContentItemsAndTiles>
        if (tile.tileType.parentTile) {
            query = Observable.fromCallable<MutableList<Tile>> {
                // For a parent tile, the result carries the children as tiles and an empty item
                // list.
                databaseHelper.tileHelper.getChildrenTilesOf(tile.id)
            }.map { tiles ->
                val ict = ContentItemsAndTiles(emptyList())
                ict.tiles = tiles
                ict
            }
        } else {
            query = Observable.fromCallable {
                // This passes the tile's raw searchFilter, which may be null, not the non-null
                // fallback from searchFilter().
                databaseHelper.contentItemHelper.getItemsWithDetails(tile.details.searchFilter)
            }.map { contentItems -> ContentItemsAndTiles(contentItems) }
        }
        return query
    }

    override fun queryLazy(databaseHelper: DatabaseHelper?): Observable<LazyContentItemsAndTiles> {
        if (databaseHelper == null) {
            return Observable.empty<LazyContentItemsAndTiles>()
        }

        var query: Observable<LazyContentItemsAndTiles>
        if (tile.tileType.parentTile) {
            query = Observable.fromCallable<MutableList<Tile>> {
                databaseHelper.tileHelper.getChildrenTilesOf(tile.id)
            }.map { tiles ->
                val ict = LazyContentItemsAndTiles()
                ict.tiles = tiles
                ict
            }
        } else {
            query = Observable.fromCallable {
                // A LazyList is handed on as is, so its rows are loaded as the list is read, not
                // all at once here.
                databaseHelper.contentItemHelper
                        .getItemsAsLazyList(tile.details.searchFilter)
            }.map { lazyList -> LazyContentItemsAndTiles(lazyList) }
        }
        return query
    }

    override fun hasParentSearch(): Boolean {
        // This is the only use of parentQuery: it defers to whether the enclosing scope is
        // filtered.
        return parentQuery.isFiltered()
    }

    override fun label(): String? {
        return null
    }
}
