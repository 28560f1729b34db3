/*
 * Stores a Securities entry as a ContentItem plus a details record that share the item's id. The
 * call price, when present, becomes the second text and is formatted with the symbol of the income
 * currency. The issue date sets the item's date, and the save time is used when it is null or
 * empty.
 */
package me.digi.app.jfs.finance

import java.text.SimpleDateFormat
import java.util.Locale

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.jfs.Storage
import me.digi.app.service.finance.Finance
import me.digi.jfsmodels.finance.Securities

class SecuritiesStorage(private val databaseHelper: DatabaseHelper) : Storage<Securities> {
    override fun save(entity: Securities) {
        val contentItem = ContentItem(entity.entityId, entity.accountEntityId)

        if (entity.callPrice != null) {
            val currency = Finance.currencyCodeToSymbol(entity.incomeCurrency)
            val callPrice = if (currency.isPrefix) {
                // The symbol comes from incomeCurrency even though the amount is callPrice. A call
                // price of 1234.5 with prefix symbol S gives "S1,234.50", and the suffix form
                // gives "1,234.50 S".
                String.format(Locale.getDefault(), "%1\$s%2\$,.2f", currency.symbol, entity.callPrice)
            } else {
                String.format(Locale.getDefault(), "%2\$,.2f %1\$s", currency.symbol, entity.callPrice)
            }
            contentItem.setText2(callPrice)
        }

        if (!entity.issueDate.isNullOrEmpty()) {
            // Parses the issue date as midnight of that day in the default time zone. A
            // non-matching string throws before anything is stored.
            val lastUpdated = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(entity.issueDate)
            contentItem.setDate(lastUpdated.time)
        } else {
            contentItem.setDate(System.currentTimeMillis())
        }

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
