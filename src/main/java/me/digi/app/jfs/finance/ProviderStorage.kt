/*
 * Saves a provider as one provider row holding its id and the whole model serialized to JSON by a
 * new Gson instance.
 */
package me.digi.app.jfs.finance

import com.google.gson.Gson

import me.digi.app.database.DatabaseHelper
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.finance.Provider

class ProviderStorage (private val databaseHelper: DatabaseHelper) : Storage<Provider> {
    override fun save(entity: Provider) {
        databaseHelper.providerHelper.insert(me.digi.app.database.entity.Provider(entity.id, Gson().toJson(entity)))
    }
}
