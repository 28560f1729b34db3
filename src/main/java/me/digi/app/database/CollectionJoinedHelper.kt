/*
 * Gives collection-to-content-item join rows the generic repository operations, with one dao
 * serving both GenericEntityHelper and its EntityRepoImpl.
 */
package me.digi.app.database

import me.digi.app.database.entity.JoinCollectionWithContentItems
import me.digi.app.database.entity.JoinCollectionWithContentItemsDao

class CollectionJoinedHelper(
    dao: JoinCollectionWithContentItemsDao
) : GenericEntityHelper<JoinCollectionWithContentItems, String>(dao, EntityRepoImpl(dao)) {

    /**
     * limit(1) lets unique() return the one matching row, or null when none matches.
     */
    fun queryById(id: String): JoinCollectionWithContentItems? {
        return dao.queryBuilder()
            .where(JoinCollectionWithContentItemsDao.Properties.Id.eq(id))
            .limit(1)
            .unique()
    }
}
