/*
 * Front side of the vehicle test card, showing a short summary. onViewCreated needs both the
 * content item and its VehicleTest details. From them it sets the result label, the registration
 * text, the test id, the expiry date and a short notice list: advisories for a pass, failures
 * otherwise. A show-more link appears only when some notices don't fit in that list, and the link
 * carries the flip listener. onResume then loads the item's account on a background thread and
 * writes the model, colour and odometer line on the main thread.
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

import kotlinx.android.synthetic.main.government_vehicle_test_details_front_layout.view.*

import kotlin.math.min

import me.digi.app.service.government.Government
import me.digi.app.util.DateUtils
import me.digi.app3.R
import me.digi.jfsmodels.government.VehicleRegistration
import me.digi.jfsmodels.government.VehicleTest

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class VehicleTestDetailsFrontFragment : FlipTriggerFragment() {

    companion object {
        fun get(): VehicleTestDetailsFrontFragment {
            val fragment = VehicleTestDetailsFrontFragment()
            fragment.arguments = getArgs()
            return fragment
        }
    }

    /**
     * Returns false until replaced, so it consumes no touches. onViewCreated and
     * setFlipTriggerListener attach it only to the show-more link.
     */
    private var flipTriggerListener = View.OnTouchListener { _, _ -> false }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.government_vehicle_test_details_front_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = activity as? ContentItemActivity
        val contentItem = activity?.contentItem
        // If either the item or its details is missing, the whole block below is skipped and the
        // views keep their layout defaults.
        val vehicleTest = contentItem?.getDetails(VehicleTest::class.java)

        if (contentItem != null && vehicleTest != null) {
            val isPassed = contentItem.areFlagsSet(Government.Flag.PASSED)
            if (isPassed) {
                requireView().header.setBackgroundColor(ContextCompat.getColor(view.context, R.color.light_gray))
                requireView().header_icon.setImageResource(R.drawable.ic_vehicle)

                requireView().vehicleTestResultText.setText(R.string.contentMOTPass)
                requireView().vehicleTestShowMoreText.setTextColor(ContextCompat.getColor(view.context, R.color.vehicle_test_passed_color))
            } else {
                requireView().header.setBackgroundColor(ContextCompat.getColor(view.context, R.color.light_gray))
                requireView().header_icon.setImageResource(R.drawable.ic_vehicle)

                requireView().vehicleTestResultText.setText(R.string.contentMOTFail)
                requireView().vehicleTestShowMoreText.setTextColor(ContextCompat.getColor(view.context, R.color.vehicle_test_failed_color))

            }

            requireView().vehicleRegistrationMarkText.text = contentItem.text3

            requireView().vehicleTestId.text = vehicleTest.id
            // A null expiry date sets the text to null instead of formatting a date.
            requireView().vehicleTestExpiryDate.text = vehicleTest.expiryDate?.let { DateUtils.defaultDateString(view.context, it) }

            // A pass lists advisory notes and a fail lists failure reasons, matching the adapter's
            // advisory flag.
            val notices = if (isPassed) {
                vehicleTest.advisoryNotes
            } else {
                vehicleTest.failureReasons
            }

            val adapter = Adapter(isPassed, notices)
            requireView().vehicleTestDetailsNoticeList.adapter = adapter
            requireView().vehicleTestDetailsNoticeList.layoutManager = LinearLayoutManager(view.context)

            // itemCount - 1 is the number of note rows shown under the heading. Example: 5
            // failures give itemCount min(6, 3) = 3, so 2 rows are shown and 5 > 2 makes the link
            // visible. With 2 failures, 2 > 2 is false and the link is hidden.
            if (notices.size > adapter.itemCount - 1) {
                requireView().vehicleTestShowMoreText.visibility = View.VISIBLE
                requireView().vehicleTestShowMoreText.setOnTouchListener(flipTriggerListener)
            } else {
                // INVISIBLE hides the link but still reserves its space in the layout.
                requireView().vehicleTestShowMoreText.visibility = View.INVISIBLE
            }
        }

    }

    override fun onResume() {
        super.onResume()
        val activity = activity as? ContentItemActivity
        val contentItem = activity?.contentItem

        val vehicleTest = contentItem?.getDetails(VehicleTest::class.java)
        if (contentItem != null && vehicleTest != null) {
            databaseHelper?.let {
                // The account query runs on the io scheduler and results arrive on the main
                // thread, where the view is updated. The subscription is added to
                // subscriptionsOnResume. A null account, or one with null details, is filtered
                // out, so nothing is emitted and the text stays unchanged.
                subscriptionsOnResume.add(Observable.fromCallable {
                    it.accountHelper.queryById(contentItem.accountId)
                }
                        .filter { account -> account?.details != null }
                        .map { account ->
                            account?.getDetails(VehicleRegistration::class.java)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { vehicleRegistration ->
                                    val model = vehicleRegistration?.model
                                    val colour = vehicleRegistration?.colour
                                    // The odometer reading is formatted into the
                                    // contentVehicleOdometer string only when it is non-null.
                                    val odometer = vehicleTest.odometerReading?. let {
                                        getString(R.string.contentVehicleOdometer, it)
                                    }

                                    // Null or blank parts are dropped before joining. Example: a
                                    // model and an odometer with a blank colour give "model -
                                    // odometer text".
                                    requireView().vehicleDetails.text = listOf(model, colour, odometer)
                                            .filter { !it.isNullOrBlank() }
                                            .joinToString(" - ")
                                },
                                { onError ->
                                    Timber.e(onError, "Requesting 'vehicle test' details failed")
                                }
                        ))
            }
        }
    }

    override fun setFlipTriggerListener(touchListener: View.OnTouchListener) {
        flipTriggerListener = touchListener
        // The listener is rebound only while the link is visible, which matches onViewCreated
        // attaching it only in that case.
        if (requireView().vehicleTestShowMoreText != null && requireView().vehicleTestShowMoreText.visibility == View.VISIBLE) {
            requireView().vehicleTestShowMoreText.setOnTouchListener(flipTriggerListener)
        }
    }

    private class Adapter(
            val advisory: Boolean,
            val issues: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Caps the row count, heading included, so at most two notes appear on the front.
         */
        val MAX_ADAPTER_SIZE = 3

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.vehicle_test_result_notice_item_view, viewGroup, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val context = holder.itemView.context
            if (position == 0) {
                holder.itemView.findViewById<TextView>(R.id.noticeText).setTextColor(ContextCompat.getColor(context, R.color.labelGrey))
                if (advisory) {
                    // A passed test with no advisories gets a fixed no-advisories heading instead
                    // of a zero-count plural. The failure heading always uses the plural.
                    if (issues.isEmpty()) {
                        holder.itemView.findViewById<TextView>(R.id.noticeText).setText(R.string.contentNoAdvisories)
                    } else if (issues.isNotEmpty()) {
                        holder.itemView.findViewById<TextView>(R.id.noticeText).text = context.resources.getQuantityText(R.plurals.contentAdvisoriesCount, issues.size)
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.noticeText).text = context.resources.getQuantityText(R.plurals.contentFailureReasonsCount, issues.size)
                }
            } else {
                // Subtracting 1 skips the heading row. Because getItemCount is capped, the index
                // here is never above 1.
                val failure = issues[position - 1]
                holder.itemView.findViewById<TextView>(R.id.noticeText).text = "\u2022 $failure"
            }
        }

        override fun getItemCount(): Int {
            // show only few items as this is a 'short' version and details are in the back side
            return min(issues.size + 1, MAX_ADAPTER_SIZE) // for title
        }
    }
}
