/*
 * Data binding adapter that lets layouts bind a drawable resource id to an ImageView's
 * app:srcCompat attribute.
 */
package me.digi.app.util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import kotlin.jvm.JvmStatic

object DataBindingHelpers {

    @JvmStatic
    @BindingAdapter("app:srcCompat")
    fun setImageResource(imageView: ImageView, @DrawableRes resourceId: Int) {
        imageView.setImageResource(resourceId)
    }
}
