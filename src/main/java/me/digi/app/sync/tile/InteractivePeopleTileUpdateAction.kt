/*
 * Rebuilds the social "interactive people" parent tile and one child tile per person returned by
 * actorHelper's interactive-people query. run builds fresh candidate child tiles, then matches
 * them by personId against stored INTERACTIVE_PERSON tiles to decide which to update, add or
 * remove. It fills item, comment and like counts on every kept or new child, then ranks them by
 * comment count. The parent is saved first because its generated id becomes each child's parentId.
 * The child writes then run in a single transaction.
 */
package me.digi.app.sync.tile

import me.digi.app.BaseApplication
import me.digi.app.database.CommentHelper
import me.digi.app.database.ContentItemHelper
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums.ServiceGroup
import me.digi.app.database.Enums.TileType
import me.digi.app.database.SearchFilter
import me.digi.app.database.TileHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.entity.ContentItemDao
import me.digi.app.database.entity.Tile
import me.digi.app.database.entity.TileDao
import me.digi.app.database.subentity.TileDetails
import me.digi.app.screens.search.filter.DatePeriodFilterItem
import me.digi.app.screens.search.filter.KeywordFilterItem
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.search.filter.ZActorIdFilterItem
import me.digi.app.screens.search.filter.ZActorRole
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem
import me.digi.app.service.social.Social
import me.digi.app.util.TileUpdateUtils
import me.digi.app3.R
import me.digi.jfsmodels.social.MediaResource
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition
import timber.log.Timber
import java.util.Collections
import kotlin.math.sign

class InteractivePeopleTileUpdateAction constructor(val databaseHelper: DatabaseHelper) :
    Runnable {

    override fun run() {

        val contentItemHelper = databaseHelper.contentItemHelper
        val commentHelper = databaseHelper.commentHelper
        val tileHelper: TileHelper = databaseHelper.tileHelper
        val actorHelper = databaseHelper.actorHelper
        val tileDao: TileDao = tileHelper.dao as TileDao
        val interactivePeopleTile: Tile = TileUpdateUtils.getOrCreateTile(
            tileDao, TileType.INTERACTIVE_PEOPLE, this::createInteractivePeopleTile
        )

        val interactivePeople = actorHelper.queryInteractivePeople().list()
        val interactivePeopleTiles = interactivePeople.distinct().map { actor ->
            val alias = actor.alias
            // Each candidate's search filter matches the user's social posts on which this actor
            // is the commenter.
            val tile = createInteractivePersonTile(alias, actor.details.mediaResource)
            tile.details = TileDetails().apply {
                personId = actor.id
                personName = actor.label()
                personServiceId = actor.serviceType.id
                searchFilter = SearchFilter(
                    mutableListOf(
                        KeywordFilterItem(),
                        ServiceGroupFilterItem(ServiceGroup.SOCIAL, SocialSearchCategoryItem.ALL_MY_POSTS),
                        ZActorIdFilterItem(actor.id, ZActorRole.COMMENTER),
                        DatePeriodFilterItem()
                    )
                )
            }
            tile
        }

        val allCurrentInteractivePersonTiles = tileHelper.queryByType(TileType.INTERACTIVE_PERSON)

        // Kept tiles are the stored rows, not the fresh candidates, so their title, resources and
        // search filter stay as stored. Only counts, position and parentId are rewritten.
        val tilesToUpdate =
                allCurrentInteractivePersonTiles.filter { tile -> interactivePeopleTiles.holds( tile) }

        // Stored person tiles whose personId matches no current interactive person are deleted in
        // the transaction below.
        val tilesToRemove =
                allCurrentInteractivePersonTiles.filterNot { tile -> interactivePeopleTiles.holds( tile) }

        // Only candidates whose personId matches no stored tile become inserts.
        val tilesToAdd =
                interactivePeopleTiles.filter { tile ->
                    !tilesToUpdate.holds( tile) && !tilesToRemove.holds( tile)
                }

        // `+` returns a new ArrayList, which sortTiles reorders in place. The update and add lists
        // keep their own order.
        val allTiles = tilesToUpdate + tilesToAdd // Build new ordering
        for (tile in allTiles) {
            // Counts the content items matched by the tile's stored filter, i.e. posts this person
            // commented on.
            tile.itemCount = contentItemHelper.getCount(tile.details.searchFilter)
        }

        for (tile in allTiles) {
            tile.details.totalCommentsOnUserPostsByPerson =
                numberOfCommentsByActorOnUsersPosts(commentHelper, tile.details.personId)
        }

        for (tile in allTiles) {
            tile.details.totalPersonPostsLikedByUser =
                queryLikedContentItemsOfActor(contentItemHelper, tile.details.personId)
        }

        sortTiles(allTiles)

        for (tile in allTiles) {
            Timber.v(
                "Existing tile - person: %s, commented posts: %s, liked posts: %s",
                tile.details.personName,
                tile.details.totalCommentsOnUserPostsByPerson,
                tile.details.totalPersonPostsLikedByUser
            )
        }

        val database = tileDao.database
        val itemCountForInteractivePeopleAll = allTiles.size
        interactivePeopleTile.itemCount = itemCountForInteractivePeopleAll.toLong()

        // With no children, totalUserPostsCommentedOn and resources keep their previous values.
        // Otherwise the count is the distinct union of every child's matching items: for example,
        // A matches {1,2} and B matches {2,3}, giving 3.
        if (itemCountForInteractivePeopleAll > 0) {
            interactivePeopleTile.details.totalUserPostsCommentedOn =
                allTiles.map {
                    contentItemHelper.getItems(it.details.searchFilter)
                }.flatten().distinct().size
            // After sorting, index 0 is the person with the most comments, so the parent shows
            // their images.
            interactivePeopleTile.resources = allTiles[0].resources
        }


        tileDao.insertOrReplace(interactivePeopleTile)
        // Without a parent id the children cannot be linked, so none of them are written.
        if (interactivePeopleTile.id == null) { // insert failed
            return
        }

        // Inserted and kept tiles alike get this parentId.
        for (tile in allTiles) {
            tile.parentId = interactivePeopleTile.id
        }

        // If any step throws, endTransaction runs without the success mark and the whole batch is
        // rolled back.
        try {
            database.beginTransaction()
            tileHelper.update(tilesToUpdate)
            tileHelper.insert(tilesToAdd)
            tileHelper.remove(tilesToRemove)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Tiles count as the same person when personId is equal; no other field is compared.
     */
    private fun List<Tile>.holds( tile: Tile) =
        any { it.details.personId == tile.details.personId }


    /**
     * Counts distinct content items posted by this actor whose flag bits include IS_LIKED.
     * PropertyCondition appends the text to the column, giving "FLAGS_VALUE & v = v". With v = 4,
     * flags 6 match (6 & 4 = 4) and flags 3 do not (3 & 4 = 0).
     */
    private fun queryLikedContentItemsOfActor( contentItemHelper: ContentItemHelper, actorId: String): Int {
        val builder: QueryBuilder<ContentItem> =
            contentItemHelper.dao.queryBuilder().distinct()
        val flag = Social.Flag.IS_LIKED
        val yAndCondition: String = " & " + flag.value() + " = " + flag.value()
        builder.where(
            ContentItemDao.Properties.ActorId.eq(actorId),
            WhereCondition.PropertyCondition(
                ContentItemDao.Properties.FlagsValue,
                yAndCondition
            )
        )
        return builder.build().list().size
    }



    /**
     * The comparator returns minus the sign of the difference, giving descending order: 5 against
     * 2 yields -1, so 5 comes first. Ties return 0 and keep their order, since Collections.sort is
     * stable. Positions are then renumbered 0 to n-1.
     */
    private fun sortTiles(allTiles: List<Tile>) {
        // Most comments first
        Collections.sort(allTiles, Comparator { u, v ->
            -sign((u.details.totalCommentsOnUserPostsByPerson - v.details.totalCommentsOnUserPostsByPerson).toDouble())
                .toInt()
        })
        for (i in allTiles.indices) {
            allTiles[i].positionIndex = i
        }
    }


    /**
     * Passed to getOrCreateTile as the factory for the parent tile. It is added by default only
     * when the tile type says so.
     */
    private fun createInteractivePeopleTile(): Tile  {
        val interactivePeopleTile = Tile().apply {
            positionIndex = 0
            serviceGroup = ServiceGroup.SOCIAL
            tileType = TileType.INTERACTIVE_PEOPLE
            title = BaseApplication.context().resources.getString(R.string.contentCommenters)
            if (TileType.INTERACTIVE_PEOPLE.isAddedByDefault()) {
                addFlags(Tile.Flag.IS_ADDED)
            }
        }
        return interactivePeopleTile
    }



    /**
     * T is the query alias for the comment table, and the ? is bound to actorId. A comment counts
     * only if it is by this actor and on a content item whose author has an Account row, i.e. one
     * of the user's own posts.
     */
    private fun numberOfCommentsByActorOnUsersPosts(
        commentHelper: CommentHelper,
        actorId: String
    ): Long {
        val builder =
            commentHelper.dao.queryBuilder()

        builder.where(
            WhereCondition.StringCondition(
                "T.\"CONTENT_ITEM_ID\" in (\n"
                        + "            SELECT content_item.id\n"
                        + "            From Content_item\n"
                        + "            JOIN Account ON account.actor_id = content_item.actor_id\n"
                        + "    ) AND T.\"ACTOR_ID\" = ?", actorId
            )
        )
        return builder.buildCount().count()
    }



    /**
     * Builds a bare child tile with zero count and position and both timestamps set to now. The
     * caller attaches details, and run fills in the counts and position.
     */
    private fun createInteractivePersonTile( name: String, resources: ArrayList<MediaResource>): Tile {
        val tile = Tile()
        tile.tileType = TileType.INTERACTIVE_PERSON
        tile.createdDate = System.currentTimeMillis()
        tile.updatedDate = System.currentTimeMillis()
        tile.resources = resources
        tile.title = name
        tile.positionIndex = 0
        tile.itemCount = 0
        return tile
    }

}
