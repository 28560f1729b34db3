/*
 * Robolectric tests that pass sample backend files, one at a time, through
 * DatabaseSyncService.parseData and then check the written SQLite tables with raw SQL. parse looks
 * up the model class from the file name, calls parseData, and blocks until the background executor
 * has finished every task submitted so far, because parseData returns before its work is done.
 * import parses a group's files in the type order the caller lists. assertCounts turns the row
 * counts of a fixed set of tables into one string, so a single assertion shows every table at
 * once.
 */
package me.digi.app.sync

import me.digi.app.BaseApplication
import me.digi.app.Entry
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.Actor
import me.digi.app.jfs.JFSEntity
import me.digi.app.screens.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

/**
 * Imports the sample files of each service group as JFSSyncService does, one file after another
 * through DatabaseSyncService.parseData, and checks the rows the storages write.
 */
@RunWith(RobolectricTestRunner::class)
class ImportSampleDataTest {

    /**
     * This getter runs on every use rather than caching the helper, so it follows the current
     * test's application instance.
     */
    private val helper: DatabaseHelper get() = BaseApplication.getInstance().databaseHelper!!
    /**
     * The activity is built but never created; it is only passed to parseData.
     */
    private val activity by lazy { Robolectric.buildActivity(NavigationActivity::class.java).get() }

    /** The pool behind the doAsync stand-in: parseData returns before its work is done. */
    private val pool = Class.forName("org.jetbrains.anko.AsyncKt").getDeclaredField("backgroundExecutor")
        .apply { isAccessible = true }.get(null) as ThreadPoolExecutor

    private fun parse(name: String, content: String) {
        // The model class comes from the file name alone, and the !! makes a name with no model
        // fail right here.
        val cls = JFSEntity.getType(Entry("", name)).classToParse!!
        DatabaseSyncService.parseData(content, cls, helper, activity)
        val deadline = System.currentTimeMillis() + 30_000
        // Equal counts mean every task submitted so far has finished. The 30-second deadline turns
        // a hang into a failure that names the file.
        while (pool.completedTaskCount < pool.taskCount) {
            check(System.currentTimeMillis() < deadline) { "parseData of $name did not finish" }
            Thread.sleep(5)
        }
    }

    /** Imports the group's files in the order of their entity type. */
    private fun import(dir: String, vararg types: Int) {
        // Each file is keyed by the entity type number taken from its name. If two files share a
        // type, the last one wins, and getValue throws if a requested type has no file.
        val files = File("stubs/backend/samples/$dir").listFiles()!!.associateBy { JFSEntity.getType(Entry("", it.name)).value }
        types.forEach { parse(files.getValue(it).name, files.getValue(it).readText()) }
    }

    /**
     * The where text is pasted into the SQL as is, and only args are bound as parameters; the
     * default "1" matches every row.
     */
    private fun count(table: String, where: String = "1", vararg args: String): Int =
        helper.database().rawQuery("SELECT COUNT(*) FROM $table WHERE $where", args).use { it.moveToFirst(); it.getInt(0) }

    private fun string(sql: String, vararg args: String): String? =
        helper.database().rawQuery(sql, args).use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * The table=count pairs are joined in a fixed order, so one mismatch shows all ten counts in
     * the failure message.
     */
    private fun assertCounts(expected: String) = assertEquals(expected, listOf("CONTENT_ITEM", "ACTOR", "COMMENT", "DATE",
        "JOIN_CONTENT_ITEM_WITH_DATES", "COLLECTION", "JOIN_COLLECTION_WITH_CONTENT_ITEMS", "DETAILS", "TILE", "PROVIDER")
        .joinToString(" ") { "$it=${count(it)}" })

    private fun assertSocial() {
        assertCounts("CONTENT_ITEM=3 ACTOR=3 COMMENT=3 DATE=0 JOIN_CONTENT_ITEM_WITH_DATES=0 COLLECTION=2 " +
            "JOIN_COLLECTION_WITH_CONTENT_ITEMS=0 DETAILS=3 TILE=0 PROVIDER=0")
        // Each post took over its media, and every comment points at a stored item.
        assertEquals(3, count("CONTENT_ITEM", "MEDIA_ENTITY_ID LIKE '%\\_60_' ESCAPE '\\' AND SERVICE_GROUP = ?", "1"))
        assertEquals(3, count("COMMENT", "CONTENT_ITEM_ID IN (SELECT ID FROM CONTENT_ITEM)"))
        // The post whose id ends in 501 must join to an actor row that holds the poster's name.
        assertEquals("Anna Berg", string("SELECT A.NAME FROM CONTENT_ITEM C JOIN ACTOR A ON A.ID = C.ACTOR_ID WHERE C.ID LIKE ?", "%501"))
    }

    @Test
    fun social() {
        import("facebook", 1, 2, 7, 12)
        assertSocial()
    }

    @Test
    fun malformedFileIsSkipped() {
        // A truncated JSON array is parsed first. The full import after it must still give the
        // same counts, so the bad file stored nothing and did not stop later parsing.
        parse("19_1_1_1_2_2.json", "[{\"entityid\": \"1_1_9\", \"createddate\": ")
        import("facebook", 1, 2, 7, 12)
        assertSocial()
    }

    @Test
    fun medical() {
        import("emis-gp", 127, 128, 129, 130, 132, 136, 137, 138)
        assertCounts("CONTENT_ITEM=16 ACTOR=0 COMMENT=0 DATE=0 JOIN_CONTENT_ITEM_WITH_DATES=0 COLLECTION=0 " +
            "JOIN_COLLECTION_WITH_CONTENT_ITEMS=0 DETAILS=16 TILE=0 PROVIDER=0")
        // All 16 items are in service group 2 with service type 30, and each one has a DETAILS
        // row.
        assertEquals(16, count("CONTENT_ITEM", "SERVICE_GROUP = ? AND SERVICE_TYPE = ? AND ID IN (SELECT ID FROM DETAILS)", "2", "30"))
    }

    /** FobAccount updates the stored account and makes its tile; Provider only stores providers. */
    @Test
    fun finance() {
        val account = Account("35_80001", "35", "80001", "")
        // The actor and the account are stored before the import, so the account file finds an
        // existing account and the checks below can look it up by id.
        helper.actorHelper.insert(Actor(35, account.actorId))
        helper.accountHelper.insert(account)
        import("yodlee-bank", 213, 201, 223, 224)
        assertCounts("CONTENT_ITEM=5 ACTOR=3 COMMENT=0 DATE=0 JOIN_CONTENT_ITEM_WITH_DATES=0 COLLECTION=0 " +
            "JOIN_COLLECTION_WITH_CONTENT_ITEMS=0 DETAILS=5 TILE=1 PROVIDER=2")
        assertEquals(5, count("CONTENT_ITEM", "ACCOUNT_ID = ? AND SERVICE_GROUP = ?", "35_80001", "3"))
        val stored = helper.accountHelper.queryById("35_80001")!!
        // The provider id and name come from the imported files, which shows the stored account
        // was updated.
        assertEquals("20512", stored.providerId)
        assertEquals("Harbour Credit Card", stored.credentials.providerName)
        val tile = helper.tileHelper.getAccountTile(stored)
        assertNotNull(tile)
        assertEquals(Enums.TileType.FINANCE_ACCOUNT, tile.tileType)
        // The tile's item count equals the five content items counted for this account.
        assertEquals(5L, tile.itemCount)
    }

    @Test
    fun providerAccountWithoutLastUpdatedIsStored() {
        // A provider-account record that has only ids and a dataset name must still become exactly
        // one content item.
        parse("19_3_35_1_223_1.json", "[{\"entityid\": \"35_80001_pa9003\", \"accountentityid\": \"35_80001\", " +
            "\"dataset\": [{\"name\": \"BASIC_AGG_DATA\"}]}]")
        assertEquals(1, count("CONTENT_ITEM", "ID = ?", "35_80001_pa9003"))
    }

    @Test
    fun fitness() {
        import("fitbit", 300, 301, 302, 303)
        import("garmin", 304, 305, 306, 307)
        assertCounts("CONTENT_ITEM=28 ACTOR=0 COMMENT=0 DATE=0 JOIN_CONTENT_ITEM_WITH_DATES=0 COLLECTION=0 " +
            "JOIN_COLLECTION_WITH_CONTENT_ITEMS=0 DETAILS=28 TILE=0 PROVIDER=0")
        // A daily summary becomes itself plus six figure items (steps, distance, floors, ...).
        assertEquals(20, count("CONTENT_ITEM", "SERVICE_TYPE = ?", "18"))
        // Types 18 and 21 together account for all 28 stored items.
        assertEquals(8, count("CONTENT_ITEM", "SERVICE_TYPE = ?", "21"))
    }

    /** An activity's name picks its own type; a name that two types share picks neither. */
    @Test
    fun activityNamesPickTheirOwnType() {
        parse("19_4_18_1_300_1.json", "[{\"entityid\": \"18_x_a1\", \"accountentityid\": \"18_x\", \"activityname\": \"gardening\"}, " +
            "{\"entityid\": \"18_x_a2\", \"accountentityid\": \"18_x\", \"activityname\": \"aerobics class\"}]")
        // The name "gardening" maps to type id 7, while the shared name falls back to type id 1.
        assertEquals("7", string("SELECT TYPE_ID FROM CONTENT_ITEM WHERE ID = ?", "18_x_a1"))
        assertEquals("1", string("SELECT TYPE_ID FROM CONTENT_ITEM WHERE ID = ?", "18_x_a2"))
    }

    /** Tracks shared by albums, playlists, saved tracks and history are stored once. */
    @Test
    fun entertainment() {
        import("spotify", 400, 401, 402, 403, 404, 405, 406, 407)
        import("youtube", 59)
        assertCounts("CONTENT_ITEM=6 ACTOR=3 COMMENT=0 DATE=6 JOIN_CONTENT_ITEM_WITH_DATES=6 COLLECTION=5 " +
            "JOIN_COLLECTION_WITH_CONTENT_ITEMS=6 DETAILS=6 TILE=0 PROVIDER=0")
        // Four items of type 19 and two of type 31 make up the six content items.
        assertEquals(4, count("CONTENT_ITEM", "SERVICE_TYPE = ?", "19"))
        assertEquals(2, count("CONTENT_ITEM", "SERVICE_TYPE = ?", "31"))
        // The album title is read from its collection row, and the artist text from the track's
        // TEXT2 column.
        assertEquals("Pastel Blues", string("SELECT TITLE FROM COLLECTION WHERE ID = ?", "19_jdoe88_al4dD"))
        assertEquals("Nina Simone", string("SELECT TEXT2 FROM CONTENT_ITEM WHERE ID = ?", "19_jdoe88_tr7gG"))
    }
}
