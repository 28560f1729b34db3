/*
 * Extends EntityRepo for Provider with reads for every row and for one row by id.
 */
package me.digi.app.database

import me.digi.app.database.entity.Provider

interface ProviderRepository : EntityRepo<Provider> {

    fun all(): List<Provider>

    fun queryById(id: String?): Provider?
}
