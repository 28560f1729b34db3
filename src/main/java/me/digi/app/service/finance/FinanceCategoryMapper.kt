/*
 * Turns a finance Transaction into a FinanceContentItemType by first choosing a provider table
 * from the service type derived from the transaction's entityId. Each provider table is an ordered
 * list of type-to-category pairs searched with firstOrNull, so the first matching entry decides,
 * and an unmatched or null category falls back to GENERAL. Plaid entries are regex prefixes
 * applied to the decimal category ID, while the TrueLayer, SaltEdge and Yodlee entries are exact
 * integer sets. A service with no table makes the entry point throw IllegalArgumentException. The
 * object keeps no state, and each call rebuilds its table.
 */
package me.digi.app.service.finance

import me.digi.app.database.Enums
import me.digi.app.database.subentity.FinanceContentItemType
import me.digi.jfsmodels.finance.Transaction

/**
 * Stateless singleton; callers can reach only mapTransactionToType, because the per-provider
 * mappers are private.
 */
object FinanceCategoryMapper {
    /**
     * Precondition: the entityId must resolve to PLAID, YODLEE, TRUELAYER, SALTEDGE or
     * SALTEDGE_EU; any other service reaches the else branch, which throws
     * IllegalArgumentException instead of returning a default.
     */
    fun mapTransactionToType(transaction: Transaction): FinanceContentItemType {
        val service = Enums.ServiceType.getServiceType(transaction.entityId)
        return when (service) {
            Enums.ServiceType.PLAID -> mapPlaidTransaction(transaction)
            Enums.ServiceType.YODLEE -> mapYodleeTransaction(transaction)
            Enums.ServiceType.TRUELAYER -> mapTrueLayerTransaction(transaction)
            // Both SaltEdge variants share one table.
            Enums.ServiceType.SALTEDGE_EU, Enums.ServiceType.SALTEDGE -> mapSaltEdgeTransaction(transaction)
            else -> throw IllegalArgumentException("Can't map this transaction!")
        }
    }

    //Service is TrueLayer
    //First type whose category ID set contains the transaction's category wins, otherwise GENERAL
    private fun mapTrueLayerTransaction(transaction: Transaction): FinanceContentItemType {
        // The sets here are disjoint, so list order does not change the result; e.g. 100030 gives
        // CASH_WITHDRAWAL, while 100021 is in no set and falls back to GENERAL.
        return listOf(
            FinanceContentItemType.GENERAL to setOf(
                100013,
                100015,
                100016,
                100018,
                100019,
                100026,
                100027,
                100032,
                100033,
                100034,
                100035,
                100040,
                100041,
                100042,
                100044,
                100045,
                100046
            ),
            FinanceContentItemType.SHOPPING to setOf(
                100014
            ),
            FinanceContentItemType.EATING_OUT to setOf(
                100017
            ),
            FinanceContentItemType.ENTERTAINMENT to setOf(
                100012
            ),
            FinanceContentItemType.BILL to setOf(
                100020,
                100023,
                100028,
                100029,
                100031,
                100039
            ),
            FinanceContentItemType.CASH_WITHDRAWAL to setOf(
                100011,
                100030
            ),
            FinanceContentItemType.EXPENSE to setOf(
                100024,
                100025,
                100037,
                100043
            ),
            FinanceContentItemType.INCOME to setOf(
                100010,
                100036
            )
        ).firstOrNull { transaction.categoryId in it.second }?.first ?: FinanceContentItemType.GENERAL
    }

    //Service is Plaid
    //Patterns are checked in order, so the more specific ones come first
    private fun mapPlaidTransaction(transaction: Transaction): FinanceContentItemType {
        // A pattern matches only when the whole decimal string is digits after its prefix. For
        // example, 21012002 stops at the first entry as CASH_WITHDRAWAL; 21012003 skips that entry
        // and the INCOME prefixes and lands on ^21 as BILL; 19025000 becomes GROCERY, but 19040000
        // reaches ^19 as SHOPPING. Moving a two-digit prefix above a longer one would swallow
        // these cases.
        return listOf<Pair<FinanceContentItemType, String>>(
            FinanceContentItemType.CASH_WITHDRAWAL to "^21012002$",
            FinanceContentItemType.GROCERY to "^19025\\d*",

            FinanceContentItemType.INCOME to "^21007\\d*",
            FinanceContentItemType.INCOME to "^21009\\d*",

            FinanceContentItemType.BILL to "^10\\d*",
            FinanceContentItemType.BILL to "^11\\d*",

            FinanceContentItemType.GENERAL to "^12\\d*",

            FinanceContentItemType.EATING_OUT to "^13\\d*",

            FinanceContentItemType.GENERAL to "^14\\d*",

            FinanceContentItemType.BILL to "^15\\d*",
            FinanceContentItemType.BILL to "^16\\d*",

            FinanceContentItemType.ENTERTAINMENT to "^17\\d*",

            FinanceContentItemType.EXPENSE to "^18\\d*",

            FinanceContentItemType.SHOPPING to "^19\\d*",

            FinanceContentItemType.GENERAL to "^20\\d*",

            FinanceContentItemType.BILL to "^21\\d*",

            FinanceContentItemType.TRANSPORT to "^22\\d*"
        ).firstOrNull { transaction.categoryId?.matches(it.second) == true }?.first ?: FinanceContentItemType.GENERAL
    }

    // Service is SaltEdge
    private fun mapSaltEdgeTransaction(transaction: Transaction): FinanceContentItemType {
        // SaltEdge IDs come from two ranges, 100xx and 200xx, mixed within each type; e.g. 20018
        // gives TRANSPORT, and 10028, listed nowhere, gives GENERAL, as does a null category.
        return listOf(
            FinanceContentItemType.GENERAL to setOf(
                10013,
                10017,
                10018,
                10022,
                10023,
                10025,
                10027,
                20017,
                20020
            ),
            FinanceContentItemType.SHOPPING to setOf(
                10024
            ),
            FinanceContentItemType.EATING_OUT to setOf(
                10016
            ),
            FinanceContentItemType.ENTERTAINMENT to setOf(
                10014
            ),
            FinanceContentItemType.BILL to setOf(
                10011,
                10015,
                10019,
                10021,
                20014,
                20019
            ),
            FinanceContentItemType.TRANSPORT to setOf(
                10010,
                10026,
                20018
            ),
            FinanceContentItemType.EXPENSE to setOf(
                10012,
                20010,
                20011,
                20012,
                20015,
                20016
            ),
            FinanceContentItemType.INCOME to setOf(
                10020,
                20013
            )
        ).firstOrNull { transaction.categoryId in it.second }?.first ?: FinanceContentItemType.GENERAL
    }

    //Service is Yodlee
    private fun mapYodleeTransaction(transaction: Transaction): FinanceContentItemType {
        // Small integer IDs are looked up exactly; e.g. 25 gives CASH_WITHDRAWAL and 10 gives
        // GROCERY, while an unlisted ID such as 46, or a null category, gives GENERAL.
        return listOf(
            FinanceContentItemType.GENERAL to setOf(1, 3, 28, 36, 40, 41),

            FinanceContentItemType.SHOPPING to setOf(5, 9, 13, 20, 42, 43, 44),

            FinanceContentItemType.TRANSPORT to setOf(2, 8, 23),

            FinanceContentItemType.EATING_OUT to setOf(22),

            FinanceContentItemType.ENTERTAINMENT to setOf(7, 34),

            FinanceContentItemType.BILL to setOf(4, 6, 11, 12, 14, 15, 16, 17, 18, 21, 24, 26, 33, 35, 37, 38, 39, 108),

            FinanceContentItemType.CASH_WITHDRAWAL to setOf(25),

            FinanceContentItemType.EXPENSE to setOf(19, 45, 100, 102, 104, 106, 110, 112),

            FinanceContentItemType.GROCERY to setOf(10),

            FinanceContentItemType.INCOME to setOf(27, 29, 30, 31, 32, 92, 94, 96, 98, 114)
        ).firstOrNull { transaction.categoryId in it.second }?.first ?: FinanceContentItemType.GENERAL
    }

    /**
     * A null receiver yields false, so a Plaid transaction with no category skips every pattern
     * and ends as GENERAL. Otherwise the Int's decimal string must match the whole regex, not just
     * a prefix, which is why the patterns end in \d* or $.
     */
    private fun Int?.matches(regex: String): Boolean = this?.toString()?.let { Regex(regex).matches(it) } ?: false
}
