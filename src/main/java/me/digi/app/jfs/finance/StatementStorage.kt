/*
 * Converts a Statement into a ContentItem for storage, along with a details record keyed by the
 * item's id. The amount due, when present, is formatted as the second text. The lastUpdated day
 * dates the item, or the save time does when that field is null or empty.
 */
package me.digi.app.jfs.finance

import java.text.SimpleDateFormat
import java.util.Locale

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.jfs.Storage
import me.digi.app.service.finance.Finance
import me.digi.jfsmodels.finance.Statement

class StatementStorage (private val databaseHelper: DatabaseHelper) : Storage<Statement> {
    override fun save(entity: Statement) {
        val contentItem = ContentItem(entity.entityId, entity.accountEntityId)

        val money = entity.amountDue
        if (money != null){
            val currency = Finance.currencyCodeToSymbol( money.currency)
            val amountDue = if (currency.isPrefix) {
                // Two decimals with locale grouping: 1234.5 with prefix symbol S gives
                // "S1,234.50", and with a suffix symbol it gives "1,234.50 S".
                String.format(Locale.getDefault(), "%1\$s%2\$,.2f", currency.symbol, money.amount)
            } else {
                String.format(Locale.getDefault(), "%2\$,.2f %1\$s", currency.symbol, money.amount)
            }
            contentItem.setText2(amountDue)
        }

        if (!entity.lastUpdated.isNullOrEmpty()) {
            // Midnight in the default time zone. A string that does not start with yyyy-MM-dd
            // makes parse throw, and then neither insert runs.
            val lastUpdated = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(entity.lastUpdated)
            contentItem.setDate(lastUpdated.time)
        } else {
            contentItem.setDate(System.currentTimeMillis())
        }


        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
