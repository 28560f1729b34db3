/*
 * Shows the available sample data services as a searchable list grouped by service group, and
 * starts adding the one the user taps. onViewCreated injects dependencies, wires the search box
 * and the return button, then calls fetchSources. When online, fetchSources loads services off the
 * main thread and hands them to handleSuccess or handleError. handleSuccess groups and sorts the
 * services and installs a ServicesAdapter. Its click listener either opens CreatePasswordFragment
 * for password-protected services or authorizes the service through NavigationActivity. Typing in
 * the search view filters that adapter. onBackPressed first closes the password screen, then
 * clears any filter, and only then lets back leave.
 */
package me.digi.app.screens.auth

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import kotlinx.android.synthetic.main.add_sample_data_sources_fragment.view.*
import me.digi.app.BaseApplication
import me.digi.app.database.Enums
import me.digi.app.modules.RxSchedulers
import me.digi.app.modules.ServicesRepository
import me.digi.app.networks.argon.discovery.model.AuthMode
import me.digi.app.networks.argon.discovery.model.Authorization
import me.digi.app.networks.argon.discovery.model.ReAuthType
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app.screens.BaseSupportFragment
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.login.SingleServiceVM
import me.digi.app.screens.settings.DemoSettingVM
import me.digi.app.util.NetworkStatus
import me.digi.app3.R
import timber.log.Timber
import java.util.SortedMap
import javax.inject.Inject

class AddSampleDataSourcesFragment : BaseSupportFragment() {
    /**
     * Inner so that binding can reach the fragment's requireActivity(); filtering and the
     * currentResults list come from BaseServicesAdapter.
     */
    inner class ServicesAdapter(
        viewDataList: SortedMap<ViewData.Group, List<ViewData.Source>>,
        actionClickListener: ActionClickListener,
        initialQuery: String
    ) :
        BaseServicesAdapter(viewDataList, actionClickListener, initialQuery) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewDataHolder {
            // Only two row types exist: a group header and a source row.
            return when (viewType) {
                ViewData.Group.VIEW_TYPE -> ViewDataHolder.GroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.add_sources_sample_data_group_row, parent, false))
                ViewData.Source.VIEW_TYPE -> ViewDataHolder.SourceMultipleAddHolder(LayoutInflater.from(parent.context).inflate(R.layout.add_sample_sources_service_row, parent, false))
                else -> throw IllegalArgumentException("viewType ($viewType) not supported.")
            }
        }

        /**
         * The as? casts hand null to bind when the row at this position is not of the holder's
         * kind.
         */
        override fun onBindViewHolder(holder: ViewDataHolder, position: Int) {
            when (holder) {
                is ViewDataHolder.GroupHolder -> holder.bind(currentResults[position] as? ViewData.Group)
                is ViewDataHolder.SourceMultipleAddHolder -> holder.bind(currentResults[position] as? ViewData.Source, actionClickListener, requireActivity())
                else -> throw IllegalArgumentException("viewHolder $holder not supported.")
            }
        }
    }

    @Inject lateinit var rxSchedulers: RxSchedulers
    @Inject lateinit var servicesRepository: ServicesRepository
    /**
     * Holds the most recent fetch-error dialog; it is assigned only in handleError, so it stays
     * uninitialized until a fetch fails.
     */
    lateinit var dialog: AlertDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.add_sample_data_sources_fragment, container, false)
    }

    /**
     * Returns true when the back press was used here, and false to let the caller carry out normal
     * back navigation.
     */
    override fun onBackPressed(): Boolean {
        // If the password screen is on top, close it instead of leaving this screen
        val addSampleSourcesFragment = requireActivity().supportFragmentManager.fragments
        // The password screen is added on top of this fragment in handleSuccess, so it is the last
        // fragment while it is open.
        if (addSampleSourcesFragment.last() is CreatePasswordFragment) {
            requireActivity().supportFragmentManager.popBackStack()
            return true
        }
        else {
            val searchView = view!!.searchView
            if (searchView.query.isNotEmpty()) { //we don't want to kill the program while filtering, just clear the filter
                // Setting the query fires onQueryTextChange, so filterSources runs with empty text
                // and the full list is restored.
                searchView.post { view!!.searchView.setQuery("", true) }
                return true
            }

            return false
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come before fetchSources below, which reads servicesRepository and
        // rxSchedulers.
        BaseApplication.component(activity).inject(this)

        //Add margin to the bottom of the recyclerview equal to the size of the bottom navigation buttons
        val mlParams = view.results.layoutParams as ViewGroup.MarginLayoutParams
        mlParams.bottomMargin = (activity as NavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation).height

        view.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filtering happens on every keystroke; returning false leaves any default handling to
            // the SearchView.
            override fun onQueryTextChange(newText: String): Boolean {
                return handleText(newText)
            }

            // Submitting adds nothing, since the list is already filtered as the text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            private fun handleText(text: String): Boolean {
                filterSources(text)
                return false
            }
        })

        view.returnToServices.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        fetchSources()
    }

    /**
     * Does nothing until handleSuccess has installed a ServicesAdapter, because the as? cast
     * yields null before that.
     */
    private fun filterSources(query: String) {
        (view!!.results.adapter as? ServicesAdapter)?.filter(query)
    }

    override fun onDestroyView() {
        // Removes the query listener while the view still exists.
        view!!.searchView.setOnQueryTextListener(null)
        super.onDestroyView()
    }

    private inline fun handleError(error: Throwable) {
        Timber.e(error, "Fetching list of sources failed")

        val context = this.context ?: return // The user has probably navigated away from this fragment

        // Retry simply repeats fetchSources; Cancel closes the dialog with no further action.
        dialog = AlertDialog
                .Builder(ContextThemeWrapper(context, R.style.AddSources_Dialog))
                .setMessage(getString(R.string.alertFetchingSourceFailed))
                .setPositiveButton(getString(R.string.actionRetry)) { _, _ -> fetchSources() }
                .setNegativeButton(getString(R.string.actionCancel)) { _, _ -> }
                .show()
    }

    /**
     * Builds one row per service, with the icon taken from the service's type, then orders the
     * rows by name, so services named Beta and Alpha come out as Alpha, Beta.
     */
    private inline fun toSortedViewDataSource(list: List<Service>): List<ViewData.Source> {
        // map to a source
        return list.map {
            ViewData.Source(
                    it.name,
                    it.serviceType().iconResId,
                    it
            )
            // then sort by name
        }.sortedWith { o1, o2 -> compareValues(o1.name, o2.name) }
    }

    /**
     * Runs on the main thread because of observeOn in fetchSources, so it can touch views
     * directly.
     */
    private inline fun handleSuccess(list: List<Service>) {
        // Build result group
        val groupedResults =
                list.groupBy { ViewData.Group.asViewDataGroup(it.serviceType().serviceGroup) }
                        // sort by name
                        .mapValues { entry ->
                            toSortedViewDataSource(entry.value)
                        }
                        // finally sort by group order
                        .toSortedMap(kotlin.Comparator { o1, o2 ->
                            compareValues(ViewData.Group.order.indexOf(o1), ViewData.Group.order.indexOf(o2)) })


        val action = object : ActionClickListener {
            override fun action(source: ViewData.Source) {
                val service = source.service
                if (service.security != null && service.security.password.required) // Services that need a password go through the password screen first
                {
                    val createPasswordFragment = CreatePasswordFragment()
                    val createPasswordBundle = Bundle()
                    // The whole Service travels as JSON under the key "service" for the password
                    // screen to read back.
                    createPasswordBundle.putString("service", Gson().toJson(service))
                    createPasswordFragment.arguments = createPasswordBundle

                    // Using add rather than replace keeps this fragment underneath, and the back
                    // stack entry lets onBackPressed pop the password screen.
                    requireActivity().supportFragmentManager.beginTransaction()
                            .add(R.id.fragmentContainer, createPasswordFragment, "createPasswordFragment").addToBackStack("createPasswordFragment").commit()

                    val navigationActivity = activity as NavigationActivity
                    val bottomNavigation = navigationActivity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                    bottomNavigation.visibility = View.VISIBLE
                }
                else
                {
                    // The authorization runs inside the block given to
                    // DemoSettingVM.handleDemoAction.
                    DemoSettingVM.handleDemoAction(requireActivity()) {
                        val authorize = {
                            (activity as NavigationActivity).authorizeService(
                                service.asAuthorizableService(),
                                true
                            )
                        }
                        // When a disclaimer exists, authorize is handed to it as the callback;
                        // with no disclaimer the elvis falls through and authorize runs at once.
                        service.disclaimer ?.show(requireActivity(), service.serviceType(), authorize) ?: authorize()
                    }
                }
            }
        }

        // Passing the current search text means that a list rebuilt after a retry keeps the active
        // filter.
        view!!.results.adapter = ServicesAdapter(groupedResults, action, view!!.searchView.query.toString())
    }

    fun fetchSources() {
        // When offline, nothing is requested and no error dialog appears.
        if (NetworkStatus.isConnected(requireContext())) {
            // Work runs on the io scheduler and results are delivered on the main thread; each
            // entry from the repository is unwrapped to its Service.
            subscriptionsOnCreate?.add(
                servicesRepository.currentServices(false, true, requireContext())
                    .map { it.map { e -> e.service } }
                    .subscribeOn(rxSchedulers.io())
                    .observeOn(rxSchedulers.mainThread())
                    .subscribe({ handleSuccess(it) }, { handleError(it) })
            )
        }
    }

    companion object {
        fun newInstance() = AddSampleDataSourcesFragment()
        /**
         * Converts a Service to a SingleServiceVM, taking the icon from the type matched by
         * serviceId and defaulting a missing authorization to NORMAL re-auth in WEBVIEW mode.
         */
        fun Service.asAuthorizableService() : SingleServiceVM = SingleServiceVM(
                reference, id, serviceId, providerId, Enums.ServiceType.getTypeById(serviceId).iconResId, null, name, title, subTitle, disclaimer,
            Authorization(this.authorization?.reauthType  ?: ReAuthType.NORMAL, this.authorization?.mode  ?: AuthMode.WEBVIEW),
            security)
    }
}
