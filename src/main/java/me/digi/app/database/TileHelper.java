/*
 * Reads and deletes tile rows through the dao inherited from GenericEntityHelper. Most list
 * queries sort by position ascending, with newer tiles first among equal positions. Top-level
 * tiles are those with no parent id. Some readers call detachAll first so that fresh rows are
 * loaded. Account tiles are found by account id, and added tiles by a bitwise test on the flags
 * column written as raw SQL.
 */
package me.digi.app.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.digi.app.database.entity.Account;
import me.digi.app.database.entity.Tile;
import me.digi.app.database.entity.TileDao;

import org.greenrobot.greendao.query.WhereCondition;

public class TileHelper extends GenericEntityHelper<Tile, Long> {

    public TileHelper(TileDao dao) {
        super(dao, new EntityRepoImpl<>(dao));
    }

    public void deleteAllNonAccountTiles() {
        // Both notEq conditions apply together, so only tiles that are neither account nor finance
        // account tiles are deleted. Entities already loaded stay attached in the session.
        dao.queryBuilder()
                .where(TileDao.Properties.TileType.notEq(Enums.TileType.ACCOUNT_TILE.id))
                .where(TileDao.Properties.TileType.notEq(Enums.TileType.FINANCE_ACCOUNT.id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public Tile queryById(Long id) {
        return id == null ? null :
                dao.queryBuilder()
                        .where(TileDao.Properties.Id.eq(id))
                        .limit(1)
                        .unique();
    }

    public List<Tile> queryByType(Enums.TileType tileType) {
        // A null type gives an empty list and runs no query.
        return tileType == null ? new ArrayList<>() :
                dao.queryBuilder()
                        .where(TileDao.Properties.TileType.eq(tileType.id))
                        .list();
    }

    public List<Tile> getAllTopLevelTiles() {
        // Clearing the identity scope makes the list be built from fresh rows rather than from
        // cached tile instances.
        dao.detachAll();
        return dao.queryBuilder().orderAsc(TileDao.Properties.PositionIndex).orderDesc(TileDao.Properties.CreatedDate)
                .where(TileDao.Properties.ParentId.isNull())
                .list();
    }

    public List<Tile> getChildrenTilesOf(long parentTileId) {
        return  dao.queryBuilder().orderAsc(TileDao.Properties.PositionIndex).orderDesc(TileDao.Properties.CreatedDate)
                .where(TileDao.Properties.ParentId.eq(parentTileId))
                .list();
    }

    public List<Tile> getTilesFromCollectionsOfType(Enums.TileType tileType, List<String> collectionIds) {
        List<Tile> tiles = dao.queryBuilder().orderAsc(TileDao.Properties.PositionIndex).orderDesc(TileDao.Properties.CreatedDate)
                .where(TileDao.Properties.TileType.eq(tileType.id))
                .list();

        List<Tile> filteredTiles = new ArrayList<>();

        // Results are grouped in the order of collectionIds. A tile is added once for each
        // matching id, and tiles with no searchFilter are skipped.
        for (String collectionId : collectionIds) {
            for (Tile tile : tiles) {
                SearchFilter searchFiler = tile.getDetails().searchFilter;
                if (searchFiler != null && searchFiler.collectionId().equals(collectionId)) {
                    filteredTiles.add(tile);
                }
            }
        }

        return filteredTiles;
    }

    public Tile getAccountTile(Account account) {
        // unique() expects at most one tile per account; when no tile matches, it returns null.
        return dao.queryBuilder()
                .where(TileDao.Properties.AccountId.eq(account.getId()))
                .unique();
    }

    public List<Tile> getAddedTopLevelTilesFor(Enums.ServiceGroup serviceGroup) {
        dao.detachAll();

        return dao.queryBuilder()
                .where(getFlagSetCondition(Tile.Flag.IS_ADDED.value, true),
                        TileDao.Properties.ServiceGroup.eq(serviceGroup.id),
                        TileDao.Properties.ParentId.isNull())
                .orderAsc(TileDao.Properties.PositionIndex).orderDesc(TileDao.Properties.CreatedDate)
                .list();
    }

    // Bitwise test of the given flag against the flags column.
    private WhereCondition.PropertyCondition getFlagSetCondition(int testFlag, boolean isSet) {
        // With testFlag 4 and isSet true, the condition becomes the flags column followed by & 4 =
        // 4, so a value of 6 matches and a value of 3 does not.
        return new WhereCondition.PropertyCondition(TileDao.Properties.FlagsValue, ((isSet) ? (" & " + testFlag + " = " + testFlag) : (" & " + testFlag + " != " + testFlag)), new Object[0]);
    }

    public void removeAllForAccount(Account account) {
        dao.queryBuilder()
                .where(TileDao.Properties.AccountId.eq(account.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // Called only after the delete has run, and always with an empty list.
        triggerTableUpdated(Collections.emptyList());
    }

}
