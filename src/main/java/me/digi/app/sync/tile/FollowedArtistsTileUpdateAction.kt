/*
 * Keeps one tile per followed artist under a single parent tile, in step with the current list of
 * followed artists. run builds a fresh tile for each followed artist and matches stored artist
 * tiles to them by the actor id held in each tile's search filter. It then refreshes matched tiles
 * from their artist, deletes stored tiles for artists no longer followed and inserts tiles for new
 * ones. The tiles are ordered by last update time, the parent takes its count and image from the
 * result, and the parent is saved first so its id can go into each child's parentId.
 */
package me.digi.app.sync.tile

import java.util.Collections
import me.digi.app.BaseApplication
import me.digi.app.database.ContentItemHelper
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Actor
import me.digi.app.database.entity.Tile
import me.digi.app.database.entity.TileDao
import me.digi.app.database.subentity.TileDetails
import me.digi.app.screens.search.filter.DatePeriodFilterItem
import me.digi.app.screens.search.filter.KeywordFilterItem
import me.digi.app.screens.search.filter.SearchFilterItem
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.search.filter.ZActorIdFilterItem
import me.digi.app.screens.search.filter.ZActorRole
import me.digi.app.util.TileUpdateUtils
import me.digi.app3.R

class FollowedArtistsTileUpdateAction(val databaseHelper: DatabaseHelper) : Runnable {

    override fun run() {
        val contentItemHelper = databaseHelper.contentItemHelper

        val tileDao = databaseHelper.tileHelper.dao as TileDao
        // get the top-level followed artists tile. If there is none, create one.
        val allTile = TileUpdateUtils.getOrCreateTile(tileDao, Enums.TileType.FOLLOWED_ARTISTS_ALL, ::createFollowedArtistsTile)

        // follow artist list
        val followedArtists = databaseHelper.actorHelper.getFollowedArtists()
        // Every followed artist gets a new unsaved tile here, including its count query. Only
        // those with no stored match are inserted; the rest serve only as keys for matching.
        val allEmptyTiles = mutableListOf<Tile>()
        // For example, with stored tiles for artists 1 and 2 and followed artists 2 and 3, tile 2
        // is kept and refreshed, tile 1 is deleted and a new tile for 3 is inserted.
        followedArtists.forEach { artist ->
            allEmptyTiles.add(createFollowedArtistTile(artist, contentItemHelper))
        }
        // get existing
        val existingTileItems = tileDao.queryBuilder()
            .where(TileDao.Properties.TileType.eq(Enums.TileType.FOLLOWED_ARTIST.id))
            .list()
        // followed artist tiles matched with existing tiles. Artist tiles should be alredy in database.
        val matchedTileItems = existingTileItems.filter { containsArtistId(allEmptyTiles, it) }
        // artist tiles which they are not matched.
        val unmatchedTileItems = existingTileItems.filter { !containsArtistId(allEmptyTiles, it) }
        // tiles which they should be inserted in database.
        val newTileItems =
            allEmptyTiles.filter { !containsArtistId(matchedTileItems, it) && !containsArtistId(unmatchedTileItems, it) }

        // Update currently saved tiles if necessary. Check artist name, image ...
        matchedTileItems.forEach { tileItem ->
            updateFollowedArtistTile(tileItem, tileActor(tileItem, followedArtists), contentItemHelper)
        }

        // Only kept and new tiles get a position; deleted tiles are left out of the order and the
        // parent count.
        val mergedTileItems = mutableListOf<Tile>().apply {
            addAll(matchedTileItems)
            addAll(newTileItems)
        }

        // New tiles are stamped when built, and refreshed tiles are stamped afterwards. So a
        // refreshed tile stamped at 1005 normally sorts ahead of a new one stamped at 1000.
        sortTileItems(mergedTileItems)

        // commitTransaction saves the parent first so it has an id to copy into each child's
        // parentId; if that id stays null, no child write happens.
        val db = tileDao.database

        // Commit everything in one transation
        val commitTransaction = {
            tileDao.insertOrReplace(allTile)
            allTile.id?.let { allTileId ->
                mergedTileItems.forEach { tileItem ->
                    tileItem.parentId = allTileId
                }

                // All three child writes share one transaction: if any of them throws,
                // setTransactionSuccessful is skipped and endTransaction discards them together.
                try {
                    db.beginTransaction()
                    tileDao.updateInTx(matchedTileItems)
                    tileDao.insertInTx(newTileItems)
                    tileDao.deleteInTx(unmatchedTileItems)

                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }

        // The parent shows the number of artist tiles and the image of whichever tile sorted
        // first.
        allTile.itemCount = mergedTileItems.size.toLong()
        if(mergedTileItems.size > 0) {
            allTile.resources = mergedTileItems[0].resources
        }
        commitTransaction()
    }

    private fun containsArtistId(currentList: List<Tile>, tile: Tile): Boolean {
        // Ids are compared with ==, so two tiles that both lack an actor id item match through
        // null equals null.
        return currentList.firstOrNull { current ->
            current.actorIdFilterItem()?.actorId == tile.actorIdFilterItem()?.actorId
        } != null
    }

    private fun Tile.actorIdFilterItem(): ZActorIdFilterItem? {
        // Returns null when the tile has no details, no search filter, or a filter without an
        // actor id item.
        return details?.searchFilter?.actorIdFilterItem()
    }


    /**
     * Finds the followed artist whose id equals the tile's filtered actor id, and returns null for
     * a null tile, an empty list or no match.
     */
    private fun tileActor(tile: Tile?, followedArtists: List<Actor>): Actor? {
        if (tile == null || followedArtists.isEmpty())
            return null

        // The id item must report isFiltered before its id is looked up among the artists.
        tile.actorIdFilterItem()?.let { tileActorIdFilterItem ->
            if (tileActorIdFilterItem.isFiltered) {
                followedArtists.forEach { actor ->
                    if (actor.id == tileActorIdFilterItem.actorId) {
                        return actor
                    }
                }
            }
        }

        return null
    }

    private fun createFollowedArtistTile(
        followedArtist: Actor,
        contentItemHelper: ContentItemHelper
    ): Tile {
        return Tile().apply {
            serviceGroup = Enums.ServiceGroup.ENTERTAINMENT
            serviceType = followedArtist.serviceType
            tileType = Enums.TileType.FOLLOWED_ARTIST
            createdDate = System.currentTimeMillis()
            updatedDate = System.currentTimeMillis()
            resources = followedArtist.details.mediaResource
            title = followedArtist.name
            positionIndex = 0
            details = TileDetails().apply {
                searchFilter = SearchFilter(arrayListOf<SearchFilterItem>().apply {
                    add(KeywordFilterItem())
                    add(ServiceGroupFilterItem(Enums.ServiceGroup.ENTERTAINMENT))
                    // The artist is filtered as AUTHOR, and this actor id is the key that
                    // containsArtistId compares.
                    add(ZActorIdFilterItem(followedArtist.id, ZActorRole.AUTHOR))
                    add(DatePeriodFilterItem())
                })
            }
            // This runs after details is assigned, so the count uses this tile's own filter.
            itemCount = contentItemHelper.getCount(details.searchFilter).toLong()
        }
    }

    /**
     * Passed as the factory to getOrCreateTile. IS_ADDED is set only when the tile type is marked
     * as added by default.
     */
    private fun createFollowedArtistsTile(): Tile {
        return Tile().apply {
            title = BaseApplication.context().resources.getString(R.string.contentArtists)
            positionIndex = 0
            serviceGroup = Enums.ServiceGroup.ENTERTAINMENT
            tileType = Enums.TileType.FOLLOWED_ARTISTS_ALL

            if (Enums.TileType.FOLLOWED_ARTISTS_ALL.isAddedByDefault) {
                addFlags(Tile.Flag.IS_ADDED)
            }
        }
    }

    private fun updateFollowedArtistTile(
        tileItem: Tile,
        followedArtist: Actor?,
        contentItemHelper: ContentItemHelper
    ) {
        // A matched tile whose artist cannot be resolved keeps its old title, image, count and
        // updatedDate, and that date then sets its sort position.
        followedArtist ?: return
        with(tileItem) {
            updatedDate = System.currentTimeMillis()
            resources = followedArtist.details.mediaResource
            title = followedArtist.name
            // The count is recomputed from the tile's stored filter, not from a freshly built one.
            itemCount = contentItemHelper.getCount(tileItem.details.searchFilter).toLong()
        }
    }

    private fun sortTileItems(tiles: MutableList<Tile>) {
        // Newest updatedDate first: comparing other to one reverses the natural order, so 1005
        // comes before 1000.
        Collections.sort(tiles) { one, other ->
            other.updatedDate.compareTo(one.updatedDate)
        }

        tiles.forEachIndexed { index, item ->
            item.positionIndex = index
        }
    }

}
