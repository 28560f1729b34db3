package me.digi.app.database

import android.database.sqlite.SQLiteDatabase
import me.digi.app.BaseApplication
import me.digi.app.database.entity.AccountDao
import me.digi.app.database.entity.ActorDao
import me.digi.app.database.entity.CollectionDao
import me.digi.app.database.entity.DaoMaster
import me.digi.app.database.entity.DateDao
import me.digi.app.database.entity.JoinCollectionWithContentItemsDao
import me.digi.app.database.entity.JoinContentItemWithDatesDao
import me.digi.app.database.entity.ProviderDao
import me.digi.app.database.entity.TileDao
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.StandardDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The database BaseApplication opens, and one upgraded by DigiMeOpenHelper from schema 1, hold
 * every table and column the registered DAOs use.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseSchemaTest {

    private val app get() = BaseApplication.getInstance()

    /**
     * Recomputed on each access from the helper's session; the !! fails the test outright if the
     * application has no database helper.
     */
    private val daos: List<AbstractDao<*, *>> get() = app.databaseHelper!!.daoSession.allDaos.toList()

    @Test
    fun everyDaoOfThePackageIsRegisteredAndFindsItsColumns() {
        // The path is relative to the working directory, so the test must run from the module
        // folder; File.list returns null when that folder is absent, and the !! then fails.
        val files = File("src/main/java/me/digi/app/database/entity").list()!!
            .filter { it.endsWith("Dao.java") }.map { it.removeSuffix(".java") }.toSet()
        // Set equality fails both for a DAO file the session lacks and for a registered DAO with
        // no file of that name.
        assertEquals(files, daos.map { it.javaClass.simpleName }.toSet())
        assertSchema(app.databaseHelper!!.database())
    }

    @Test
    fun upgradeFromSchemaOneReachesTheCurrentSchema() {
        // Taken before the upgrade, these index names are what the upgraded file must end up with,
        // no more and no fewer.
        val current = indexes(app.databaseHelper!!.database())
        // A separate file in the app's database folder keeps the app's own database untouched;
        // mkdirs covers a databases folder that does not exist yet.
        val file = app.getDatabasePath("old-db")
        file.parentFile!!.mkdirs()
        val sqlite = SQLiteDatabase.openOrCreateDatabase(file, null)
        // Wrapping the raw SQLiteDatabase lets greenDAO's static create and drop helpers run on
        // it.
        val db = StandardDatabase(sqlite)
        // Schema 1: today's tables without what V2-V14 add, and with the indexes V2 drops.
        DaoMaster.createAllTables(db, false)
        // With ifExists false the drop fails if createAllTables no longer creates this table, so
        // setup breaks loudly instead of silently testing less.
        JoinCollectionWithContentItemsDao.dropTable(db, false)
        DateDao.dropTable(db, false)
        JoinContentItemWithDatesDao.dropTable(db, false)
        ProviderDao.dropTable(db, false)
        // Columns are dropped by each property's columnName, so the SQL follows the DAO's naming;
        // a column that does not exist makes execSQL throw.
        mapOf(
            ActorDao.TABLENAME to listOf(ActorDao.Properties.JsonDetails, ActorDao.Properties.FlagsValue),
            TileDao.TABLENAME to listOf(TileDao.Properties.ParentId),
            CollectionDao.TABLENAME to listOf(CollectionDao.Properties.AccountEntityId, CollectionDao.Properties.CreatedDate,
                CollectionDao.Properties.Resources, CollectionDao.Properties.FlagsValue, CollectionDao.Properties.JsonDetails),
            AccountDao.TABLENAME to listOf(AccountDao.Properties.FlagsValue, AccountDao.Properties.SyncType,
                AccountDao.Properties.UpdatedDate, AccountDao.Properties.ProviderId)
        ).forEach { (table, columns) ->
            columns.forEach { db.execSQL("ALTER TABLE \"$table\" DROP COLUMN \"${it.columnName}\"") }
        }
        // Plain DROP INDEX throws if the name is not among the indexes createAllTables made, so a
        // renamed index surfaces here.
        listOf("IDX_CONTENT_ITEM_DATE", "IDX_CONTENT_ITEM_ACTOR_ID", "IDX_COMMENT_ID", "IDX_COMMENT_ACTOR_ID",
            "IDX_COMMENT_CONTENT_ITEM_ID", "IDX_COMMENT_SERVICE_TYPE", "IDX_ACTOR_ID").forEach { db.execSQL("DROP INDEX $it") }
        // These two indexes must be gone after the upgrade; if they survive, indexes(upgraded)
        // differs from current and the last assertion fails.
        db.execSQL("CREATE INDEX IDX_COMMENT_ID_SERVICE_TYPE_ACTOR_ID_DESC ON \"COMMENT\" (\"ID\",\"SERVICE_TYPE\",\"ACTOR_ID\" DESC)")
        db.execSQL("CREATE INDEX IDX_CONTENT_ITEM_DATE_DESC ON \"CONTENT_ITEM\" (\"DATE\" DESC)")
        // Version 1 makes the open helper run its upgrade from 1 to DaoMaster.SCHEMA_VERSION;
        // closing first releases this connection before the helper opens the same file.
        sqlite.version = 1
        sqlite.close()

        // Asking for the writable database is what opens the file and runs the upgrade.
        val upgraded = DigiMeOpenHelper(app, "old-db").writableDb
        assertEquals(DaoMaster.SCHEMA_VERSION, (upgraded.rawDatabase as SQLiteDatabase).version)
        assertSchema(upgraded)
        assertEquals(current, indexes(upgraded))
    }

    /**
     * A missing table gives an empty column set, so each of its columns is listed plus a "table X"
     * entry; if TILE only lacked PARENT_ID, missing would be ["TILE.PARENT_ID"].
     */
    private fun assertSchema(db: Database) {
        val missing = daos.flatMap { dao ->
            val columns = columns(db, dao.tablename)
            dao.properties.map { it.columnName }.filter { it !in columns }.map { "${dao.tablename}.$it" } +
                (if (columns.isEmpty()) listOf("table ${dao.tablename}") else emptyList())
        }
        assertTrue("missing: $missing", missing.isEmpty())
    }

    private fun columns(db: Database, table: String): Set<String> =
        db.rawQuery("PRAGMA table_info(\"$table\")", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")) else null }.toSet()
        }

    /**
     * Names starting with sqlite_ are the indexes SQLite makes itself for constraints, so only
     * indexes the code creates by name are compared.
     */
    private fun indexes(db: Database): Set<String> =
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND name NOT LIKE 'sqlite_%'", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
        }
}
