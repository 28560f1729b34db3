/*
 * Shows the inspect screen for a report: a toolbar with back, close and a badge, over a list of
 * inspect items. The report comes from a ReportFormViewModel kept in a store from ServiceLocator,
 * so it can outlive this fragment. That report seeds an InspectViewModel scoped to this fragment.
 * Its LiveData streams drive the list contents, the badge, and the metadata, crash and loading
 * views, which are handed to the host.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ListScrollListener
import com.syvinor.shake.internal.utils.ActivityHelper
import com.syvinor.shake.ui.base.ThemedFragment

internal class InspectFragment : ThemedFragment(R.layout.shake_sdk_inspect_fragment) {

    private val adapter: InspectAdapter = InspectAdapter()
    /**
     * This store comes from ServiceLocator rather than the fragment, so view models kept in it are
     * not cleared with this fragment.
     */
    private var viewModelStore: ViewModelStore? = ServiceLocator.createViewModelStore()
    private var inspectViewModel: InspectViewModel? = null
    private var reportViewModel: ReportFormViewModel? = null
    private var scrollListener: ListScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupToolbar must run first: it creates scrollListener, and setupRecyclerView only
        // attaches the listener if it already exists.
        setupToolbar()
        setupRecyclerView()

        // If the store already holds a ReportFormViewModel, that instance is returned and the
        // fresh ShakeReport given to the factory goes unused.
        reportViewModel = viewModelStore?.let {
            val factory = ViewModelFactories.reportFormFactory(ShakeReport())
            ViewModelProvider(it, factory).get(ReportFormViewModel::class.java)
        }
        // An empty ShakeReport stands in when the store is null or the view model returns no
        // report.
        val report = reportViewModel?.getReport() ?: ShakeReport()

        inspectViewModel = ViewModelProvider(
            this, 
            ViewModelFactories.inspectFactory(report)
        ).get(InspectViewModel::class.java)
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again on the next onViewCreated.
        inspectViewModel?.items?.observe(viewLifecycleOwner, ::onItemsChanged)
        inspectViewModel?.loading?.observe(viewLifecycleOwner, ::onLoadingChanged)
        inspectViewModel?.ticketMetadata?.observe(viewLifecycleOwner, ::showTicketMetadata)
        inspectViewModel?.crashDetail?.observe(viewLifecycleOwner, ::showCrashDetail)
        inspectViewModel?.badgeVisible?.observe(viewLifecycleOwner, ::setBadgeVisible)
    }

    private fun setupToolbar() {
        val toolbarRoot: FrameLayout? = view?.findViewById(R.id.shake_sdk_toolbar_root)
        val toolbar: MaterialToolbar? = toolbarRoot?.findViewById(R.id.shake_sdk_toolbar)
        toolbar?.navigationIcon = context?.let {
            ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back)
        }
        toolbar?.setNavigationOnClickListener(::handleNavigationClick)
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)
            ?.setOnMenuItemClickListener(::handleCloseClick)

        val titleView: TextView? = toolbarRoot?.findViewById(R.id.shake_sdk_toolbar_title)
        titleView?.text = context?.getString(R.string.shake_sdk_inspect_ticket_title)

        scrollListener = ListScrollListener(titleView)
    }

    /**
     * Returning true marks the close item's click as handled.
     */
    private fun handleCloseClick(item: MenuItem): Boolean {
        notifyHostStop()
        return true
    }

    private fun handleNavigationClick(view: View) {
        notifyHostStart()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView? = view?.findViewById(R.id.shake_sdk_recycler_ui)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Nothing is added when the list view or the listener is missing.
        recyclerView?.let { rv -> scrollListener?.let { rv.addOnScrollListener(it) } }
    }

    private fun onItemsChanged(state: AttachmentListState) {
        adapter.submitList(state.items)
    }

    /**
     * Both detail views need a host; with none, the emitted items are dropped.
     */
    private fun showCrashDetail(items: ArrayList<InspectItem>) {
        host?.showItems(R.string.shake_sdk_activity_history_detail_crash, items)
    }

    private fun showTicketMetadata(items: ArrayList<InspectItem>) {
        host?.showItems(R.string.shake_sdk_inspect_ticket_metadata_button, items)
    }

    private fun setBadgeVisible(visible: Boolean) {
        val toolbar: FrameLayout? = view?.findViewById(R.id.shake_sdk_toolbar_root)
        val badge: ImageView? = toolbar?.findViewById(R.id.shake_sdk_toolbar_badge)
        if (visible) badge?.visibility = View.VISIBLE else badge?.visibility = View.GONE
    }

    /**
     * The loading flag itself is not passed on; the host is only told to refresh.
     */
    private fun onLoadingChanged(loading: Boolean) {
        host?.updateLoading()
    }
}
