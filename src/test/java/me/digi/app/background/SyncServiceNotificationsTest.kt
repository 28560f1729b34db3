/*
 * Starts a local BackendServer from stubs/backend on port 8443, finishes onboarding, opens
 * NavigationActivity, and connects the sample social source through JFSSyncService. The tests
 * cover the notification posted when the sync ends, the sync stopping and marking its API call
 * failed when connectivity goes, the no-connection banner following connectivity broadcasts, and
 * the consent-request broadcast sent once when data is first shown. The service and timers work
 * off the main thread, so results are polled with waitFor. The server is stopped after every test
 * that started it.
 */
package me.digi.app.background

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.squareup.picasso.PicassoProvider
import me.digi.app.BaseApplication
import me.digi.app.screens.NavigationActivity
import me.digi.app.state.OnboardingState
import me.digi.app.state.SharedPrefs
import me.digi.app.sync.JFSSyncService
import me.digi.app.screens.waitFor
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ServiceController
import java.nio.file.Paths

/**
 * JFSSyncService (a BaseSyncService) connecting the sample Facebook source on the backend stand-in:
 * its notification when it finishes, its stop when connectivity goes, and the consent-request ping
 * once the first data is shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SyncServiceNotificationsTest {

    /**
     * Gives each test a fresh folder, removed afterwards, so backend data is not shared between
     * tests.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val app get() = BaseApplication.getInstance()
    private lateinit var server: BackendServer
    private lateinit var homeScreen: ActivityController<NavigationActivity>
    /**
     * A getter, so it always reads the activity the controller currently holds.
     */
    private val home get() = homeScreen.get()

    private fun start() {
        // The data folder lives in the temporary folder, so each test's server starts with no
        // stored state.
        server = BackendServer.start(Paths.get("stubs/backend"), 8443, folder.newFolder().toPath())
        // Manifest merging would add Picasso's provider, which gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        OnboardingState.moveTo(app, OnboardingState.FINISHED)
        homeScreen = Robolectric.buildActivity(NavigationActivity::class.java).setup()
    }

    @After
    fun stopServer() {
        // A test that failed before start has no server, and isInitialized avoids the
        // uninitialized-property exception.
        if (::server.isInitialized) server.stop()
    }

    /** Starts the service as NavigationActivity.authorizeService does. */
    private fun connectFacebook(): ServiceController<JFSSyncService> {
        // Robolectric only records started services, so the test builds JFSSyncService itself and
        // delivers onStartCommand with start id 1.
        JFSSyncService.startSyncProcess(app, home, "Facebook", "1001", "social", true, false, null, true)
        return Robolectric.buildService(JFSSyncService::class.java).create().startCommand(0, 1)
    }

    /**
     * Reads the flag that reports the first sync finished directly from the shared preferences.
     */
    private fun syncFinished() = SharedPrefs.get(app).getBoolean("KEY_FIRST_SYNC_FINISHED", false)

    /**
     * Keeps only the notifications whose text is the account-updated string, ignoring any others
     * the app posts.
     */
    private fun accountsUpdatedNotifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .filter { it.extras.getCharSequence("android.text") == app.getString(R.string.contentAccountUpdated) }

    @Test
    fun finishedSyncPostsItsNotification() {
        start()
        // Baseline: no such notification exists before connecting.
        assertTrue(accountsUpdatedNotifications().isEmpty())

        val service = connectFacebook()
        // The service stopping itself marks the end of the sync.
        waitFor("the sync") { shadowOf(service.get()).isStoppedBySelf }

        // Exactly one notification is expected, and tapping it must open NavigationActivity.
        val intent = shadowOf(accountsUpdatedNotifications().single().contentIntent).savedIntent
        assertEquals(NavigationActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun losingConnectivityStopsTheSyncAndSetsTheFailedState() {
        start()
        // The user leaves the app (its own receiver, the no-connection banner, goes with it), and the connection
        // goes before the main looper runs again, so the sync can't finish first.
        homeScreen.pause().stop()
        val service = connectFacebook()
        // A null active network makes the device look offline; the broadcast reaches registered
        // receivers, and idling runs them.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()

        // The sync did not finish, the service stopped itself, and the failed-API-call flag is
        // set.
        assertFalse(syncFinished())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertTrue(SharedPrefs.get(app).getBoolean("me.digi.app3.state.SyncState.KEY_API_CALL_FAILED", false))
        // The connect request itself runs on; let it end before the stand-in stops.
        waitFor("the connect to end") { syncFinished() }
    }

    @Test
    fun connectivityShowsAndHidesTheNoConnectionBanner() {
        start()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connected = connectivity.activeNetworkInfo
        // Each call re-sends the connectivity broadcast, runs it, and reports whether the banner
        // text is on screen.
        val bannerShown = {
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
            shows(home.window.decorView, app.getString(R.string.alertNoInternet))
        }
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Offline shows the banner, and restoring the original network info hides it again.
        assertTrue(bannerShown())
        shadowOf(connectivity).setActiveNetworkInfo(connected)
        assertFalse(bannerShown())
    }

    /**
     * True when a shown TextView below matches the text exactly; a hidden parent hides all of its
     * children.
     */
    private fun shows(view: View, text: String): Boolean = view.isShown &&
        (view is TextView && view.text.toString() == text || view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

    @Test
    fun consentRequestInstallPingsOnceWhenTheFirstDataIsShown() {
        start()
        val user = BaseApplication.component(app).appUser()
        // Marks the install as awaiting the consent-request ping, which is cleared once the ping
        // is sent.
        user.setInstalledForConsentRequest()
        val service = connectFacebook()
        waitFor("the sync") { shadowOf(service.get()).isStoppedBySelf }

        // Opening the Social section shows the synced data; click returns false when no shown view
        // has that text.
        assertTrue(click(home.window.decorView, "Social"))
        val pings = { shadowOf(app).broadcastIntents.filter { it.action == "me.digi.messaging.CA_RECEIVER" } }
        // The ping is sent, then the flag cleared, on the timer's thread.
        waitFor("the ping and the flag cleared") { pings().isNotEmpty() && !user.getInstalledForConsentRequest() }
        // The single ping carries data_available set to true.
        assertTrue(pings().single().getBooleanExtra("me.digi.messages.data_available", false))

        // Shown again later: no second ping.
        homeScreen.pause().resume()
        // Gives 11 seconds of real time and looper runs for any second ping to appear, then checks
        // that there is still only one.
        val end = System.currentTimeMillis() + 11_000
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertEquals(1, pings().size)
    }

    private fun click(view: View, text: String): Boolean {
        if (!view.isShown) return false
        if (view is TextView && view.text.toString() == text) {
            var target: View = view
            // The label may sit inside a clickable row or tab, so the click climbs to the nearest
            // clickable ancestor.
            while (!target.isClickable && target.parent is View) target = target.parent as View
            target.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return true
        }
        // Searches children in order and stops at the first one that clicks.
        return view is ViewGroup && (0 until view.childCount).any { click(view.getChildAt(it), text) }
    }
}
