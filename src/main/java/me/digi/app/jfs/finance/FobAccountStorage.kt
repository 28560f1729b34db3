/*
 * Turns a FobAccount into a ContentItem and stores both records. The amount due becomes the item's
 * second text, and the lastUpdated day becomes its date, falling back to the save time. The raw
 * model is stored as details under the item's id.
 */
package me.digi.app.jfs.finance

import java.text.SimpleDateFormat
import java.util.Locale

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.jfs.Storage
import me.digi.app.service.finance.Finance
import me.digi.jfsmodels.finance.FobAccount

class FobAccountStorage (private val databaseHelper: DatabaseHelper) : Storage<FobAccount> {
    override fun save(entity: FobAccount) {
        val contentItem = ContentItem(entity.entityId, entity.accountEntityId)

        val money = entity.amountDue
        if (money != null){
            val currency = Finance.currencyCodeToSymbol( money.currency)
            val amountDue = if (currency.isPrefix) {
                // With a prefix symbol S and an amount of 1234.5, this gives "S1,234.50", and the
                // suffix branch gives "1,234.50 S". Grouping and decimal marks follow the device
                // locale. With no amount due, the second text is left unset.
                String.format(Locale.getDefault(), "%1\$s%2\$,.2f", currency.symbol, money.amount)
            } else {
                String.format(Locale.getDefault(), "%2\$,.2f %1\$s", currency.symbol, money.amount)
            }
            contentItem.setText2(amountDue)
        }

        if (!entity.lastUpdated.isNullOrEmpty()) {
            // "2020-01-15" parses to midnight of that day in the default time zone. Text whose
            // start does not match yyyy-MM-dd makes parse throw, and then nothing is inserted.
            val lastUpdated = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(entity.lastUpdated)
            contentItem.setDate(lastUpdated.time)
        } else {
            contentItem.setDate(System.currentTimeMillis())
        }


        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
