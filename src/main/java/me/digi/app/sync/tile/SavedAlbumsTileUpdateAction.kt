/*
 * Rebuilds the tiles for saved music albums under a single SAVED_ALBUMS_ALL parent tile. Only
 * MUSIC_ALBUM collections carrying the IS_SAVED flag count. A fresh tile is built per album and
 * matched to the stored SAVED_ALBUM tiles by the collection id in the service group filter item.
 * Matched stored tiles are refreshed, unmatched ones are deleted, and albums with no stored tile
 * are inserted. The surviving tiles are sorted newest first and set the parent's count and image.
 * The parent is saved before the children so they can take its id, and then the children are
 * written in one transaction.
 */
package me.digi.app.sync.tile

import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Collection
import me.digi.app.database.entity.Tile
import me.digi.app.database.entity.TileDao
import me.digi.app.screens.search.filter.ActorFilterItem
import me.digi.app.screens.search.filter.DatePeriodFilterItem
import me.digi.app.screens.search.filter.KeywordFilterItem
import me.digi.app.screens.search.filter.SearchFilterItem
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.util.TileUpdateUtils
import me.digi.app3.R

class SavedAlbumsTileUpdateAction(val databaseHelper: DatabaseHelper) : Runnable {

    override fun run() {
        val tileDao = databaseHelper.tileHelper.dao as TileDao

        // createSavedAlbumsTile is passed as the factory for the parent tile.
        val savedAlbumsTile = TileUpdateUtils.getOrCreateTile(tileDao, Enums.TileType.SAVED_ALBUMS_ALL, ::createSavedAlbumsTile)

        // An album that has lost its IS_SAVED flag drops out here, so its tile ends up in
        // tilesToDelete.
        val savedAlbumCollections = databaseHelper.collectionHelper
            .queryByTypeAndFlag(Enums.CollectionType.MUSIC_ALBUM, Collection.CollectionFlag.IS_SAVED)

        val remoteSavedAlbumTiles = savedAlbumCollections.map { createSavedAlbumTile(it) }

        val currentTiles = tileDao.queryBuilder()
            .where(TileDao.Properties.TileType.eq(Enums.TileType.SAVED_ALBUM.id))
            .list()

        // Together the update and delete lists split currentTiles with no overlap. Example: stored
        // {A, B} against saved {A, C} gives update [A], delete [B] and insert [C].
        val tilesToUpdate = currentTiles.filter { remoteSavedAlbumTiles.holds(it) }
        val tilesToDelete = currentTiles.filter { !remoteSavedAlbumTiles.holds(it) }
        val tilesToInsert = remoteSavedAlbumTiles.filter {
            !tilesToUpdate.holds(it) &&
                !tilesToDelete.holds(it)
        }

        // The stored row is kept and refreshed, while the fresh tile for the same album is only
        // used for matching.
        tilesToUpdate.forEach { this.updateSavedAlbumTile(it, it.tileSavedAlbum(savedAlbumCollections)) }

        val allTiles = tilesToUpdate.plus(tilesToInsert).toMutableList()

        allTiles.sortTiles()

        val database = tileDao.database

        savedAlbumsTile.itemCount = allTiles.size.toLong()
        // The first tile after sorting is the newest, so its resources become the parent's image.
        // An empty list leaves the old image and sets the count to 0.
        if(allTiles.isNotEmpty()) savedAlbumsTile.resources = allTiles[0].resources

        // insert parent tile to have its id set
        tileDao.insertOrReplace(savedAlbumsTile)
        // Children cannot get a parentId without this id, so the method stops before writing any
        // of them.
        if(savedAlbumsTile.id == null) return

        // update parentId
        allTiles.forEach { it.parentId = savedAlbumsTile.id }

        // Update, insert and delete commit together or not at all, because endTransaction in
        // finally rolls back unless setTransactionSuccessful was reached.
        try {
            database.beginTransaction()
            tileDao.updateInTx(tilesToUpdate)
            tileDao.insertInTx(tilesToInsert)
            tileDao.deleteInTx(tilesToDelete)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    // true if any tile of the list points to the same collection as the given tile
    private fun List<Tile>.holds(tile: Tile) = this.any {
        // Comparison is on nullable ids, so tiles that both have no collection id are treated as
        // the same album.
        it.serviceGroupFilterItem()?.collectionId == tile.serviceGroupFilterItem()?.collectionId
    }

    private fun Tile.serviceGroupFilterItem() = this.details?.searchFilter?.serviceGroupFilterItem()

    /**
     * This yields null when the list is empty or holds no album with the tile's collection id.
     */
    private fun Tile.tileSavedAlbum(savedAlbums: List<Collection>) : Collection? {
        if(savedAlbums.isEmpty()) return null
        return this.serviceGroupFilterItem()?.let {
                item -> savedAlbums.firstOrNull { it.id == item.collectionId }
        }
    }

    /**
     * The collection id stored in the filter item is the key that holds matches on in later runs.
     */
    private fun createSavedAlbumTile(savedAlbum: Collection) = Tile().apply {
        this.serviceGroup = Enums.ServiceGroup.ENTERTAINMENT
        this.serviceType = savedAlbum.serviceType
        this.tileType = Enums.TileType.SAVED_ALBUM

        this.createdDate = System.currentTimeMillis()
        this.updatedDate = System.currentTimeMillis()

        this.resources = savedAlbum.resources
        this.title = savedAlbum.title
        this.subtitle = savedAlbum.subtitle

        // used for sorting tiles
        this.positionIndex = 0

        this.itemCount = savedAlbum.itemCount.toLong()
        this.addFlags(Tile.Flag.IS_ADDED)

        val mutableList: ArrayList<SearchFilterItem> = ArrayList()
        val serviceGroupFilterItem = ServiceGroupFilterItem(Enums.ServiceGroup.ENTERTAINMENT)
        serviceGroupFilterItem.setCollectionId(savedAlbum)
        serviceGroupFilterItem.collectionLabel = savedAlbum.title

        mutableList.add(KeywordFilterItem())
        mutableList.add(serviceGroupFilterItem)
        mutableList.add(ActorFilterItem())
        mutableList.add(DatePeriodFilterItem())

        this.details.searchFilter = SearchFilter(mutableList)
    }

    private fun updateSavedAlbumTile(tile: Tile, savedAlbum: Collection?) {
        // A missing album leaves the tile untouched, including its updatedDate.
        if(savedAlbum == null) return

        tile.updatedDate = System.currentTimeMillis()

        tile.resources = savedAlbum.resources
        tile.title = savedAlbum.title

        // Only the date, resources, title and count are refreshed here, so the subtitle stays as
        // it was when the tile was created.
        tile.itemCount = savedAlbum.itemCount.toLong()
    }

    // create general tile
    internal fun createSavedAlbumsTile() = Tile().apply {
        this.title = BaseApplication.context().resources.getString(R.string.contentSavedAlbums)
        this.positionIndex = 0
        this.serviceGroup = Enums.ServiceGroup.ENTERTAINMENT
        this.tileType = Enums.TileType.SAVED_ALBUMS_ALL

        // IS_ADDED is added to the parent only if its tile type is added by default.
        if (Enums.TileType.SAVED_ALBUMS_ALL.isAddedByDefault()) {
            this.addFlags(Tile.Flag.IS_ADDED)
        }
    }

    /**
     * This sorts by updatedDate, newest first, and then sets positionIndex to each tile's place.
     * Example: dates 50, 70 and 60 become 70, 60, 50 at positions 0, 1 and 2.
     */
    private fun MutableList<Tile>.sortTiles() {
        this.sortWith(Comparator { one: Tile, another: Tile ->
            another.updatedDate.compareTo(one.updatedDate)
        })

        this.forEachIndexed { index, tile ->
            tile.positionIndex = index
        }
    }
}
