/*
 * Recounts each top-level tile's content items from its search filter, stamps the update time and
 * rewrites the tile's summary text. It then hands the whole tile list back to the tile helper.
 * run() works on a weakly held context and the application's database helper, and it returns
 * without changes if either is missing. Tiles accepted by hasBespokeUpdateAction are skipped and
 * keep their loaded values. The per-type when chooses between a plain number, a pluralised string
 * and, for finance categories, an empty summary when accounts come from several services.
 */
package me.digi.app.sync

import android.content.Context
import java.lang.ref.WeakReference
import me.digi.app.BaseApplication
import me.digi.app.database.Enums
import me.digi.app.database.TileHelper
import me.digi.app3.R
import timber.log.Timber

/**
 * Recomputes the item counts and summary figures of the top-level tiles.
 */
class UpdateTilesAction(context: Context) : Runnable {
    /**
     * Held weakly so a queued or long-running action does not keep the context alive.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun run() {
        // If the context has been collected, nothing is counted or written.
        val context = contextRef.get() ?: return
        Timber.d("Updating tiles")
        val databaseHelper = BaseApplication.instance.databaseHelper ?: return
        // The same list is passed to update at the end, so skipped tiles are included there
        // unmodified.
        val tiles = databaseHelper.tileHelper.allTopLevelTiles
        val contentItemHelper = databaseHelper.contentItemHelper
        for (tile in tiles) {
            if (hasBespokeUpdateAction(tile.tileType)) {
                continue
            }
            val tileDetails = tile.details
            // Stamped for every processed tile, even when the count did not change.
            tile.updatedDate = System.currentTimeMillis()
            val itemCount = contentItemHelper.getCount(tileDetails.searchFilter)
            // After this, tile.itemCount holds the fresh count, which the plural branches below
            // read.
            if (tile.itemCount != itemCount) {
                tile.itemCount = itemCount
            }
            // Default summary, for example "42" for 42 items. It stays as is for social tiles and
            // for types the when does not override.
            tileDetails.summaryFigure = itemCount.toString()
            when (tile.tileType) {
                Enums.TileType.SOCIAL_MY_POSTS, Enums.TileType.SOCIAL_MY_LIKES, Enums.TileType.SOCIAL_SMILES, Enums.TileType.SOCIAL_FLASHBACKS -> {
                    // Resources are replaced only when an item with an image exists. Otherwise the
                    // tile keeps its previous resources.
                    val latestItem =
                        contentItemHelper.getLatestItemWithImage(tileDetails.searchFilter)
                    if (latestItem != null) {
                        tile.resources = latestItem.resources
                    }
                }
                Enums.TileType.ACCOUNT_TILE -> {
                }
                Enums.TileType.BUZZMOJIS_ALL -> {
                }
                Enums.TileType.BUZZMOJIS_ONE -> {
                }
                Enums.TileType.INTERACTIVE_PEOPLE -> {
                }
                Enums.TileType.INTERACTIVE_PERSON -> {
                }
                Enums.TileType.FOLLOWED_ARTIST -> {
                }
                Enums.TileType.FOLLOWED_ARTISTS_ALL -> {
                }
                Enums.TileType.SAVED_ALBUM -> {
                }
                Enums.TileType.SAVED_ALBUMS_ALL -> {
                }
                Enums.TileType.PLAYLIST -> {
                }
                Enums.TileType.PLAYLISTS_ALL -> {
                }
                Enums.TileType.FINANCE_ACCOUNT -> {
                }
                // With 1 activity the quantity 1 picks the singular form, and with 5 the plural
                // form is used. The count is narrowed with toInt() only for choosing the form,
                // while the full value is the format argument.
                Enums.TileType.HEALTH_AND_FITNESS_ACTIVITIES -> tileDetails.summaryFigure =
                    context.resources.getQuantityString(
                        R.plurals.contentActivitiesCount, tile.itemCount.toInt(), tile.itemCount
                    )

                Enums.TileType.HEALTH_AND_FITNESS_ACTIVE_MINUTES, Enums.TileType.HEALTH_AND_FITNESS_CALORIES, Enums.TileType.HEALTH_AND_FITNESS_DAILY_SUMMARIES, Enums.TileType.HEALTH_AND_FITNESS_DISTANCE, Enums.TileType.HEALTH_AND_FITNESS_FLOORS_CLIMBED, Enums.TileType.HEALTH_AND_FITNESS_HEART_RATE, Enums.TileType.HEALTH_AND_FITNESS_SLEEP, Enums.TileType.HEALTH_AND_FITNESS_STEPS -> tileDetails.summaryFigure =
                    context.resources.getQuantityString(
                        R.plurals.contentDataPointsCount, tile.itemCount.toInt(), tile.itemCount
                    )

                Enums.TileType.HEALTH_AND_FITNESS_BADGES -> tileDetails.summaryFigure =
                    context.resources.getQuantityString(
                        R.plurals.contentItemsCount, tile.itemCount.toInt(), tile.itemCount
                    )

                Enums.TileType.ENCOUNTER, Enums.TileType.ALLERGY_INTOLERANCE, Enums.TileType.CONDITION, Enums.TileType.IMMUNIZATION, Enums.TileType.OBSERVATION, Enums.TileType.MEDICATION_DISPENSATION, Enums.TileType.MEDICATION_REQUEST, Enums.TileType.MEDICATION_STATEMENT -> {
                    tileDetails.summaryFigure =
                        context.resources.getQuantityString(
                            R.plurals.contentRecordsCount, tile.itemCount.toInt(), tile.itemCount
                        )
                }
                // Checked once per finance category tile. When it is true, the count is replaced
                // by an empty string for every such tile.
                Enums.TileType.FINANCE_BILLS, Enums.TileType.FINANCE_CASH_WITHDRAWALS, Enums.TileType.FINANCE_EATING_OUT, Enums.TileType.FINANCE_ENTERTAINMENT, Enums.TileType.FINANCE_EXPENSES, Enums.TileType.FINANCE_GROCERIES, Enums.TileType.FINANCE_HOLIDAYS, Enums.TileType.FINANCE_SHOPPING, Enums.TileType.FINANCE_TRANSPORT, Enums.TileType.FINANCE_GENERAL -> if (databaseHelper.accountHelper.hasFinanceAccountsFromMultipleServices()) {
                    tileDetails.summaryFigure = ""
                } else {
                    tileDetails.summaryFigure =
                        context.resources.getQuantityString(
                            R.plurals.contentItemsCount, tile.itemCount.toInt(), tile.itemCount
                        )
                }
                else -> {
                }
            }
        }
        // All changes made to the tiles in the loop are handed to the tile helper in this single
        // call.
        val tileHelper: TileHelper = databaseHelper.tileHelper
        tileHelper.update(tiles)
    }

    /**
     * Returns true for twelve types, and run() skips those tiles entirely instead of recounting
     * them.
     */
    private fun hasBespokeUpdateAction(tileType: Enums.TileType): Boolean {
        return when (tileType) {
            Enums.TileType.INTERACTIVE_PEOPLE,
            Enums.TileType.INTERACTIVE_PERSON,
            Enums.TileType.BUZZMOJIS_ALL,
            Enums.TileType.BUZZMOJIS_ONE,
            Enums.TileType.PLAYLISTS_ALL,
            Enums.TileType.PLAYLIST,
            Enums.TileType.FOLLOWED_ARTISTS_ALL,
            Enums.TileType.FOLLOWED_ARTIST,
            Enums.TileType.SAVED_ALBUMS_ALL,
            Enums.TileType.SAVED_ALBUM,
            Enums.TileType.FINANCE_ACCOUNT,
            Enums.TileType.ACCOUNT_TILE -> true
            else -> false
        }
    }

    /**
     * Carries no fields, so only its type can serve as a signal.
     */
    class TilesUpdatedEvent
}
