package me.digi.app.screens.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.digi.app.database.Enums
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.entity.Tile
import me.digi.app.screens.SampleLibrary
import me.digi.app.screens.contents.NoContentFragment
import me.digi.app.screens.NavigationActivity
import me.digi.app3.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The search tab on imported Facebook and Fitbit samples: each filter is set through its row or
 * dialog, "Search" opens the content list, and the test reads the items the list shows.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SearchFiltersTest {

    private lateinit var app: SampleLibrary
    private val root: View get() = app.current.window.decorView

    @Before
    fun openSearchTab() {
        // The bus is static: fragments and rows of the previous test's activity would still take its events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        app = SampleLibrary().start().import("facebook", "fitbit")
        app.click("Search")
        run()
    }

    /** Lets animations, debounces and queries finish: advances the main looper clock and real time. */
    private fun run() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        app.settle(2)
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (!view.isShown) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Taps the view showing the text, in the open dialog if there is one. */
    private fun tap(text: String) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val view = find(dialog?.window?.decorView ?: root) { it is TextView && it.text.toString() == text }
            ?: throw AssertionError("No \"$text\" in " + texts(dialog?.window?.decorView ?: root))
        view.performClick()
        run()
    }

    private fun texts(view: View): List<String> = mutableListOf<String>().also { out ->
        find(view) { if (it is TextView && it.text.isNotEmpty()) out.add(it.text.toString()); false }
    }

    /** Scrolls the list of the open dialog to the row, as a swipe would. */
    private fun scroll(list: Int, position: Int) {
        (find(ShadowDialog.getLatestDialog().window!!.decorView) { it.id == list } as RecyclerView).scrollToPosition(position)
        run()
    }


    private fun type(id: Int, text: String) {
        (find(root) { it.id == id } as EditText).setText(text)
        run()
    }

    private fun search() {
        find(root) { it.contentDescription == "IC_SEARCH" }!!.performClick()
        run()
    }

    /** A list the content list shows, once its query has delivered. */
    private fun <T> listed(name: String): List<T> {
        val grid = find(root) { it.id == R.id.content_grid } as RecyclerView
        val field = grid.adapter!!.javaClass.getDeclaredField(name).apply { isAccessible = true }
        repeat(10) { if (field.get(grid.adapter) == null) run() }
        @Suppress("UNCHECKED_CAST")
        return field.get(grid.adapter) as List<T>? ?: emptyList()
    }

    /** The ids' last parts of the content items the content list shows. */
    private fun shown(): Set<String> = listed<ContentItem>("contentItems").map { it.id.substringAfterLast('_') }.toSet()

    /** Three posts and eight Fitbit items shown unfiltered; the other stored items are hidden until a filter is set. */
    private val allItems = 11

    @Test
    fun keywordSearch() {
        type(R.id.keyword_input, "snow")
        search()
        assertEquals(setOf("501"), shown())
    }

    @Test
    fun capitalisedWordHoldingAndIsOneKeyword() {
        type(R.id.keyword_input, "SANDY")
        search()
        assertEquals(emptySet<String>(), shown())
    }

    @Test
    fun datePeriodSearch() {
        tap("Over all time")
        scroll(R.id.years_list, java.time.Year.now().value - 2019)
        tap("2019")
        scroll(R.id.months_list, 11)
        tap("Dec")
        tap("± 1 month")
        find(ShadowDialog.getLatestDialog().window!!.decorView) { it.id == R.id.post_date_dialog_finished_action }!!.performClick()
        run()
        search()
        assertEquals(setOf("501"), shown())
    }

    @Test
    fun peopleFilter() {
        type(R.id.person_keyword_input, "Tom")
        search()
        assertEquals(setOf("501", "503"), shown())
    }

    @Test
    fun groupFilter() {
        tap("All groups")
        tap("Social")
        search()
        // A group alone lists the group's tiles: the Facebook account with its posts, none of Fitbit.
        repeat(10) { if (listed<Tile>("tiles").isEmpty()) run() }
        val tiles = listed<Tile>("tiles")
        assertTrue(tiles.isNotEmpty() && tiles.all { it.serviceGroup == Enums.ServiceGroup.SOCIAL })
        assertTrue(texts(root).toString(), "3 posts" in texts(root))
        assertEquals(emptySet<String>(), shown())
    }

    @Test
    fun clearingFiltersRestoresFullList() {
        type(R.id.keyword_input, "snow")
        tap("All groups")
        tap("Social")
        search()
        assertEquals(setOf("501"), shown())
        app.click("Search")
        run()
        find(root) { it.contentDescription == "IC_RESET" }!!.performClick()
        run()
        search()
        assertEquals(allItems, shown().size)
    }

    @Test
    fun emptyKeywordShowsEverything() {
        type(R.id.keyword_input, "snow")
        type(R.id.keyword_input, "")
        search()
        assertEquals(allItems, shown().size)
    }

    @Test
    fun periodWithoutItemsShowsEmptyState() {
        tap("Over all time")
        scroll(R.id.years_list, java.time.Year.now().value - 1995)
        tap("1995")
        find(ShadowDialog.getLatestDialog().window!!.decorView) { it.id == R.id.post_date_dialog_finished_action }!!.performClick()
        run()
        search()
        assertEquals(emptySet<String>(), shown())
        val activity = app.current as NavigationActivity
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.no_content_fragment) is NoContentFragment)
    }
}
