/*
 * Robolectric UI tests for the settings screen that run against a local backend serving files from
 * stubs/backend on port 8443. appWith starts that server with a fresh data folder, launches the
 * app, connects each sample source by running the sync service to the end, and opens Settings. It
 * keeps the server and folder in fields so that stopServer and the tests can reach them. The main
 * looper is paused, so every click is followed by idling the looper or settling the app before any
 * result is read. The helpers flatten the visible texts of the settings list so tests can check
 * their order.
 */
package me.digi.app.screens.settings

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import me.digi.app.BaseApplication
import me.digi.app.screens.SampleLibrary
import me.digi.app.screens.waitFor
import me.digi.app.screens.onboarding.OnboardingActivity
import me.digi.app.sync.JFSSyncService
import me.digi.app3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * The settings tab with sample sources connected through the app's own path (JFSSyncService)
 * to the backend stand-in on https://localhost:8443.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {

    /**
     * The rule gives each test its own empty directory, which appWith passes to the backend as its
     * data directory.
     */
    @get:Rule val folder = TemporaryFolder()
    private lateinit var data: Path
    /**
     * This is nullable so that a test which stops the server itself can clear the field, and
     * stopServer then does nothing.
     */
    private var server: BackendServer? = null

    @After
    fun stopServer() {
        // This runs after every test, including failing ones, so port 8443 is free for the next
        // test's server.
        server?.stop()
    }

    /** The home screen with the sample sources (catalogue id to name) connected and imported. */
    private fun appWith(vararg sources: Pair<String, String>): SampleLibrary {
        data = folder.newFolder().toPath()
        server = BackendServer.start(Paths.get("stubs/backend"), 8443, data)
        // For each id and name pair, the sync is requested first. The service is then built and
        // started by hand, because Robolectric only records service starts. The loop waits until
        // the service stops itself, so one source finishes before the next begins.
        val app = SampleLibrary().start()
        sources.forEach { (id, name) ->
            JFSSyncService.startSyncProcess(BaseApplication.context(), app.current, name, id, "", true, false, null, true)
            val service = Robolectric.buildService(JFSSyncService::class.java).create().startCommand(0, 1)
            waitFor("$name sync") { shadowOf(service.get()).isStoppedBySelf }
        }
        // This lets the main-looper work left over from the imports finish before the Settings tab
        // is opened.
        app.settle()
        return app.click("Settings")
    }

    /**
     * This returns the most recently shown dialog, so callers must read it right after the click
     * that opened it, before another dialog replaces it.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun click(dialog: Dialog, id: Int) {
        dialog.findViewById<TextView>(id).performClick()
        // With the looper paused, the work posted by the click runs only when the main looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of the settings list, top to bottom. */
    private fun settingsTexts(app: SampleLibrary): List<String> {
        val list = app.current.findViewById<RecyclerView>(R.id.settings_recycler_view)
        // Each row adds the texts of all its visible descendants, so one row can add several
        // entries.
        return (0 until list.childCount).flatMap { row -> texts(list.getChildAt(row)) }
    }

    /**
     * This is a depth-first walk. A hidden view drops its whole subtree, and empty TextViews are
     * skipped, so blank labels do not shift positions in the expected lists.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun settingsListShowsTheFourSectionsAndTheConnectedSampleAccounts() {
        // Two sources give two account rows between the Accounts header and the library section.
        val app = appWith("1001" to "Facebook", "1005" to "Fitbit")
        assertEquals(listOf("Accounts", "Facebook", "Fitbit", "Your library", "Start over", "Create password",
            "Help", "Follow us", "Legal", "Acknowledgements", "Terms of use"), settingsTexts(app))
        // The version line is looked for among the whole screen's texts, not the list's.
        assertTrue(app.texts().contains("Version 5.1.1 (50101001)"))
    }

    /**
     * This opens the picker behind a field, sets the date with a zero-based month and confirms it.
     * At that moment the latest dialog is the picker, not the report dialog.
     */
    private fun pickDate(dialog: Dialog, field: Int, year: Int, month: Int, day: Int) {
        click(dialog, field)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The report dialog of the first account's options, for the year 2014. */
    private fun reportDialogFor2014(app: SampleLibrary): Dialog {
        val list = app.current.findViewById<RecyclerView>(R.id.settings_recycler_view)
        // This assumes the Accounts header is child 0, so child 1 is the first account row; its
        // clickable area opens that account's options dialog.
        list.getChildAt(1).findViewById<View>(R.id.settings_feedback_clickable_area).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Choosing export in the options dialog shows the report dialog, which is captured on the
        // next line.
        click(dialog(), R.id.exportPortabilityReport)
        val report = dialog()
        pickDate(report, R.id.fromSet, 2014, 0, 1)
        // The picker's months are zero-based, so month 0 to month 11 covers the whole year.
        pickDate(report, R.id.toSet, 2014, 11, 31)
        return report
    }

    @Test
    fun portabilityReportOfASampleAccountHoldsItsDataForThePeriod() {
        val app = appWith("1013" to "NL Medical Record")
        // Text index 1 is the first account row, so the report below belongs to this source.
        assertEquals("NL Medical Record", settingsTexts(app)[1])
        click(reportDialogFor2014(app), R.id.generateReport)

        val started = shadowOf(app.current.application)
        // The test polls because the share only starts once generation finishes. The started
        // intent wraps the actual share intent in EXTRA_INTENT, as a chooser intent does.
        waitFor("the shared report") { started.peekNextStartedActivity() != null }
        val share = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The provider's cache-path "cache" maps to the cache directory.
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("me.digi.app3.provider", uri.authority)
        assertEquals("cache", uri.pathSegments[0])
        // The report's file name is the URI's last segment, read back from the app's cache
        // directory.
        val content = File(app.current.cacheDir, uri.lastPathSegment!!).readText()
        // 2014 holds the allergy and one of the two conditions of the sample's medical record.
        assertTrue(content, content.contains("<file name=\"19_2_37_1_127_1.json\" type=\"127\" entities=\"1\"/>"))
        assertTrue(content, content.contains("<file name=\"19_2_37_1_128_1.json\" type=\"128\" entities=\"1\"/>"))
    }

    @Test
    fun portabilityReportFailureShowsOneErrorMessage() {
        val app = appWith("1013" to "NL Medical Record")
        val report = reportDialogFor2014(app)
        // Stopping the server only after the dialog is open makes only the generate request fail.
        // Clearing the field keeps stopServer from stopping it a second time.
        server!!.stop()
        server = null
        click(report, R.id.generateReport)

        // Any showing dialog other than the report dialog counts as the error message.
        waitFor("the error message") { ShadowDialog.getShownDialogs().any { it.isShowing && it !== report } }
        app.settle()
        // A count of one means the report dialog has closed and exactly one error dialog remains;
        // a duplicate error or a report dialog still open would make it two.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
    }

    @Test
    fun startOverEmptiesTheLibraryAndShowsOnboarding() {
        val app = appWith("1001" to "Facebook")
        app.click("Start over")
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The test settles the app in small steps for up to 30 seconds until the current activity
        // is the onboarding screen.
        val end = System.currentTimeMillis() + 30_000
        while (app.current !is OnboardingActivity && System.currentTimeMillis() < end) app.settle(1)

        assertTrue(app.texts().toString(), app.texts().contains("Get started"))
        // Start over must leave the account and content tables empty and leave the backend's data
        // folder with no entries.
        val db = BaseApplication.getInstance().databaseHelper!!.daoSession
        assertEquals(0, db.accountDao.count())
        assertEquals(0, db.contentItemDao.count())
        assertEquals(0, Files.list(data).use { it.count() })
    }

    @Test
    fun licencesAndTermsOpen() {
        // With no sources, the list holds only its fixed entries.
        val app = appWith()
        val settings = app.current
        app.click("Acknowledgements")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Acknowledgements", "Dagger — Apache License 2.0")))
        // Finishing the acknowledgements screen and resetting current returns to Settings without
        // going through back navigation.
        app.current.finish()
        app.current = settings
        app.click("Terms of use")

        val webView = app.current.findViewById<WebView>(R.id.web_view_web_view)
        // Robolectric records the URL the web view was asked to load but fetches nothing, so the
        // test fetches the page itself below.
        assertEquals("https://localhost:8443/legal/terms", shadowOf(webView).lastLoadedUrl)
        // The page comes from this machine.
        val page = URL(shadowOf(webView).lastLoadedUrl).readText()
        assertTrue(page, page.contains("<h1>Terms of use</h1>"))
        // Progress 100 has to be reported by hand because the shadow web view never loads
        // anything; reaching 100 must hide the progress screen.
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        assertEquals(View.GONE, app.current.findViewById<View>(R.id.web_view_progress_screen).visibility)
        assertTrue(app.texts().contains("Terms of use"))

        // A failing resource of another host leaves the page; a failing page of ours closes it.
        shadowOf(webView).webViewClient.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", "https://cdn.example.org/font.woff")
        assertFalse(app.current.isFinishing)
        shadowOf(webView).webViewClient.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", "https://localhost:8443/legal/terms")
        assertTrue(app.current.isFinishing)
    }
}
