package me.digi.app.screens

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/** Home → category → account tile → item opens the item's detail screen with its fields. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DetailScreensTest {

    @Test
    fun musicTrackOpensTrackDetails() {
        val app = SampleLibrary().start().import("spotify")
        app.click("Entertainment").click("Sample").click("Victory Dance")
        assertEquals("TrackDetailsActivity", app.current.javaClass.simpleName)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Victory Dance", "5:01", "Ezra Collective", "Discover Weekly")))
    }
}
