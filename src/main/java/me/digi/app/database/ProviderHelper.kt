/*
 * Provider repository: EntityRepo calls go by Kotlin delegation to an EntityRepoImpl, and two
 * reads query that impl's DAO directly.
 */
package me.digi.app.database

import me.digi.app.database.entity.Provider
import me.digi.app.database.entity.ProviderDao
import org.greenrobot.greendao.AbstractDao

class ProviderHelper(
        delegate: EntityRepoImpl<Provider, String>
) : EntityRepo<Provider> by delegate, ProviderRepository {

    private val dao: AbstractDao<Provider, String> = delegate.dao

    override fun all(): List<Provider> = dao.queryBuilder().list()

    /**
     * unique() returns null when no row has the id.
     */
    override fun queryById(id: String?): Provider? =
            dao.queryBuilder().where(ProviderDao.Properties.Id.eq(id)).unique()

}
