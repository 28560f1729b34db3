/*
 * Gives content-item-to-date join rows the generic repository operations, passing one dao as both
 * dao and delegate, and adds an id lookup returning one row or null.
 */
package me.digi.app.database

import me.digi.app.database.entity.JoinContentItemWithDates
import me.digi.app.database.entity.JoinContentItemWithDatesDao

class DateJoinedHelper(
    dao: JoinContentItemWithDatesDao
) : GenericEntityHelper<JoinContentItemWithDates, String>(
    dao = dao,
    delegate = EntityRepoImpl(dao)
) {

    fun queryById(id: String): JoinContentItemWithDates? {
        return dao.queryBuilder()
            .where(JoinContentItemWithDatesDao.Properties.Id.eq(id))
            .limit(1)
            .unique()
    }
}
