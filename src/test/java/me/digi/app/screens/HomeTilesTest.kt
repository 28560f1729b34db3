package me.digi.app.screens

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import me.digi.app.database.Enums
import me.digi.app.database.entity.Tile
import me.digi.app.screens.tiles.InteractivePersonTileViewHolder
import me.digi.app3.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTilesTest {

    companion object {
        /**
         * The bank's provider file gives its account an SVG logo, which Coil 2.7 loads through
         * androidx.lifecycle.DefaultLifecycleObserver, absent from the pinned lifecycle 2.3.1.
         */
        val NO_PROVIDER_LOGO = setOf("19_3_35_1_213_1.json")

        /**
         * The Facebook sample with the snow post and its photo (dated 1576607400000) moved to noon of today's day three
         * years ago, and its other items a month after that: one item "on this day", on any day and in any time zone.
         */
        fun snowPostOnThisDay(file: File): String = if (file.parentFile.name != "facebook") file.readText()
        else Regex("\"createddate\": *(\\d+)").replace(file.readText()) {
            val day = LocalDate.now().minusYears(3).let { d -> if (it.groupValues[1] == "1576607400000") d else d.plusMonths(1) }
            "\"createddate\": ${day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()}"
        }
    }

    @Test
    fun homeShowsCategoryCountsAndAccountTiles() {
        val app = SampleLibrary().start()
            .import("facebook", "yodlee-bank", "fitbit", skipping = NO_PROVIDER_LOGO, read = ::snowPostOnThisDay)
        val texts = app.texts().joinToString("|")
        // Category tiles with the counts of the imported items, and one tile per connected account.
        for (tile in listOf("Entertainment|You have not added any sources yet", "Finance|5 items", "Fitness|20 items",
                "Social|3 items", "On this day|1 item", "Home|Sample|Harbour Rewards|Sample|")) {
            assertTrue(texts, texts.contains(tile))
        }
    }

    /** A person's tile counts the comments they left and the posts of theirs that were liked. */
    @Test
    fun personTileCountsCommentsAndLikedPosts() {
        val context = SampleLibrary().start().current
        val holder = InteractivePersonTileViewHolder(LayoutInflater.from(context), FrameLayout(context), 100)
        holder.fillView(Tile().apply {
            title = "Anna Berg"
            details.personServiceId = Enums.ServiceType.FACEBOOK.id
            details.totalCommentsOnUserPostsByPerson = 2L
            details.totalPersonPostsLikedByUser = 3
        }, emptyList())
        assertEquals("Commented 2 times", holder.itemView.findViewById<TextView>(R.id.interactive_person_comments_count).text.toString())
        assertEquals("3 likes", holder.itemView.findViewById<TextView>(R.id.interactive_person_liked_posts).text.toString())
    }

    @Test
    fun tileListsItsItemsAndBackReturnsHome() {
        val app = SampleLibrary().start().import("yodlee-bank")
        app.click("Finance").click("Harbour Credit Card")
        assertEquals(5, app.itemCount())
        assertTrue(app.texts().containsAll(listOf("La Trattoria", "SALARY ACME LTD JUN", "Greenway Supermarket")))

        repeat(2) { app.current.onBackPressed(); app.settle() }
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Home", "Finance", "5 items")))
    }
}
