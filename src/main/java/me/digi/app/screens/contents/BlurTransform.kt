package me.digi.app.screens.contents

import android.content.Context
import android.graphics.Bitmap

import com.squareup.picasso.Transformation

/**
 * Picasso transformation that blurs the image with repeated box blurs (close to a Gaussian blur).
 *
 * @param downscale true for images loaded at full size (without fit()): they are shrunk first,
 * which makes the blur cheaper and wider for the same radius.
 */
class BlurTransform(context: Context, private val downscale: Boolean) : Transformation {

    /**
     * The radius is given in dp so the blur looks the same on every screen density.
     */
    private val radius = Math.max(1, Math.round(BLUR_RADIUS_DP * context.resources.displayMetrics.density /
            if (downscale) DOWNSCALE_FACTOR else 1))

    override fun transform(source: Bitmap): Bitmap {
        val scaled = if (downscale) {
            Bitmap.createScaledBitmap(
                source,
                Math.max(1, source.width / DOWNSCALE_FACTOR),
                Math.max(1, source.height / DOWNSCALE_FACTOR),
                true
            )
        } else {
            source
        }
        val width = scaled.width
        val height = scaled.height
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)

        val transposed = IntArray(pixels.size)
        repeat(PASSES) {
            // Rows first into the transposed buffer, then its rows (the columns) back again.
            blurRows(pixels, transposed, width, height)
            blurRows(transposed, pixels, height, width)
        }

        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        if (scaled !== source) {
            scaled.recycle()
        }
        source.recycle()
        return result
    }

    /**
     * Averages each pixel of every row with its [radius] neighbours on both sides, edges repeated,
     * and writes the result transposed: pixel (x, y) of src lands at (y, x) of dst.
     */
    private fun blurRows(src: IntArray, dst: IntArray, width: Int, height: Int) {
        val window = 2 * radius + 1
        for (y in 0 until height) {
            val row = y * width
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            for (i in -radius..radius) {
                val p = src[row + i.coerceIn(0, width - 1)]
                a += p ushr 24
                r += (p shr 16) and 0xff
                g += (p shr 8) and 0xff
                b += p and 0xff
            }
            for (x in 0 until width) {
                dst[x * height + y] = ((a / window) shl 24) or ((r / window) shl 16) or ((g / window) shl 8) or (b / window)
                val added = src[row + Math.min(x + radius + 1, width - 1)]
                val removed = src[row + Math.max(x - radius, 0)]
                a += (added ushr 24) - (removed ushr 24)
                r += ((added shr 16) and 0xff) - ((removed shr 16) and 0xff)
                g += ((added shr 8) and 0xff) - ((removed shr 8) and 0xff)
                b += (added and 0xff) - (removed and 0xff)
            }
        }
    }

    override fun key() = "blur(radius=$radius, downscale=$downscale)"

    companion object {
        private const val BLUR_RADIUS_DP = 12f
        private const val DOWNSCALE_FACTOR = 4
        /**
         * Three box blurs in a row give a result close to a Gaussian blur.
         */
        private const val PASSES = 3
    }
}
