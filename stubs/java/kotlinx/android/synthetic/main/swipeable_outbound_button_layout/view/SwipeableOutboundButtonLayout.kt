// Stands in for the Kotlin Android Extensions synthetic properties of layout swipeable_outbound_button_layout (View form).
package kotlinx.android.synthetic.main.swipeable_outbound_button_layout.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import me.digi.app3.R

val View.button_container get() = findViewById<FrameLayout>(R.id.button_container)
val View.clip_to_outline_container get() = findViewById<RelativeLayout>(R.id.clip_to_outline_container)
val View.inactive_text get() = findViewById<TextView>(R.id.inactive_text)
val View.app_logo get() = findViewById<ImageView>(R.id.app_logo)
val View.drag_image get() = findViewById<ImageView>(R.id.drag_image)
