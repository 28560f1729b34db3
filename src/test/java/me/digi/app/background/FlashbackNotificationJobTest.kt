/*
 * Imports three sample posts into the app database with their dates rewritten, then runs
 * FlashbackNotificationJob the way the job library would. It checks that a post from this day in
 * an earlier year gives one notification a day, and that tapping it opens the content list with
 * that post and without the later one. It also checks that a missing match gives no notification.
 * Before each test, onboarding is moved to finished and the user gets a vault and local vault
 * data. runJob schedules the job before executing it, so JobManager holds exactly one request for
 * the tag.
 */
package me.digi.app.background

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat
import me.digi.app.BaseApplication
import me.digi.app.Entry
import me.digi.app.jfs.JFSEntity
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.contents.ContentFragment
import me.digi.app.state.NotificationUtils
import me.digi.app.state.OnboardingState
import me.digi.app.sync.DatabaseSyncService
import me.digi.security.SecurityUtils
import me.digi.security.domain.LocalVaultData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs FlashbackNotificationJob as the job library does once its request is due: the request
 * scheduled by NotificationUtils, executed through JobProxy.Common, which asks the JobCreator the
 * Application registered for the job of its tag.
 */
@RunWith(RobolectricTestRunner::class)
class FlashbackNotificationJobTest {

    /**
     * Getters, so each access reads the application Robolectric set up for the current test.
     */
    private val app get() = BaseApplication.getInstance()
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications get() = shadowOf(manager)

    /**
     * Reads the background executor from Anko's AsyncKt by reflection, so importPosts can wait
     * until the parse work submitted there has finished.
     */
    private val pool = Class.forName("org.jetbrains.anko.AsyncKt").getDeclaredField("backgroundExecutor")
        .apply { isAccessible = true }.get(null) as ThreadPoolExecutor

    @Before
    fun unlockedLibrary() {
        // Gives the user the state after sign-up: onboarding finished, a vault made from a
        // password, and fresh local vault data with a new device id.
        OnboardingState.moveTo(app, OnboardingState.FINISHED)
        val user = BaseApplication.component(app).appUser()
        user.setVault(SecurityUtils.generateVaultSecureData("sample password", app))
        user.setVaultData(LocalVaultData())
    }

    /** Imports the sample Facebook posts, the first dated [firstPost] at noon, the others a month later. */
    private fun importPosts(firstPost: LocalDate) {
        val file = File("stubs/backend/samples/facebook/19_1_1_1_2_1.json")
        val zone = ZoneId.systemDefault()
        var n = 0
        // Rewrites the createddate values in order: the first match gets noon on firstPost in the
        // local zone, and every later one gets noon a month on.
        val text = Regex("\"createddate\": *\\d+").replace(file.readText()) {
            val day = if (n++ == 0) firstPost else firstPost.plusMonths(1)
            "\"createddate\": ${day.atTime(12, 0).atZone(zone).toInstant().toEpochMilli()}"
        }
        // The entity type is found from the file name alone, so the entry's path can be empty.
        val cls = JFSEntity.getType(Entry("", file.name)).classToParse!!
        DatabaseSyncService.parseData(text, cls, app.databaseHelper!!, Robolectric.buildActivity(NavigationActivity::class.java).get())
        // Polls until the executor's completed count reaches its task count, that is, until the
        // parse tasks are done.
        while (pool.completedTaskCount < pool.taskCount) Thread.sleep(5)
        // All three sample posts must be stored before the job runs.
        assertEquals(3L, app.databaseHelper!!.contentItemHelper.dataItemCount())
    }

    private fun runJob(): Job.Result {
        // Schedules the job as the app does. single() fails if more than one request exists for
        // the tag, and JobProxy.Common then runs that request through the registered JobCreator
        // and returns its result.
        NotificationUtils.scheduleFlashbackNotificationJob(app)
        val request = JobManager.instance().getAllJobRequestsForTag(FlashbackNotificationJob.TAG).single()
        return JobProxy.Common(app, JobCat("test"), request.jobId).executeJobRequest(request, null)
    }

    @Test
    fun postOfThisDayInAnEarlierYearGivesOneNotificationADayThatOpensTheContentList() {
        // Three years ago today, so the first post matches today's month and day and the second
        // post, a month later, does not.
        importPosts(LocalDate.now().minusYears(3))

        assertEquals(Job.Result.SUCCESS, runJob())
        val posted: Notification = notifications.allNotifications.single()
        // The intent is kept before cancelAll removes the notification.
        val intent = shadowOf(posted.contentIntent).savedIntent

        // Dismissed, then the job runs again the same day: nothing new.
        manager.cancelAll()
        // A second run on the same day posts nothing, which keeps it to one notification a day.
        assertEquals(Job.Result.SUCCESS, runJob())
        assertTrue(notifications.allNotifications.isEmpty())

        assertEquals(NavigationActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        // Idles the looper with real sleeps between rounds so the screen's background loading can
        // finish.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        // Exactly one ContentFragment is present, and it is listing items.
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<ContentFragment>().single().isShowingItems())
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.any { it.startsWith("First snow of the winter") })
        assertTrue(shown.toString(), shown.none { it.startsWith("Finished my first half marathon") })
    }

    /**
     * Collects the texts of shown TextViews depth-first; a hidden group contributes none of its
     * children.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun noPostOfThisDayGivesNoNotification() {
        // Today plus 40 days, three years back. The first post is 40 days off today's date and the
        // second is about 70 days off, so neither matches.
        importPosts(LocalDate.now().minusYears(3).plusDays(40))

        assertEquals(Job.Result.SUCCESS, runJob())
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
