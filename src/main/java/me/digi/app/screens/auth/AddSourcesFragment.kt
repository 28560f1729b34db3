/*
 * Shows a searchable list of data sources the user can add, grouped and sorted, and fetched from
 * the services repository only while the network is connected. onViewCreated injects dependencies,
 * links the search box to the adapter's filter and calls fetchSources. The result arrives on the
 * main thread in handleSuccess, which builds a ServicesAdapter seeded with the current search
 * text. Tapping a row either opens password creation or goes through the demo check and an
 * optional disclaimer before NavigationActivity authorizes the service. A failed fetch shows a
 * dialog whose Retry calls fetchSources again.
 */
package me.digi.app.screens.auth

import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import java.util.SortedMap
import javax.inject.Inject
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

class AddSourcesFragment : BaseSupportFragment() {
    @Inject lateinit var rxSchedulers: RxSchedulers
    @Inject lateinit var servicesRepository: ServicesRepository

    /**
     * Assigned only in handleError, so it holds the most recent error dialog; reading it before
     * any failure throws because it is lateinit.
     */
    lateinit var dialog: AlertDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.add_sources_fragment, container, false)}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before fetchSources below, which reads servicesRepository and rxSchedulers.
        BaseApplication.component(activity).inject(this)

        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean = handleText(newText)

            // Filtering already happens on every text change, so submitting has nothing to add;
            // false leaves SearchView's default handling in place.
            override fun onQueryTextSubmit(query: String): Boolean = false // ignoring

            private fun handleText(text: String): Boolean {
                filterSources(text)
                return false
            }
        })

        // Pushes the sample-data screen onto root_container with a back-stack entry and keeps the
        // bottom navigation visible.
        requireView().findViewById<Button>(R.id.trySampleData).setOnClickListener {
            var fragment = AddSampleDataSourcesFragment()
            requireActivity().supportFragmentManager.beginTransaction()
                    .add(R.id.root_container, fragment, "addSampleDataSourcesFragment")
                    .addToBackStack("addSampleDataSourcesFragment")
                    .commit()
            (activity as NavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
        }

        fetchSources()
    }

    companion object {
        fun newInstance(): AddSourcesFragment {
            return AddSourcesFragment()
        }

        /**
         * Converts a Service into the SingleServiceVM that NavigationActivity.authorizeService
         * takes. The icon is looked up by serviceId, and a missing authorization falls back to
         * ReAuthType.NORMAL with AuthMode.WEBVIEW.
         */
        fun asAuthorizableService(service: Service): SingleServiceVM =
                SingleServiceVM(
                        service.reference,
                        service.id,
                        service.serviceId,
                        service.providerId,
                        Enums.ServiceType.getTypeById(service.serviceId).iconResId,
                        resources = null,
                        name = service.name,
                        title = service.title,
                        subTitle = service.subTitle,
                        disclaimer = service.disclaimer,
                        authorization = Authorization(
                                reauthType = service.authorization?.reauthType ?: ReAuthType.NORMAL,
                                mode = service.authorization?.mode ?: AuthMode.WEBVIEW),
                        security = service.security)
    }

    /**
     * Until handleSuccess installs a ServicesAdapter, the cast yields null and the query is
     * dropped. The typed text still reaches the adapter later through initialQuery.
     */
    private fun filterSources(query: String) {
        (requireView().findViewById<RecyclerView>(R.id.results).adapter as? ServicesAdapter)?.filter(query)
    }

    override fun onDestroyView() {
        // Detached before the view goes away, so text changes during teardown cannot reach
        // filterSources, which calls requireView.
        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(null)
        super.onDestroyView()
    }

    /**
     * Logs the error, then returns without a dialog if the fragment has no context. Retry reruns
     * fetchSources; Cancel only dismisses.
     */
    private fun handleError(fragment: AddSourcesFragment, e: Throwable) {
        Timber.e(e, "Fetching list of sources failed")

        val context = fragment.context ?: return
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AddSources_Dialog))
                .setMessage(fragment.getString(R.string.alertFetchingSourceFailed))
                .setPositiveButton(fragment.getString(R.string.actionRetry)) { _: DialogInterface?, _: Int -> fragment.fetchSources() }
                .setNegativeButton(fragment.getString(R.string.actionCancel)) { _: DialogInterface?, _: Int -> }
                .show()

        fragment.dialog = dialog
    }

    /**
     * Orders rows alphabetically by name within one group, e.g. "Spotify", "Facebook" becomes
     * "Facebook", "Spotify".
     */
    private fun toSortedViewDataSource(list: List<Service>): List<ViewData.Source> {
        return list
                .map { ViewData.Source(it.name, it.serviceType().iconResId, it) }
                .sortedBy { it.name }
    }

    /**
     * Groups services by their service group and sorts each group's rows. Groups are ordered by
     * their index in ViewData.Group.order, e.g. with order [A, B], services in B and A list A
     * first. A group absent from order gets index -1 and sorts first. Two such groups compare
     * equal, so the sorted map keeps one key for both.
     */
    private fun handleSuccess(fragment: AddSourcesFragment, list: List<Service>) {
        val sortedViewData = list
                .groupBy { ViewData.Group.asViewDataGroup(it.serviceType().serviceGroup) }
                .mapValues { (_, list) -> toSortedViewDataSource(list) }
                .toSortedMap(compareBy { ViewData.Group.order.indexOf(it) })

        // A new adapter is built on every success, including after Retry. Passing the current
        // search text keeps an active filter applied.
        fragment.requireView().findViewById<RecyclerView>(R.id.results).adapter = fragment.ServicesAdapter(sortedViewData, object : ActionClickListener {
            override fun action(source: ViewData.Source) {
                val (_, _, service) = source
                // Services that require a password go to CreatePasswordFragment, which receives
                // the whole service as JSON under "service".
                if ((service.security != null && service.security.password.required)) {
                    val fragmentCreatePassword = CreatePasswordFragment()
                    val bundle = Bundle()
                    bundle.putString("service", Gson().toJson(service))
                    fragmentCreatePassword.setArguments(bundle)
                    fragment.requireActivity().supportFragmentManager.beginTransaction()
                            .add(R.id.root_container, fragmentCreatePassword, "createPasswordFragment")
                            .addToBackStack("createPasswordFragment")
                            .commit()
                    (fragment.activity as NavigationActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
                } else {
                    // Every other service goes through the demo-setting check. The authorization
                    // below lives inside the block handed to handleDemoAction.
                    DemoSettingVM.handleDemoAction(fragment.requireActivity()) {
                        // The trailing Unit gives the lambda the type () -> Unit, whatever
                        // authorizeService returns.
                        val openDisclaimerWeb = {
                            (fragment.activity as NavigationActivity).authorizeService(asAuthorizableService(service), false)
                            Unit
                        }

                        // With a disclaimer, authorization is passed to show as its callback;
                        // without one it runs at once.
                        if (service.disclaimer != null) {
                            service.disclaimer.show(fragment.requireActivity(), service.serviceType(), openDisclaimerWeb)
                        } else openDisclaimerWeb()
                    }
                }
            }
        }, fragment.requireView().findViewById<SearchView>(R.id.searchView).query.toString())
    }

    /**
     * When offline, nothing is requested and no error dialog appears. It also returns quietly when
     * subscriptionsOnCreate is null. Otherwise it loads services on the io scheduler, keeps each
     * item's service and delivers the list on the main thread. The subscription is added to
     * subscriptionsOnCreate.
     */
    fun fetchSources() {
        if (NetworkStatus.isConnected(requireContext())) {
            val subscriptionsOnCreate = subscriptionsOnCreate ?: return
            subscriptionsOnCreate.add(
                    servicesRepository.currentServices(false,false, requireContext())
                            .map { services -> services.map { it.service }}
                            .subscribeOn(rxSchedulers.io())
                            .observeOn(rxSchedulers.mainThread())
                            .subscribe({ given0 -> handleSuccess(this, given0) } , { given0 -> handleError(this, given0) }))
        }
    }

    /**
     * An inner class so binding can call the fragment's requireActivity. Filtering, currentResults
     * and actionClickListener come from BaseServicesAdapter.
     */
    inner class ServicesAdapter(
            viewDataList: SortedMap<ViewData.Group, List<ViewData.Source>>,
            actionClickListener: ActionClickListener,
            initialQuery: String
    ) : me.digi.app.screens.auth.BaseServicesAdapter(viewDataList, actionClickListener, initialQuery) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewDataHolder {
            var viewHolder: ViewDataHolder

            // A group header or a source row. Any other view type throws.
            when (viewType) {
                ViewData.Group.VIEW_TYPE -> {
                    viewHolder = ViewDataHolder.GroupHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.add_sources_group_row, parent, false))
                }

                ViewData.Source.VIEW_TYPE -> {
                    viewHolder = ViewDataHolder.SourceMultipleAddHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.add_sources_service_row, parent, false))
                }

                else -> {
                    throw IllegalArgumentException("viewType ($viewType) not supported.")
                }
            }

            return viewHolder
        }

        /**
         * The as? casts mean an item whose type does not match its holder is bound as null rather
         * than throwing.
         */
        override fun onBindViewHolder(holder: ViewDataHolder, position: Int) {
            if (holder is ViewDataHolder.GroupHolder) {
                holder.bind(currentResults[position] as? ViewData.Group)
            }
            else if (holder is ViewDataHolder.SourceMultipleAddHolder) {
                holder.bind(currentResults[position] as? ViewData.Source, actionClickListener, requireActivity())
            }
            else throw IllegalArgumentException("viewHolder $holder not supported.")
        }
    }
}
