/*
 * Runs a content search described by a SearchFilter and returns either the matching content items
 * or, when the filter only names a service group, that group's added top-level tiles, never both.
 * query and queryLazy follow the same path and differ only in whether items arrive as a list with
 * details or as a greenDAO LazyList. Both return an empty Observable when no database helper is
 * given. Database work sits in fromCallable, so it runs on whatever scheduler the subscriber
 * chooses.
 */
package me.digi.app.screens.contents

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.database.TileHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.entity.Tile
import org.greenrobot.greendao.query.LazyList
import rx.Observable

class SearchQueryVM(
  private val searchFilter: SearchFilter = SearchFilter(),
  private val label: String? = null
) : ContentQueryVM {

  override fun searchFilter(): SearchFilter = searchFilter

  override fun isFiltered(): Boolean = searchFilter.isFiltered

  override fun hasParentSearch(): Boolean = false

  override fun label(): String? = label

  /**
   * Tiles are included exactly when the filter is service-group-only, which is the case in which
   * query fills the tiles and leaves the items empty.
   */
  override fun includesTiles(): Boolean = searchFilter.isServiceGroupOnlyFilter

  override fun isTileQuery(): Boolean = false

  private fun tilesObservable(
    serviceGroup: Enums.ServiceGroup,
    tileHelper: TileHelper
  ): Observable<List<Tile>> {
    // The tile lookup is deferred until subscription instead of running when the Observable is
    // built.
    return Observable.fromCallable {
      tileHelper.getAddedTopLevelTilesFor(serviceGroup)
    }
  }

  override fun query(databaseHelper: DatabaseHelper?): Observable<ContentItemsAndTiles> {
    if (databaseHelper == null) {
      // The empty Observable completes without emitting, so subscribers get no result rather than
      // an empty one.
      return Observable.empty()
    }
    val isServiceGroupFilter = searchFilter.isServiceGroupOnlyFilter
    val contentItemsObservable = if (isServiceGroupFilter) {
      Observable.just(emptyList<ContentItem>())
    } else {
      Observable.fromCallable {
        databaseHelper.contentItemHelper.getItemsWithDetails(searchFilter)
      }
    }
    val tilesObservable = if (isServiceGroupFilter) {
      tilesObservable(searchFilter.serviceGroup(), databaseHelper.tileHelper)
    } else {
      Observable.just(emptyList<Tile>())
    }
    // Each source emits one value, so zip emits a single ContentItemsAndTiles that pairs them.
    return Observable.zip(
      contentItemsObservable,
      tilesObservable,
      { contentItems, tiles ->
        ContentItemsAndTiles(contentItems).apply {
          this.tiles = tiles
        }
      }
    )
  }

  override fun queryLazy(databaseHelper: DatabaseHelper?): Observable<LazyContentItemsAndTiles> {
    if (databaseHelper == null) {
      return Observable.empty()
    }
    val isServiceGroupFilter = searchFilter.isServiceGroupOnlyFilter
    val contentItemsObservable = if (isServiceGroupFilter) {
      Observable.just(emptyList<ContentItem>())
    } else {
      Observable.fromCallable {
        databaseHelper.contentItemHelper.getItemsAsLazyList(searchFilter)
      }
    }
    val tilesObservable = if (isServiceGroupFilter) {
      tilesObservable(searchFilter.serviceGroup(), databaseHelper.tileHelper)
    } else {
      Observable.just(emptyList<Tile>())
    }
    return Observable.zip(
      contentItemsObservable,
      tilesObservable,
      { lazyContentItems, tiles ->
        LazyContentItemsAndTiles(lazyContentItems as? LazyList<ContentItem>).apply {
          this.tiles = tiles
        }
      }
    )
  }

}
