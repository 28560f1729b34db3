/*
 * Inflates each layout file under src/main/res in an AppCompat activity themed with AppTheme. It
 * collects every failure instead of stopping at the first, so one run reports all broken layouts.
 * Merge layouts are found by reading their root tag and are inflated into a parent; all others are
 * inflated detached.
 */
package me.digi.app

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import me.digi.app3.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser
import java.io.File

/** Every layout of the app inflates in the app theme, inside a parent, in an AppCompat activity. */
@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {

    @Test
    fun everyLayoutInflates() {
        // Qualified folders such as layout-land also match. Dropping the extension turns file
        // names into resource names, and the set merges the same layout found in several folders.
        val own = File("src/main/res").listFiles { f -> f.name.startsWith("layout") }!!
            .flatMap { it.list()!!.map { n -> n.substringBefore('.') } }.toSet()
        // R.layout also holds library layouts, and filtering by the app's own names limits the
        // check to those.
        val layouts = R.layout::class.java.fields.filter { it.name in own }
        // A file with no R.layout field would show up as the difference between the two sets.
        assertEquals("R.layout holds every layout file", own, layouts.map { it.name }.toSet())

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so it is in place when the activity is created.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val inflater = LayoutInflater.from(activity)
        val failures = mutableListOf<String>()
        for (field in layouts) {
            val id = field.getInt(null)
            try {
                val parent = FrameLayout(activity)
                // A merge root cannot be inflated unattached, so it is attached and must add a
                // child; other roots stay detached and the parent only supplies layout params.
                if (isMerge(activity, id)) {
                    inflater.inflate(id, parent, true)
                    assertTrue(parent.childCount > 0)
                } else {
                    inflater.inflate(id, parent, false)
                }
            } catch (e: Throwable) {
                var cause: Throwable = e
                // Inflation errors wrap the real one, so this walks to the deepest cause and stops
                // if a cause points to itself.
                while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
                failures += "${field.name}: ${e.javaClass.simpleName} ${e.message?.lineSequence()?.firstOrNull()} <- ${cause.javaClass.simpleName}: ${cause.message}"
            }
        }
        assertTrue("${failures.size} of ${layouts.size} layouts fail to inflate:\n" + failures.joinToString("\n"), failures.isEmpty())
    }

    private fun isMerge(activity: AppCompatActivity, id: Int): Boolean {
        val parser = activity.resources.getLayout(id)
        // Skips the document start and any other leading events until the root element's start
        // tag.
        while (parser.next() != XmlPullParser.START_TAG) Unit
        return parser.name == "merge"
    }
}
