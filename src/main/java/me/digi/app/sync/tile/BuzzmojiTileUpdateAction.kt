/*
 * Rebuilds the emoji tiles by collecting every distinct emoji in the user's own social posts,
 * making one child tile per emoji under a single parent tile, and syncing those children with the
 * stored ones. run drives the whole path: it extracts the emojis, builds candidate tiles, splits
 * the stored tiles into update, delete and insert sets by emoji string, fills in counts and
 * preview images, sorts by count, then writes. The parent must be saved before the children
 * because its database id becomes each child's parentId.
 */
package me.digi.app.sync.tile

import com.vdurmont.emoji.EmojiParser
import java.util.Collections
import kotlin.math.sign
import me.digi.app.BaseApplication
import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Tile
import me.digi.app.database.entity.TileDao
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.database.subentity.TileDetails
import me.digi.app.screens.search.filter.ActorFilterItem
import me.digi.app.screens.search.filter.DatePeriodFilterItem
import me.digi.app.screens.search.filter.KeywordFilterItem
import me.digi.app.screens.search.filter.SearchFilterItem
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem
import me.digi.app.util.TileUpdateUtils
import me.digi.app3.R
import me.digi.security.SecurityUtils
import timber.log.Timber

class BuzzmojiTileUpdateAction : Runnable {

    override fun run() {
        // Without a database helper the action returns at once, and no tile is read or written.
        val databaseHelper = BaseApplication.getInstance().databaseHelper ?: return

        val tileDao = databaseHelper.tileHelper.dao as TileDao
        // The parent tile is fetched or built here but is only saved at the end, inside
        // commitTransaction.
        val allTile = TileUpdateUtils.getOrCreateTile(tileDao, Enums.TileType.BUZZMOJIS_ALL, ::createBuzzmojiAllTile)

        // get all buzzed items - SocialSearchCategoryItem.ALL_MY_POSTS
        val contentEmojiUseItems = databaseHelper.contentItemHelper.getItems(
            SearchFilter(
                ServiceGroupFilterItem(
                    Enums.ServiceGroup.SOCIAL,
                    SocialSearchCategoryItem.ALL_MY_POSTS
                )
            )
        )

        // Each content item yields one list that joins the emojis extracted from its three text
        // fields; repeats within or across items are dropped by distinct below.
        val allTitleWordsOccurrence = contentEmojiUseItems.map { item ->
            EmojiParser.extractEmojis(item.text1) +
                    EmojiParser.extractEmojis(item.text2) +
                    EmojiParser.extractEmojis(item.text3)
        }

        // all emoji strings
        val allEmojis = mutableListOf<String>().apply {
            allTitleWordsOccurrence.forEach { addAll(it) }
        }.distinct()

        val allEmojiItems = mutableListOf<Tile>()
        // Each candidate's filter limits results to the user's social posts with that emoji as
        // keyword, plus actor and date-period items built with no arguments.
        allEmojis.forEach { emoji ->
            // create tile
            val tile = createBuzzmojiOneTile(emoji)
            // match filter
            tile.details.searchFilter = SearchFilter(arrayListOf<SearchFilterItem>().apply {
                add(KeywordFilterItem(emoji))
                add(ServiceGroupFilterItem(Enums.ServiceGroup.SOCIAL, SocialSearchCategoryItem.ALL_MY_POSTS))
                add(ActorFilterItem())
                add(DatePeriodFilterItem())
            })
            allEmojiItems.add(tile)
        }

        // existing buzzmoji tiles
        val existingTileItems = tileDao.queryBuilder()
            .where(TileDao.Properties.TileType.eq(Enums.TileType.BUZZMOJIS_ONE.id))
            .list()
        // Stored tiles are matched to candidates by buzzmoji string only, and a kept tile retains
        // its stored filter. For example, stored A and B with found B and C gives update B, delete
        // A and insert C.
        var tilesToUpdate = existingTileItems.filter { containsEmoji(allEmojiItems, it) }
        val tilesToDelete = existingTileItems.filter { !containsEmoji(allEmojiItems, it) }
        val tilesToInsert = allEmojiItems.filter { !containsEmoji(tilesToUpdate, it) && !containsEmoji(tilesToDelete, it) }

        val mergedTiles = mutableListOf<Tile>().apply {
            addAll(tilesToUpdate)
            addAll(tilesToInsert)
        }

        // set count and resource to tiles before loop becase we need to sort
        mergedTiles.forEach { item ->
            val filter = item.details.searchFilter
            // content item count
            item.itemCount = databaseHelper.contentItemHelper.getCount(filter).toLong()

            // set latest item resource
            item.resources = databaseHelper.contentItemHelper.getLatestItemWithImage(filter)?.resources
                ?: MediaResourceUtils.create()
        }

        // Counts and images have to be set before this call, because the order comes from
        // itemCount and the parent later takes the first tile's image.
        sortTileItems(mergedTiles)

        // Logs every merged tile, writing the emoji as the hex of its UTF-8 bytes.
        mergedTiles.forEach { ee ->
            Timber.v("Existing buzzmoji tile - emoji: %s, count: %s", SecurityUtils.bytesToHex(ee.details.buzzmoji.toByteArray()), ee.itemCount)
        }

        // commitTransaction saves the parent first so it gets an id for each child's parentId; if
        // that id stays null, none of the child updates, inserts or deletes run.
        val db = tileDao.database

        // Commit everything in one transation
        val commitTransaction = {
            tileDao.insertOrReplace(allTile)
            allTile.id?.let { allTileId ->
                mergedTiles.forEach { item ->
                    item.parentId = allTileId
                }

                // If any write throws, endTransaction runs without setTransactionSuccessful, so
                // none of the child changes persist; the parent's insertOrReplace is outside this
                // transaction.
                try {
                    db.beginTransaction()
                    tileDao.updateInTx(tilesToUpdate)
                    tileDao.insertInTx(tilesToInsert)
                    tileDao.deleteInTx(tilesToDelete)

                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }
        }

        // The parent counts emoji tiles, not posts, and shows the image of the most-used emoji.
        // With no emojis its resources are left as they were.
        allTile.itemCount = mergedTiles.size.toLong()
        if(mergedTiles.size > 0) {
            allTile.resources = mergedTiles[0].resources
        }
        commitTransaction()
    }

    private fun containsEmoji(currentList: List<Tile>, tile: Tile): Boolean {
        // Equality is a plain string comparison of buzzmoji, so ids and filters play no part in
        // the match.
        return currentList.firstOrNull { current -> current.details.buzzmoji == tile.details.buzzmoji } != null
    }

    /**
     * Builds an unsaved tile with count 0, an empty title and empty resources; the caller adds the
     * search filter, and run fills in the count, image and order later.
     */
    private fun createBuzzmojiOneTile(emoji: String): Tile {
        return Tile().apply {
            serviceGroup = Enums.ServiceGroup.NOT_SET
            tileType = Enums.TileType.BUZZMOJIS_ONE
            createdDate = System.currentTimeMillis()
            updatedDate = System.currentTimeMillis()
            resources = MediaResourceUtils.create()
            title = ""
            positionIndex = 0
            itemCount = 0
            val tileDetails = TileDetails().apply {
                buzzmoji = emoji
            }

            // everything is added by default, removed must made by user
            addFlags(Tile.Flag.IS_ADDED)
            details = tileDetails
        }
    }

    /**
     * Passed as the factory to getOrCreateTile. IS_ADDED is set only when the tile type is marked
     * as added by default.
     */
    private fun createBuzzmojiAllTile(): Tile {
        return Tile().apply {
            positionIndex = 0
            serviceGroup = Enums.ServiceGroup.SOCIAL
            tileType = Enums.TileType.BUZZMOJIS_ALL
            title = BaseApplication.context().resources.getString(R.string.contentEmojiUse)

            if (Enums.TileType.BUZZMOJIS_ALL.isAddedByDefault) {
                addFlags(Tile.Flag.IS_ADDED)
            }
        }
    }

    private fun sortTileItems(tiles: MutableList<Tile>) {
        // Orders tiles by descending itemCount: with left 3 and right 7, sign(-4) is -1 and
        // negated gives 1, so the tile with 7 comes first; equal counts give 0.
        Collections.sort(tiles) { left, right ->
            -sign((left.itemCount - right.itemCount).toDouble()).toInt()
        }

        tiles.forEachIndexed { index, item ->
            item.positionIndex = index
        }
    }

}
