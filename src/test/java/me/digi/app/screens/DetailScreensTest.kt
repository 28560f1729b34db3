/*
 * Robolectric UI tests import sample data through SampleLibrary and tap from home through a
 * category and a tile to an item. Each then checks the detail screen's activity class and its
 * visible texts. SampleLibrary's click, clickItem, back, settle, texts and current carry all
 * navigation and reading, and settle runs pending work between steps. The paused looper and the
 * fixed 360x640 xhdpi screen keep layouts and tap positions the same from run to run. The media
 * test also runs a BackendServer for its photos, and checks sharing and saving through the intents
 * and files they produce.
 */
package me.digi.app.screens

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import backend.BackendServer
import me.digi.app.screens.details.FinanceContentItemActivity
import me.digi.app3.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.fakes.RoboMenuItem
import java.io.File
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.util.Date

/** Home → category → account tile → item opens the item's detail screen with its fields. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DetailScreensTest {

    @get:Rule val folder = TemporaryFolder()

    /**
     * Compares the current activity's simple class name and requires each text to be among
     * texts(); on failure the message lists every text found.
     */
    private fun SampleLibrary.shows(screen: String, vararg texts: String) {
        assertEquals(screen, current.javaClass.simpleName)
        assertTrue(texts().toString(), texts().containsAll(texts.toList()))
    }

    /** The day of a sample's date (epoch milliseconds) as the screens show it, in this machine's time zone. */
    private fun day(epochMillis: Long, pattern: String = "dd MMM yyyy") = SimpleDateFormat(pattern).format(Date(epochMillis))

    @Test
    fun musicTrackOpensTrackDetails() {
        val app = SampleLibrary().start().import("spotify")
        app.click("Entertainment").click("Sample").click("Victory Dance")
        app.shows("TrackDetailsActivity", "Victory Dance", "5:01", "Ezra Collective", "Discover Weekly")
    }

    @Test
    fun mediaPostOpensTheImageViewerIsSharedAndSavedAndCommentsShowOnTheBack() {
        // The sample photos come from the backend stand-in's media host.
        val server = BackendServer.start(Paths.get("stubs/backend"), 8443, folder.newFolder().toPath())
        // try/finally stops the server even when an assertion fails, as this class has no @After.
        try {
            mediaPost()
        } finally {
            server.stop()
        }
    }

    private fun mediaPost() {
        val app = SampleLibrary().start().import("facebook")
        app.click("Social").click("Sample").clickItem(1)
        // Dragging the post up flips it to its comments.
        val post = app.current.findViewById<View>(R.id.draggable_layout)
        val t = SystemClock.uptimeMillis()
        // Every event shares the time t and is placed in the post view's own coordinates at x 200.
        val touch = { action: Int, y: Int -> post.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 200f, y.toFloat(), 0)) }
        touch(MotionEvent.ACTION_DOWN, 700)
        // Twenty moves from y 680 up to 300 in steps of 20, then the release at 300.
        for (y in 680 downTo 300 step 20) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, 300)
        app.settle()
        app.shows("SocialContentItemActivity", "Well done Anna!")

        app.back().clickItem(0)
        app.shows("SocialContentItemActivity", "tom.hale took this on ${day(1682178300000, "dd MMM ''yy")}", "9 likes")
        app.click("Tom's birthday picnic by the lake.")
        assertEquals("ImageActivity", app.current.javaClass.simpleName)
        assertNotNull(app.current.findViewById<ImageView>(R.id.media_view_image).drawable)

        // Share (menu, then "Share via") hands the photo on as a PNG; "Save" writes it to storage.
        app.back().current.onOptionsItemSelected(RoboMenuItem(R.id.share))
        app.settle()
        app.current.findViewById<View>(R.id.save_or_share_share).performClick()
        var share: Intent? = null
        // Polls because the share activity starts only once the image is ready, and keeps the
        // intent it finds.
        waitFor("the share intent") { shadowOf(app.current).nextStartedActivity?.also { share = it } != null }
        assertEquals("image/png", share!!.type)
        assertNotNull(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // Granted before Save so saving goes ahead without a permission request.
        shadowOf(app.current.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.current.onOptionsItemSelected(RoboMenuItem(R.id.share))
        app.settle()
        app.click("Save")
        // The expected file name is built from the CONTENT_ITEM_ID extra of the current activity's
        // intent.
        val saved = File(Environment.getExternalStorageDirectory(), "digi.me/images/digi${app.current.intent.getStringExtra("CONTENT_ITEM_ID")}.png")
        waitFor("the saved image") { saved.length() > 0 }
    }

    @Test
    fun financeTransactionShowsItsMerchantTotals() {
        val app = SampleLibrary().start().import("yodlee-bank")
        app.click("Finance").click("Harbour Credit Card").click("La Trattoria")
        app.shows("FinanceContentItemActivity", "You spent this on 14 Feb 2024", "Eating out", "£86.50", "Total £86.50", "1 payment")
        // Built again from saved state, as after a rotation, the screen shows its details again.
        app.current = Robolectric.buildActivity(FinanceContentItemActivity::class.java, app.current.intent).setup(Bundle()).visible().get()
        app.settle()
        app.shows("FinanceContentItemActivity", "£86.50", "Total £86.50")
        // A transaction with no merchant counts alone, with its own amount.
        app.back().click("SALARY ACME LTD JUN")
        app.shows("FinanceContentItemActivity", "You received this on 30 Jun 2023", "Income", "Total £2,450.00", "1 payment")
    }

    @Test
    fun fitnessActivityDaySummaryAndBadgeOpenTheirScreens() {
        val app = SampleLibrary().start().import("fitbit")
        app.click("Fitness").click("Sample").click("Morning Run")
        app.shows("ActivityContentItemActivity", "Time in heart rate zones", "6,120", "5.3")
        // No text on the activity screen may contain a percent sign.
        assertTrue(app.texts().toString(), app.texts().none { it.contains("%") })
        app.back().click(day(1698969600000, "dd MMM yy"))
        app.shows("FitnessDaySummaryDetailsActivity", "4,210", "Floors climbed")
        // Taps the ninth item in the list.
        app.back().clickItem(8)
        app.shows("ImageContentItemActivity", "You earned this on ${day(1652043600000)}")
    }

    @Test
    fun medicalRecordShowsItsSourceDataAndSharesItAsText() {
        val app = SampleLibrary().start().import("emis-gp")
        app.click("Medical").click("Sample").click("Hay fever")
        app.shows("MedicalDetailActivity", "Condition", day(1636372800000), "Diagnosis")
        app.click("View source data")
        assertTrue(app.texts().toString(), app.texts().any { it.contains("Hay fever") && it.contains("{") })

        app.current.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        // The started activity is a chooser; the actual send intent sits in its EXTRA_INTENT.
        val chooser = shadowOf(app.current).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Hay fever"))
    }
}
