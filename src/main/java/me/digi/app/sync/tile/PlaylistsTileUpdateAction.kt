/*
 * Rebuilds the playlist tiles that sit under one parent tile of type PLAYLISTS_ALL, using the
 * stored playlist collections as the source. run builds a fresh tile for each collection and
 * matches these to the stored PLAYLIST tiles by the collection id held in each tile's service
 * group filter item. Stored tiles with a match are refreshed, stored tiles without one are
 * deleted, and collections with no stored tile are inserted. The kept and new tiles are ordered
 * newest first and give the parent its count and image. The parent is saved first so that its id
 * can be written into each child, and then all child changes go in one transaction.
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

class PlaylistsTileUpdateAction(val databaseHelper: DatabaseHelper) : Runnable {

    override fun run() {
        val tileDao = databaseHelper.tileHelper.dao as TileDao

        // This is the parent tile; createPlaylistsAllTile is handed over as the factory to build
        // it.
        val playlistsTile = TileUpdateUtils.getOrCreateTile(tileDao, Enums.TileType.PLAYLISTS_ALL, ::createPlaylistsAllTile)

        val playlistCollections = databaseHelper.collectionHelper
            .queryByCollectionType(Enums.CollectionType.PLAYLIST)

        // These tiles exist only in memory at this point, and they serve both as match keys and as
        // the rows to insert.
        val remotePlaylistTiles = playlistCollections.map {
            createPlaylistTile(it)
        }
        val currentTiles = tileDao.queryBuilder()
            .where(TileDao.Properties.TileType.eq(Enums.TileType.PLAYLIST.id))
            .list()

        // Each stored tile lands in exactly one of update or delete. Example: stored ids {A, B}
        // and collections {B, C} give update [B], delete [A] and insert [C].
        val tilesToUpdate = currentTiles.filter { remotePlaylistTiles.holds(it) }
        val tilesToDelete = currentTiles.filter { !remotePlaylistTiles.holds(it) }
        val tilesToInsert = remotePlaylistTiles.filter {
            !tilesToUpdate.holds(it) &&
                !tilesToDelete.holds(it)
        }

        // Stored rows are refreshed in place so they keep their ids, and the fresh tile for the
        // same collection is dropped.
        tilesToUpdate.forEach { this.updatePlaylistTile(it, it.tilePlaylist(playlistCollections)) }

        val allTiles = tilesToUpdate.plus(tilesToInsert).toMutableList()

        allTiles.sortTiles()

        val database = tileDao.database

        playlistsTile.itemCount = allTiles.size.toLong()
        // After sorting, index 0 is the most recently updated child, so its image becomes the
        // parent's. With no children the parent gets count 0 but keeps its old resources.
        if(allTiles.isNotEmpty()) playlistsTile.resources = allTiles[0].resources

        // insert parent tile to have it id set
        tileDao.insertOrReplace(playlistsTile)
        // Without an id no child can point at the parent, so nothing about the children is
        // written.
        if(playlistsTile.id == null) return

        // update parentId
        allTiles.forEach { it.parentId = playlistsTile.id }

        // If any step throws, endTransaction runs without the success mark and all three child
        // changes roll back together, but the parent row saved above stays.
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
        // Both ids are nullable, so two tiles that both lack a collection id also count as a
        // match.
        it.serviceGroupFilterItem()?.collectionId == tile.serviceGroupFilterItem()?.collectionId
    }

    private fun Tile.serviceGroupFilterItem() = this.details?.searchFilter?.serviceGroupFilterItem()

    /**
     * This returns null for an empty list or when no collection has the tile's id, and
     * updatePlaylistTile then leaves the tile unchanged.
     */
    private fun Tile.tilePlaylist(playlists: List<Collection>) : Collection? {
        if(playlists.isEmpty()) return null
        return this.serviceGroupFilterItem()?.let {
            item -> playlists.firstOrNull { it.id == item.collectionId }
        }
    }

    /**
     * The collection id put into the service group filter item below is what holds uses to
     * recognise this tile on the next run.
     */
    private fun createPlaylistTile(playlist: Collection) = Tile().apply {
        this.serviceGroup = Enums.ServiceGroup.ENTERTAINMENT
        this.serviceType = playlist.serviceType
        this.tileType = Enums.TileType.PLAYLIST

        this.createdDate = System.currentTimeMillis()
        this.updatedDate = System.currentTimeMillis()

        this.resources = playlist.resources
        this.title = playlist.title

        // used for sorting tiles
        this.positionIndex = 0

        this.itemCount = playlist.itemCount.toLong()
        this.addFlags(Tile.Flag.IS_ADDED)

        // playlist details
        this.details.isFollowing = playlist.details?.isFollowing
        this.details.link = playlist.details?.link

        val mutableList: ArrayList<SearchFilterItem> = ArrayList()
        val serviceGroupFilterItem: ServiceGroupFilterItem = ServiceGroupFilterItem(Enums.ServiceGroup.ENTERTAINMENT)
        serviceGroupFilterItem.setCollectionId(playlist)
        serviceGroupFilterItem.collectionLabel = playlist.title

        mutableList.add(KeywordFilterItem())
        mutableList.add(serviceGroupFilterItem)
        mutableList.add(ActorFilterItem())
        mutableList.add(DatePeriodFilterItem())

        this.details.searchFilter = SearchFilter(mutableList)
    }

    private fun updatePlaylistTile(tile: Tile, playlist: Collection?) {
        // If no collection is found, the tile keeps all its stored values, including its old
        // updatedDate, which affects where it sorts.
        if(playlist == null) return

        tile.updatedDate = System.currentTimeMillis()

        tile.resources = playlist.resources
        tile.title = playlist.title

        tile.itemCount = playlist.itemCount.toLong()

        // playlist details
        tile.details.isFollowing = playlist.details?.isFollowing
        tile.details.link = playlist.details?.link
    }

    // create general tile
    internal fun createPlaylistsAllTile() = Tile().apply {
        this.title = BaseApplication.context().resources.getString(R.string.contentPlaylists)
        this.positionIndex = 0
        this.serviceGroup = Enums.ServiceGroup.ENTERTAINMENT
        this.tileType = Enums.TileType.PLAYLISTS_ALL

        // The parent gets IS_ADDED only when its tile type says so by default, while child tiles
        // always get it.
        if (Enums.TileType.PLAYLISTS_ALL.isAddedByDefault()) {
            this.addFlags(Tile.Flag.IS_ADDED)
        }
    }

    /**
     * This orders tiles by newest updatedDate first and then renumbers positionIndex from 0.
     * Example: dates 100, 300 and 200 become 300, 200, 100 with indexes 0, 1 and 2.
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
