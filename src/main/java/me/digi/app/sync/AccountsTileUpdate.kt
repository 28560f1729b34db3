/*
 * Recomputes item counts, summaries and images for every top-level tile of type FINANCE_ACCOUNT or
 * ACCOUNT_TILE, then saves the whole top-level list with one update call. Each matching tile gets
 * the current time, a count from its search filter, and a refresh through TilesUtil when its
 * account is found; tiles of other types pass through unchanged.
 */
package me.digi.app.sync

import android.content.Context

import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.util.StringUtils
import me.digi.app.util.TilesUtil
import me.digi.app3.R

import timber.log.Timber

class AccountsTileUpdate(val context: Context, val databaseHelper: DatabaseHelper) : Runnable {

    override fun run() {
        Timber.d("Updating account tiles")

        val tileHelper = databaseHelper.tileHelper
        val topLevelTiles = tileHelper.allTopLevelTiles
        val contentItemHelper = databaseHelper.contentItemHelper
        val accountHelper = databaseHelper.accountHelper

        for (t in topLevelTiles) {
            if (t.tileType === Enums.TileType.FINANCE_ACCOUNT || t.tileType === Enums.TileType.ACCOUNT_TILE) {

                val details = t.details
                // The timestamp is set on every matching tile, even when its count and summary end
                // up unchanged.
                t.updatedDate = System.currentTimeMillis()

                //within account  tiles, find and update item count and summary
                val itemCount = contentItemHelper.getCount(details.searchFilter)
                if (t.itemCount != itemCount)
                    t.itemCount = itemCount

                // The raw count is the default summary, for example 5 becomes "5"; only finance
                // tiles with an account id replace it below.
                details.summaryFigure = itemCount.toString()

                when (t.tileType) {

                    Enums.TileType.FINANCE_ACCOUNT -> {
                        val accountId = details.searchFilter.accountId
                        //for finance accounts, overwrite the tile image with the account logo
                        if (!StringUtils.isEmpty(details.searchFilter.accountId)) {
                            val account = accountHelper.queryById(accountId)
                            if (account != null)
                                TilesUtil.updateAccountTile(context, t, account)

                            // The count, narrowed to Int, is both the plural quantity and the
                            // format argument, so 1 and 5 can select different plural forms.
                            details.summaryFigure = BaseApplication.context().resources.getQuantityString(
                                    R.plurals.contentItemsCount,
                                    itemCount.toInt(),
                                    itemCount.toInt())
                        }
                    }
                    Enums.TileType.ACCOUNT_TILE -> {
                        // Account tiles find their account through the tile's own accountId, not
                        // through the search filter.
                        val account = accountHelper.queryById(t.accountId)
                        if (account != null)
                            TilesUtil.updateAccountTile(context, t, account)
                    }
                    else -> {}
                }
            }
        }

        tileHelper.update(topLevelTiles)
    }
}
