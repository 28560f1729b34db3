/*
 * Turns a vehicle test into a ContentItem keyed by the test's entity and account ids, then stores
 * the test itself as details under the item's id before inserting the item. The item carries the
 * date, the joined advisory notes and failure reasons, a passed flag and the owning account's
 * actor label.
 */
package me.digi.app.jfs.government

import me.digi.app.database.AccountRepository
import me.digi.app.database.ContentItemHelper
import me.digi.app.database.DetailsHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.jfs.Storage
import me.digi.app.service.government.Government
import me.digi.jfsmodels.government.VehicleTest

class VehicleTestStorage(private val contentItemHelper: ContentItemHelper,
                         private val detailsHelper: DetailsHelper,
                         private val accountRepository: AccountRepository) : Storage<VehicleTest> {
    override fun save(entity: VehicleTest) {

        val contentItem = ContentItem(entity.entityId, entity.accountEntityId).apply {
            // Without a created date the item is dated at the moment of saving.
            date = entity.createdDate ?: System.currentTimeMillis()
            // Lists are joined with ", ", so ["Tyre worn", "Wiper"] becomes "Tyre worn, Wiper"; an
            // empty list gives an empty string.
            text1 = entity.advisoryNotes.joinToString(", ")
            text2 = entity.failureReasons.joinToString(", ")

            // Only a PASS result adds a flag; any other result leaves the flags unchanged.
            if (entity.testResult == VehicleTest.TestResult.PASS) {
                addFlags(Government.Flag.PASSED)
            }

            val account = accountRepository.queryById(entity.accountEntityId)
            // A missing account or actor leaves text3 null.
            text3 = account?.actor?.label()
        }

        detailsHelper.insert(contentItem.id, entity)
        contentItemHelper.insert(contentItem)
    }

}
