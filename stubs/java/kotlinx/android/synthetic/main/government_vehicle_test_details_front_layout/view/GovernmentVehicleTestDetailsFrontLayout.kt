// Stands in for the Kotlin Android Extensions synthetic properties of layout government_vehicle_test_details_front_layout (View form).
package kotlinx.android.synthetic.main.government_vehicle_test_details_front_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.digi.app3.R

val View.header get() = findViewById<RelativeLayout>(R.id.header)
val View.header_icon get() = findViewById<ImageView>(R.id.header_icon)
val View.vehicleTestResultText get() = findViewById<TextView>(R.id.vehicleTestResultText)
val View.vehicleRegistrationMarkText get() = findViewById<TextView>(R.id.vehicleRegistrationMarkText)
val View.vehicleDetails get() = findViewById<TextView>(R.id.vehicleDetails)
val View.vehicleTestId get() = findViewById<TextView>(R.id.vehicleTestId)
val View.vehicleTestExpiryDate get() = findViewById<TextView>(R.id.vehicleTestExpiryDate)
val View.vehicleTestDetailsNoticeList get() = findViewById<RecyclerView>(R.id.vehicleTestDetailsNoticeList)
val View.vehicleTestShowMoreText get() = findViewById<TextView>(R.id.vehicleTestShowMoreText)
