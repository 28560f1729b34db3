/*
 * Gives Date rows the generic repository operations and adds an id lookup whose limit(1) lets
 * unique() return one row or null.
 */
package me.digi.app.database

import me.digi.app.database.entity.Date
import me.digi.app.database.entity.DateDao

class DateHelper(
    dao: DateDao
) : GenericEntityHelper<Date, String>(
    dao,
    EntityRepoImpl(dao)
) {

    fun queryById(id: String): Date? {
        return dao.queryBuilder()
            .where(DateDao.Properties.Id.eq(id))
            .limit(1)
            .unique()
    }
}
