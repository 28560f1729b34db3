/*
 * Saves a Transaction as a ContentItem and fills in its title, formatted amount, type, date,
 * credit flag and merchant actor. Once the item's fields are set, a merchant with an id is written
 * as an Actor under the transaction's account, and the item points to it. The raw transaction is
 * then stored as details under the item's id, and the item itself is inserted last. The item
 * therefore already carries its actor id and flags when it is inserted.
 */
package me.digi.app.jfs.finance

import java.text.SimpleDateFormat
import java.util.Locale

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.Actor
import me.digi.app.database.entity.ContentItem
import me.digi.app.jfs.Storage
import me.digi.app.service.finance.Finance
import me.digi.app.util.AppUtils
import me.digi.app.util.StringUtils
import me.digi.jfsmodels.finance.Transaction

class TransactionStorage (private val databaseHelper: DatabaseHelper) : Storage<Transaction> {
    override fun save(entity: Transaction) {
        val contentItem = ContentItem(entity.entityId, entity.accountEntityId)
        val description = entity.description

        // The merchant wins over the description. A merchant with a null name gives an empty
        // title. A description whose original is null leaves the title unset, and having neither
        // field gives an empty title.
        when {
            entity.merchant != null -> contentItem.setText1(entity.merchant!!.name ?: "")
            description != null -> {
                val original = description.original
                if (original != null) {
                    contentItem.setText1(original)
                }
            }
            else -> contentItem.setText1("")
        }

        val amount = entity.amount
        if (amount != null) {
            val currency = Finance.currencyCodeToSymbol(amount.currency)
            val text2 = if (currency.isPrefix) {
                // An amount of 1234.5 with prefix symbol S becomes "S1,234.50", and a suffix
                // symbol gives "1,234.50 S". A null amount leaves the second text unset.
                String.format(Locale.getDefault(), "%1\$s%2\$,.2f", currency.symbol, amount.amount)
            } else {
                String.format(Locale.getDefault(), "%2\$,.2f %1\$s", currency.symbol, amount.amount)
            }
            contentItem.setText2(text2)
        }

        contentItem.setType(Finance.mapTransactionToType(entity))

        if (!entity.date.isNullOrEmpty()) {
            // The transaction day parses to midnight in the default time zone. A missing date uses
            // the save time, and a malformed date throws before anything is stored.
            val transactionDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(entity.date)
            contentItem.setDate(transactionDate.time)
        } else {
            contentItem.setDate(System.currentTimeMillis())
        }

        val merchant = entity.merchant
        // An actor is made only for a merchant with a non-empty id. It is keyed by the service
        // type derived from the entity id, the account's id and the merchant id, and it carries
        // the merchant's name.
        if (merchant != null && !StringUtils.isEmpty(merchant.id)) {
            val account = databaseHelper.accountHelper.queryById(entity.accountEntityId)
            if (account != null) {
                val serviceType = Enums.ServiceType.getServiceType(entity.entityId).id
                val actor = Actor(serviceType, account.id, merchant.id!!)
                actor.name = merchant.name
                contentItem.setActorId(actor.id)
                databaseHelper.actorHelper.insert(actor)
            } else {
                // The failure goes to throwIfFailFast. If that call returns, the transaction is
                // still saved, without an actor id.
                val illegalStateException = IllegalStateException("Parsing Transaction object: unable to find account with id: " + entity.accountEntityId)
                AppUtils.throwIfFailFast(illegalStateException)
            }
        }

        // The credit flag is set before the insert below, so the stored item includes it.
        if (entity.isCredit()) {
            contentItem.addFlags(Finance.Flag.IS_CREDIT)
        }

        databaseHelper.detailsHelper.insert(contentItem.id, entity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }
}
