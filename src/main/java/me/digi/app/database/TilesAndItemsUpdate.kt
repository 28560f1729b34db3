/*
 * One versioned update, run against a DatabaseHelper with access to app resources.
 */
package me.digi.app.database

import android.content.res.Resources

internal interface TilesAndItemsUpdate {

    val version: Int

    fun run(databaseHelper: DatabaseHelper, resources: Resources)
}
