/*
 * Image view that clips its drawing to a rounded rectangle filling its bounds, with the corner
 * radius read from a dimension resource on each draw.
 */
package me.digi.app.screens.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import me.digi.app3.R

class RoundedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    // Clips the drawn image to a rounded rectangle
    override fun onDraw(canvas: Canvas?) {
        canvas ?: return

        val r  = resources.getDimension(R.dimen.tile_finance_service_icon_rounded_radius)

        val path = Path()
        path.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            r,
            r,
            Path.Direction.CW
        )
        // The clip has to be set before super.onDraw so the image is drawn inside it.
        canvas.clipPath(path)

        super.onDraw(canvas)
    }
}
