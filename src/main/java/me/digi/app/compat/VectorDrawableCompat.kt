/*
 * Renders a vector drawable into a new ARGB_8888 bitmap at its intrinsic size, first resizing the
 * drawable's bounds to fill that bitmap.
 */
package me.digi.app.compat

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

fun VectorDrawableCompat.getBitmap(): Bitmap {
    val bm = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bm)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bm
}
