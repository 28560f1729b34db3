package com.syvinor.shake.internal

import android.app.Activity
import com.syvinor.shake.internal.utils.BitmapUtils
import com.syvinor.shake.internal.utils.Logger
import java.io.File

internal class ScreenshotTaker(
    private val filesProvider: FilesProvider,
    private val screenshotObfuscator: ScreenshotObfuscator,
) {

    fun takeScreenshot(activity: Activity): String {
        // Stays empty if taking the screenshot fails.
        var screenshotPath = ""

        try {
            screenshotPath = filesProvider.screenshotPath()

            val screenshot = ScreenCapturer.capture(activity)

            screenshotObfuscator.obfuscate(screenshot)

            BitmapUtils.saveToFile(screenshot, File(screenshotPath), quality = 80)
        } catch (e: Exception) {
            Logger.error("Taking screenshot failed.", e)
            // The path may already be set when a later step fails, so it is cleared here.
            screenshotPath = ""
        }

        // A failed capture or save returns an empty path.
        return screenshotPath
    }
}
