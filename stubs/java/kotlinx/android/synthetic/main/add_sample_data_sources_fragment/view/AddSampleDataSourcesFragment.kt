// Stands in for the Kotlin Android Extensions synthetic properties of layout add_sample_data_sources_fragment (View form).
package kotlinx.android.synthetic.main.add_sample_data_sources_fragment.view

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import me.digi.app3.R

val View.returnToServices get() = findViewById<ImageButton>(R.id.returnToServices)
val View.searchView get() = findViewById<SearchView>(R.id.searchView)
val View.results get() = findViewById<RecyclerView>(R.id.results)
