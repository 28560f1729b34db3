/*
 * Saves a Holdings entry as a ContentItem plus a details record, both under the item's id. The
 * item's second text is the price, formatted with the currency symbol before or after the amount.
 * Its date is the lastUpdated day, or the save time when that is null or empty.
 */
package me.digi.app.jfs.finance

import java.text.SimpleDateFormat
import java.util.Locale

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.entity.ContentItem
import me.digi.app.jfs.Storage
import me.digi.app.service.finance.Finance
import me.digi.jfsmodels.finance.Holdings

class HoldingsStorage (private val databaseHelper: DatabaseHelper) : Storage<Holdings> {
    override fun save(entity: Holdings) {
        val contentItem = ContentItem(entity.entityId, entity.accountEntityId)

        val money = entity.price
        if (money != null){
            val currency = Finance.currencyCodeToSymbol( money.currency)
            val price = if (currency.isPrefix) {
                // An amount of 1234.5 with prefix symbol S becomes "S1,234.50", with two decimals
                // and locale grouping. A null price leaves the second text unset.
                String.format(Locale.getDefault(), "%1\$s%2\$,.2f", currency.symbol, money.amount)
            } else {
                String.format(Locale.getDefault(), "%2\$,.2f %1\$s", currency.symbol, money.amount)
            }
            contentItem.setText2(price)
        }

        if (!entity.lastUpdated.isNullOrEmpty()) {
            // Midnight of the parsed day in the default time zone. Text not starting with
            // yyyy-MM-dd throws, so nothing is inserted.
            val lastUpdated = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(entity.lastUpdated)
            contentItem.setDate(lastUpdated.time)
        } else {
            contentItem.setDate(System.currentTimeMillis())
        }

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
