// Stands in for the Kotlin Android Extensions synthetic properties of layout content_fragment (View form).
package kotlinx.android.synthetic.main.content_fragment.view

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.futuremind.recyclerviewfastscroll.FastScroller
import me.digi.app.screens.contents.list.MultiClickRecyclerView
import me.digi.app3.R

val View.peek_top get() = findViewById<RelativeLayout>(R.id.peek_top)
val View.peek_top_text get() = findViewById<TextView>(R.id.peek_top_text)
val View.content_grid get() = findViewById<MultiClickRecyclerView>(R.id.content_grid)
val View.fast_scroll get() = findViewById<FastScroller>(R.id.fast_scroll)
