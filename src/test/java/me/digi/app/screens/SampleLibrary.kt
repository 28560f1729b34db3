package me.digi.app.screens

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.digi.app.BaseApplication
import me.digi.app.Entry
import me.digi.app.database.DatabaseHelper
import me.digi.app.jfs.JFSAccountStorage
import me.digi.app.jfs.JFSEntity
import me.digi.app.state.AppUser
import me.digi.app.state.OnboardingState
import me.digi.app.sync.DatabaseSyncService
import me.digi.app.util.TilesUtil
import me.digi.app3.R
import me.digi.jfsmodels.JFSAccount
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

/**
 * Test driver: stores sample sources as JFSSyncService does after a connect (accounts through
 * JFSAccountStorage, account tiles through TilesUtil, files through DatabaseSyncService.parseData)
 * into the app started past onboarding, and clicks through it by visible texts.
 */
class SampleLibrary {

    val helper: DatabaseHelper get() = BaseApplication.getInstance().databaseHelper!!
    lateinit var current: Activity
    private val stack = ArrayDeque<Activity>()

    private val pool = Class.forName("org.jetbrains.anko.AsyncKt").getDeclaredField("backgroundExecutor")
        .apply { isAccessible = true }.get(null) as ThreadPoolExecutor

    /**
     * Connects, on the started home screen, the sample sources (folders of stubs/backend/samples) and imports their files,
     * each as [read] gives its text.
     */
    fun import(vararg sources: String, skipping: Set<String> = emptySet(), read: (File) -> String = { it.readText() }): SampleLibrary {
        val context = BaseApplication.context()
        val files = sources.flatMap { File("stubs/backend/samples/$it").listFiles()!!.sortedBy { f -> f.name } }.filter { it.name !in skipping }
        val accountIds = files.flatMap { Regex("\"accountentityid\": *\"([^\"]+)\"").findAll(read(it)).map { m -> m.groupValues[1] } }.toSet()
        val storage = JFSAccountStorage(helper, AppUser())
        accountIds.forEach { id ->
            storage.save(JFSAccount().apply {
                entityId = id
                accountId = id
                sourceId = id.substringBefore('_')
                fullName = "Sample"
                username = "Sample"
                accountName = "Sample"
                accountNumber = ""
            })
        }
        helper.accountHelper.all().filter { helper.tileHelper.getAccountTile(it) == null }
            .forEach { helper.tileHelper.insert(TilesUtil.createAccountTile(context, it)) }
        val activity = current as NavigationActivity
        files.forEach { f ->
            val cls = JFSEntity.getType(Entry("", f.name)).classToParse ?: return@forEach
            DatabaseSyncService.parseData(read(f), cls, helper, activity)
            val deadline = System.currentTimeMillis() + 30_000
            while (pool.completedTaskCount < pool.taskCount) {
                check(System.currentTimeMillis() < deadline) { "parseData of ${f.name} did not finish" }
                Thread.sleep(5)
            }
        }
        activity.updateTiles()
        settle(60)
        return this
    }

    fun start(): SampleLibrary {
        // Manifest merging adds Picasso's provider, which gives Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        OnboardingState.moveTo(BaseApplication.context(), OnboardingState.FINISHED)
        current = Robolectric.buildActivity(NavigationActivity::class.java).setup().visible().get()
        settle()
        return this
    }

    /** Runs the main looper until idle and follows the activities the app starts. */
    fun settle(rounds: Int = 15) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            val next: Intent? = shadowOf(current.application).nextStartedActivity
            if (next?.component != null) {
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                stack.addLast(current)
                current = Robolectric.buildActivity(cls, next).setup().visible().get()
            }
            Thread.sleep(100)
        }
    }

    fun click(text: String): SampleLibrary {
        var view = find(current.window.decorView, text) ?: throw AssertionError("No view shows \"$text\" in ${texts()}")
        // As a touch would: the nearest clickable ancestor, or a clickable overlay drawn over it (clickable_area).
        while (!view.isClickable && view.parent is ViewGroup) {
            val parent = view.parent as ViewGroup
            view = (parent.indexOfChild(view) + 1 until parent.childCount).map { parent.getChildAt(it) }
                .firstOrNull { it.isClickable && it.isShown } ?: parent
        }
        view.performClick()
        settle()
        return this
    }

    /** Clicks the item at [position] of the content list. */
    fun clickItem(position: Int): SampleLibrary {
        val list = current.findViewById<RecyclerView>(R.id.content_grid)
        var view = list.findViewHolderForAdapterPosition(position)!!.itemView
        view = clickableIn(view) ?: view
        view.performClick()
        settle()
        return this
    }

    fun itemCount(): Int = current.findViewById<RecyclerView>(R.id.content_grid)?.adapter?.itemCount ?: 0

    /** Leaves the current screen for the one that started it. */
    fun back(): SampleLibrary {
        current.finish()
        current = stack.removeLast()
        settle()
        return this
    }

    private fun clickableIn(view: View): View? {
        if (view.isClickable) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) clickableIn(view.getChildAt(i))?.let { return it }
        return null
    }

    fun texts(): List<String> = mutableListOf<String>().also { collect(current.window.decorView, it) }

    private fun collect(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    private fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }
}

/** Runs the main looper until [done] holds, while background work goes on (at most a minute). */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
