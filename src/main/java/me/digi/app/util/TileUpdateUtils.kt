/*
 * Returns the single stored tile of a given type. It creates one through the supplied callback
 * when none exists and deletes the extras when several do, so repeated calls converge on one row
 * per type.
 */
package me.digi.app.util

import me.digi.app.database.Enums
import me.digi.app.database.entity.Tile
import me.digi.app.database.entity.TileDao

object TileUpdateUtils {
    fun getOrCreateTile(dao: TileDao, type: Enums.TileType, creator:() -> Tile): Tile {
        val query = dao.queryBuilder().where(TileDao.Properties.TileType.eq(type.id))
        return when(val count = query.buildCount().count()) {
            // The creator's tile is returned as is, because this function doesn't insert it;
            // saving it is left to the creator or the caller.
            0L -> {
                creator.invoke()
            }
            1L -> {
                query.unique()
            }
            else -> {
                // Keep the first tile of this type and delete the duplicates
                query.listLazy().use {
                    // The second query keeps this tile's id and deletes every other row of the
                    // type. For example, with three rows of the type, only the first listed
                    // survives. Entities already loaded stay attached to the session.
                    val tile = it[0]
                    dao.queryBuilder().where(
                            TileDao.Properties.TileType.eq(type.id),
                            TileDao.Properties.Id.notEq(tile.id)
                    ).buildDelete().executeDeleteWithoutDetachingEntities()
                    tile
                }
            }
        }
    }
}
