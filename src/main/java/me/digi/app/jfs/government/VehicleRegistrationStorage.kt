/*
 * Saves a vehicle registration by serializing the whole entity to JSON with the shared Gson
 * instance and inserting it as a Details row keyed by the entity's accountentityid.
 */
package me.digi.app.jfs.government

import me.digi.app.database.EntityRepo
import me.digi.app.database.entity.Details
import me.digi.app.jfs.Storage
import me.digi.app.util.gson.GsonUtils
import me.digi.jfsmodels.government.VehicleRegistration

class VehicleRegistrationStorage(private val detailsHelper: EntityRepo<Details>) : Storage<VehicleRegistration> {

    override fun save(entity: VehicleRegistration) {
        detailsHelper.insert(Details(entity.accountentityid, GsonUtils.get().toJson(entity)))
    }
}
