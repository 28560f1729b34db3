/*
 * Creates and migrates the built-in non-account tiles. A stored version number selects the work,
 * and each TilesAndItemsUpdate in updates carries its own version. After any run, the highest
 * version in updates is saved through the setting helper, so later calls skip the updates that
 * already ran.
 */
package me.digi.app.database

import android.content.res.Resources

import me.digi.app.util.TilesUtil

class DefaultTilesAndItemsManager {

    companion object {

        /**
         * Deletes every non-account tile before recreating them, so the rebuild replaces the old
         * tiles instead of adding duplicates.
         */
        object ClearAndReBuildNonAccountTiles: TilesAndItemsUpdate {
            override val version: Int = 7

            override fun run(databaseHelper: DatabaseHelper, resources: Resources) {
                databaseHelper.tileHelper.deleteAllNonAccountTiles()
                createAllNonAccountTiles(databaseHelper, resources)
            }
        }

        private val updates: List<TilesAndItemsUpdate> = listOf(
            ClearAndReBuildNonAccountTiles
        )

        /**
         * Null only when updates is empty, in which case no version is saved.
         */
        private val latestVersion: Int? = updates.map { it.version }.maxOrNull()

        /**
         * Example: oldVersion 3 runs update 7 and saves 7; oldVersion 7 runs nothing and saves 7
         * again.
         */
        fun updateDefaultTilesAndItems(databaseHelper: DatabaseHelper, resources: Resources, oldVersion: Int) {
            // Version 0 means the default tiles have never been created
            when (oldVersion) {
                // Any non-zero oldVersion runs only the entries in updates newer than it.
                0 -> createAllNonAccountTiles(databaseHelper, resources)
                else -> updates.filter { it.version > oldVersion }.forEach { it.run(databaseHelper, resources) }
            }

            latestVersion?.let {
                databaseHelper.settingHelper.tilesAndItemsUpdated(it)
            }
        }

        /**
         * Inserts the five tile groups in a fixed order and returns the tile helper it used.
         */
        private fun createAllNonAccountTiles(databaseHelper: DatabaseHelper, resources: Resources): TileHelper {
            val tileHelper = databaseHelper.tileHelper

            tileHelper.insert(TilesUtil.createSocialTiles(resources))
            tileHelper.insert(TilesUtil.createMedicalTiles(resources))
            tileHelper.insert(TilesUtil.createFinanceTiles(resources))
            tileHelper.insert(TilesUtil.createHealthAndFitnessTiles(resources))
            tileHelper.insert(TilesUtil.createEntertainmentTiles(resources))
            return tileHelper
        }
    }
}
