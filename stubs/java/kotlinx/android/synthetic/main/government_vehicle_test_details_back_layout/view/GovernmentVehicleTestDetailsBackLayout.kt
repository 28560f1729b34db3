// Stands in for the Kotlin Android Extensions synthetic properties of layout government_vehicle_test_details_back_layout (View form).
package kotlinx.android.synthetic.main.government_vehicle_test_details_back_layout.view

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import me.digi.app3.R

val View.header get() = findViewById<RelativeLayout>(R.id.header)
val View.advisoriesList get() = findViewById<RecyclerView>(R.id.advisoriesList)
val View.failuresList get() = findViewById<RecyclerView>(R.id.failuresList)
