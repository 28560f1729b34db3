/*
 * Back side of the vehicle test card. It reads the content item from the host activity when that
 * activity is a ContentItemActivity, and it colours the header by the PASSED flag. It fills two
 * lists from the item's VehicleTest details, one for advisory notes and one for failure reasons.
 * The header carries the flip listener, which is stored in a field so a listener set through
 * setFlipTriggerListener is kept and reattached.
 */
package me.digi.app.screens.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.government_vehicle_test_details_back_layout.view.*

import me.digi.app.service.government.Government
import me.digi.app3.R
import me.digi.jfsmodels.government.VehicleTest

class VehicleTestDetailsBackFragment : FlipTriggerFragment() {

    companion object {
        /**
         * Attaches the arguments from getArgs() before the fragment is returned.
         */
        fun get(): VehicleTestDetailsBackFragment {
            val vehicleTestDetailsBackFragment = VehicleTestDetailsBackFragment()
            vehicleTestDetailsBackFragment.arguments = getArgs()
            return vehicleTestDetailsBackFragment
        }
    }

    /**
     * Starts as a listener that returns false, so it consumes no touches until
     * setFlipTriggerListener replaces it.
     */
    private var flipTriggerListener = View.OnTouchListener { _, _ -> false }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.government_vehicle_test_details_back_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val contentItemCurrentActivity = activity as? ContentItemActivity
        var vehicleTest: VehicleTest? = null

        val contentItem = contentItemCurrentActivity?.contentItem
        // isPassed is null when there is no ContentItemActivity or no content item. In that case
        // neither colour branch runs and the header keeps the background its layout gives it.
        val isPassed = contentItem?.areFlagsSet(Government.Flag.PASSED)
        when {
            isPassed == true -> requireView().header.setBackgroundColor(ContextCompat.getColor(view.context, R.color.vehicle_test_passed_color))
            isPassed == false -> requireView().header.setBackgroundColor(ContextCompat.getColor(view.context, R.color.vehicle_test_failed_color))
        }
        requireView().header.setOnTouchListener(flipTriggerListener)

        if (contentItem != null) {
            vehicleTest = contentItem.getDetails(VehicleTest::class.java)
        }
        // A list gets an adapter only when its notes are present and non-empty, so a category with
        // no notes leaves its list with no rows.
        if (vehicleTest?.advisoryNotes?.isNotEmpty() == true) {
            requireView().advisoriesList.adapter = Adapter(true, vehicleTest.advisoryNotes)
            requireView().advisoriesList.layoutManager = LinearLayoutManager(view.context)
        }

        if (vehicleTest?.failureReasons?.isNotEmpty() == true) {
            requireView().failuresList.adapter = Adapter(false, vehicleTest.failureReasons)
            requireView().failuresList.layoutManager = LinearLayoutManager(view.context)
        }
    }

    override fun setFlipTriggerListener(touchListener: View.OnTouchListener) {
        flipTriggerListener = touchListener
        requireView().header?.setOnTouchListener(flipTriggerListener)
    }

    /**
     * Row 0 is a heading, and every later row shows issues[position - 1] after a bullet. Example:
     * three advisories give four rows, a heading from contentAdvisoriesCount with quantity 3
     * followed by bullets for indexes 0, 1 and 2.
     */
    private class Adapter(
        val advisory: Boolean,
        val issues: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.vehicle_test_result_notice_item_view, viewGroup, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context
            // The advisory flag only chooses which plural string the heading uses. The quantity is
            // always the number of issues.
            if (position == 0) {
                holder.itemView.findViewById<TextView>(R.id.noticeText).setTextColor(ContextCompat.getColor(context, R.color.labelGrey))
                if (advisory) {
                    holder.itemView.findViewById<TextView>(R.id.noticeText).text = context.resources.getQuantityText(R.plurals.contentAdvisoriesCount, issues.size)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.noticeText).text = context.resources.getQuantityText(R.plurals.contentFailureReasonsCount, issues.size)
                }
            } else {
                val failure = issues[position - 1]
                holder.itemView.findViewById<TextView>(R.id.noticeText).text = "\u2022 $failure"
            }
        }

        override fun getItemCount(): Int {
            return issues.size + 1 // for title
        }
    }
}
