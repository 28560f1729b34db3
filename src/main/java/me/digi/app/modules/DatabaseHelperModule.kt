/*
 * Provides the application's database helper, throwing IllegalArgumentException at injection if it
 * is still null.
 */
package me.digi.app.modules

import dagger.Module
import dagger.Provides

import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper

@Module
class DatabaseHelperModule {
    @Provides fun getDatabaseHelper(): DatabaseHelper = requireNotNull(BaseApplication.getInstance().databaseHelper)
}
