/*
 * Plain JUnit tests, with no Robolectric runner, that parse the sample library's JSON files and
 * check the fields of the resulting models. parse maps a file name to its entity type, asserts
 * that the type has a model class, and hands the file text and that class to parseNew. One test
 * walks every sample folder and checks that each file maps to a model and yields several items of
 * exactly that class. The other tests spot-check fields for each service group, including computed
 * helpers such as durations, totals and goal ratios.
 */
package me.digi.app.sync

import me.digi.app.Entry
import me.digi.app.jfs.JFSEntity
import me.digi.app.util.gson.GsonUtils
import me.digi.jfsmodels.JFSEntityType
import me.digi.jfsmodels.Contexts
import me.digi.jfsmodels.entertainment.Channel
import me.digi.jfsmodels.entertainment.Track
import me.digi.jfsmodels.finance.Holdings
import me.digi.jfsmodels.finance.ICoordinates
import me.digi.jfsmodels.finance.Transaction
import me.digi.jfsmodels.health_and_fitness.Activity
import me.digi.jfsmodels.health_and_fitness.DailyActivitySummary
import me.digi.jfsmodels.medical.mob2.Annotation
import me.digi.jfsmodels.medical.mob2.MedicationPackageContent
import me.digi.jfsmodels.medical.mob2.MedicationStatement
import me.digi.jfsmodels.medical.mob2.Observation
import me.digi.jfsmodels.social.JFSComment
import me.digi.jfsmodels.social.JFSMedia
import me.digi.jfsmodels.social.JFSPost
import me.digi.jfsmodels.social.MediaType
import me.digi.jfsmodels.social.PostType
import me.digi.parsing.v19.JFSV19Parser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/**
 * The sample library files (stubs/backend/samples) parse as DatabaseSyncService parses delivered
 * files: type from the file name, then JFSV19Parser over GsonUtils.
 */
class SampleFilesParseTest {

    /**
     * This is a relative path, so the tests must run with the module directory as the working
     * directory.
     */
    private val samples = File("stubs/backend/samples")
    private val parser = JFSV19Parser(GsonUtils.get())

    private fun parse(source: String, fileName: String): List<Any?> {
        val type = JFSEntity.getType(Entry("", fileName))
        val cls = type.classToParse
        // The message names both the file and its type, so an unmapped file is identified before
        // the !! below.
        assertNotNull("$fileName maps to $type", cls)
        return parser.parseNew(File(samples, "$source/$fileName").readText(), cls!!)!!
    }

    @Test
    fun everySampleFileHasAModelAndSeveralItems() {
        // Only JSON files directly inside each sample folder are checked.
        val files = samples.listFiles { f -> f.isDirectory }!!.flatMap { it.listFiles()!!.filter { f -> f.name.endsWith(".json") } }
        // This check keeps a wrong working directory or empty folders from passing with no files
        // checked.
        assertTrue(files.size >= 30)
        for (file in files) {
            val type = JFSEntity.getType(Entry("", file.name))
            assertTrue(file.name, type != JFSEntityType.EMPTY && type.classToParse != null)
            val items = parser.parseNew(file.readText(), type.classToParse!!)!!
            // At least two items are required, so a file that parses to one item or none fails.
            assertTrue(file.name, items.size > 1)
            // The check uses exact class equality, so a null item or an item of a subclass fails.
            items.forEach { assertEquals(file.name, type.classToParse, it!!.javaClass) }
        }
    }

    @Test
    fun social() {
        val posts = parse("facebook", "19_1_1_1_2_1.json").map { it as JFSPost }
        assertEquals("1_10150000000001_501", posts[0].entityID)
        assertEquals("1_10150000000001", posts[0].accountEntityId)
        assertEquals(1576607400000L, posts[0].createdDate)
        assertEquals("Anna Berg", posts[0].personFullName)
        assertEquals(PostType.POST, posts[0].type)
        assertEquals(1, posts[1].isLiked)

        val media = parse("facebook", "19_1_1_1_1_1.json").map { it as JFSMedia }
        assertEquals("1_10150000000001_501", media[0].postEntityID)
        assertEquals(MediaType.IMAGE, media[0].type)
        assertEquals(2, media[0].resources!!.size)
        assertEquals(MediaType.VIDEO, media[2].type)
        assertTrue(media[2].embedHtml.startsWith("<iframe"))

        val comments = parse("facebook", "19_1_1_1_7_1.json").map { it as JFSComment }
        // A comment made on media stores the MEDIA entity type's number as its reference type.
        assertEquals(JFSEntityType.MEDIA.value, comments[1].referenceEntityType)
        assertEquals("tom.hale", comments[1].personUsername)
    }

    @Test
    fun finance() {
        val transactions = parse("yodlee-bank", "19_3_35_1_201_1.json").map { it as Transaction }
        assertEquals("2022-11-25", transactions[0].date)
        // The amount is a nested nullable float, compared within 0.001.
        assertEquals(54.2f, transactions[0].amount!!.amount!!, 0.001f)
        assertEquals("Greenway Supermarket", transactions[0].merchant!!.name)
        assertTrue(transactions[1].isCredit())
    }

    /** Records keyed in lowercase, as every record is, fill each field; coordinates keep their fractions. */
    @Test
    fun lowercaseKeysAndFractionalCoordinatesFillTheirFields() {
        val gson = GsonUtils.get()
        // Each key is the lowercase form of a camel-case field name, and each assertion shows that
        // the configured Gson still fills that field.
        assertEquals("2027-03-01", gson.fromJson("{\"vestingdate\": \"2027-03-01\"}", Holdings::class.java).vestingDate)
        // The latitude is read through Number, so any numeric field type passes as long as the
        // fraction survives exactly.
        assertEquals(51.5072, (gson.fromJson("{\"latitude\": 51.5072}", ICoordinates::class.java).latitude as Number).toDouble(), 0.0)
        assertNotNull(gson.fromJson("{\"itemreference\": {}}", MedicationPackageContent::class.java).itemReference)
        assertEquals("Dr Shah", gson.fromJson("{\"authorstring\": \"Dr Shah\"}", Annotation::class.java).authorString)
    }

    @Test
    fun fitness() {
        val activity = parse("fitbit", "19_4_18_1_300_1.json")[0] as Activity
        assertEquals("morning_run", activity.activityName)
        assertEquals(6120, activity.steps)
        assertEquals("Charge 4", activity.source!!.name)
        assertFalse(activity.activeDurationGreaterThanHour())
        assertEquals("32:15", activity.activeDurationMins())
        assertEquals(4, activity.levels!!.size)

        val summary = parse("fitbit", "19_4_18_1_301_1.json")[0] as DailyActivitySummary
        assertEquals(2710f, summary.caloriesOut!!, 0f)
        assertEquals(9.12f, summary.totalDistance(), 0.001f)
        assertEquals(53f, summary.activeMinutes(), 0f)
        // A ratio above 1, here 1.248, means the step count went past the goal.
        assertEquals(1.248f, summary.proportionOfStepsGoal()!!, 0.0001f)
    }

    @Test
    fun entertainment() {
        val tracks = parse("spotify", "19_5_19_1_400_1.json").map { it as Track }
        assertEquals("Sinnerman", tracks[0].name)
        assertEquals("Nina Simone", tracks[0].artistsString())
        assertEquals("Pastel Blues", tracks[0].album!!.name)
        // A full track in the sample is not flagged as simplified and has no played-at time.
        assertFalse(tracks[0].isSimplifiedTrack)
        assertNull(tracks[0].playedAt)

        val channels = parse("youtube", "19_5_31_1_59_1.json").map { it as Channel }
        assertEquals(Contexts.ContextsType.SUBSCRIBED, channels[0].contexts[0].type)
    }

    @Test
    fun medical() {
        val observations = parse("emis-gp", "19_2_30_1_132_1.json").map { it as Observation }
        assertEquals(72.5, observations[0].valueQuantity!!.value!!, 0.0)
        // The second observation keeps its reading inside a component rather than at the top
        // level.
        assertEquals("mmHg", observations[1].component!![0].valueQuantity!!.unit)

        val statement = parse("emis-gp", "19_2_30_1_138_1.json")[1] as MedicationStatement
        assertEquals("Cetirizine 10mg tablets", statement.medicationReference!!.code!!.text)
        assertEquals("One tablet daily", statement.dosage!![0].text)
        assertEquals(1636459200000L, statement.dosage!![0].timing!!.repeat!!.boundsPeriod!!.start)
    }
}
