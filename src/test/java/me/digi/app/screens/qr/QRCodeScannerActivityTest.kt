/*
 * Covers the gallery path of QRCodeScannerActivity: a QR code is drawn into a PNG in the cache
 * directory, and its URI is returned as the picker's result. The activity's result intent is then
 * read. NATIVE graphics mode gives bitmaps real pixels, so the saved image can be decoded. A link
 * the screen accepts comes back in INTENT_EXTRA_QR_CODE, another code gives the InvalidQRCode
 * error, and a pick without data gives GalleryPickAborted.
 */
package me.digi.app.screens.qr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import me.digi.app.BaseApplication
import me.digi.app3.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The QR code scanner's gallery path: the picked image is decoded and its code checked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QRCodeScannerActivityTest {

    private val app get() = BaseApplication.getInstance()

    private fun imageOfQRCode(text: String): Uri {
        val size = 300
        // Each of the 300 by 300 matrix cells becomes one pixel, black where the module is set and
        // white elsewhere. PNG is lossless, so the quality of 100 has no effect.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // Every call writes the same file name, so each pick overwrites the previous image.
        val file = File(app.cacheDir, "qr.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Picks from the gallery an image of a QR code holding [text]; the screen's result. */
    private fun pickFromGallery(text: String): Intent = pick(Intent().setData(imageOfQRCode(text)))

    /** Picks from the gallery, the picker giving back [data]; the screen's result. */
    private fun pick(data: Intent): Intent {
        // The permission is granted first, and the lines below expect the click to start a PICK
        // activity for result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(QRCodeScannerActivity::class.java, Intent()).setup().get()
        screen.findViewById<View>(R.id.qrCodeLoadFromGalleryButton).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals("android.intent.action.PICK", pick.intent.action)
        // Delivers the picker's result as the system would, then idles the main looper so the
        // image is decoded before the result is read.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, data)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(screen).resultIntent
    }

    @Test
    fun pickedImageWithTheDemoLinkReturnsIt() {
        // This link is returned unchanged, while an https link with the same query is rejected in
        // the next test.
        val link = "digime://demo.example/connect?access_token=abc123"
        val result = pickFromGallery(link)
        assertEquals(link, result.getStringExtra(QRCodeScannerActivity.INTENT_EXTRA_QR_CODE))
        assertNull(result.getStringExtra(QRCodeScannerActivity.INTENT_EXTRA_ERROR))
    }

    @Test
    fun pickedImageWithAnotherCodeReturnsTheInvalidCodeError() {
        val result = pickFromGallery("https://example.org/?access_token=abc123")
        assertNull(result.getStringExtra(QRCodeScannerActivity.INTENT_EXTRA_QR_CODE))
        assertEquals(QRCodeScannerActivity.Error.InvalidQRCode.message, result.getStringExtra(QRCodeScannerActivity.INTENT_EXTRA_ERROR))
    }

    @Test
    fun pickWithoutAnImageReturnsTheAbortedError() {
        // An Intent with no data stands for a picker that returned without an image.
        val result = pick(Intent())
        assertEquals(QRCodeScannerActivity.Error.GalleryPickAborted.message, result.getStringExtra(QRCodeScannerActivity.INTENT_EXTRA_ERROR))
    }
}
