// Stands in for the Kotlin Android Extensions synthetic properties of layout search_filter_fragment (Fragment form).
package kotlinx.android.synthetic.main.search_filter_fragment

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import me.digi.app.screens.contents.SearchButtonLayout
import me.digi.app3.R

// Like the originals, each is null while the fragment has no view.
val Fragment.search_filter_recycler_view get() = FragmentViews.find<RecyclerView>(this, R.id.search_filter_recycler_view)
val Fragment.usage_hint_label get() = FragmentViews.find<TextView>(this, R.id.usage_hint_label)
val Fragment.search_button_layout get() = FragmentViews.find<SearchButtonLayout>(this, R.id.search_button_layout)
val Fragment.noDataLayout get() = FragmentViews.find<LinearLayout>(this, R.id.noDataLayout)
