/*
 * Hosts the settings list, injects its services, and rebuilds sections from
 * SettingModelsRepository when the view is created, the fragment resumes or becomes visible, or a
 * device-removed event arrives; a sync-date event reloads only the accounts section. Each fetch is
 * subscribed with io and main-thread schedulers, and every emitted SectionVM is handed to the
 * SettingsAdapter's refreshSection. When hidden, the fragment collapses all submenus. On each
 * visibility change it notifies the activity, if that activity implements
 * FragmentVisibilityListener.
 */
package me.digi.app.screens.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.modules.ServicesRepository
import me.digi.app.networks.argon.usermanager.ArgonService
import me.digi.app.remote_access.MainRemoteDataSourceImpl
import me.digi.app.screens.BaseSupportFragment
import me.digi.app.screens.EventBusFragment
import me.digi.app.screens.settings.sections.setting.DeviceSettingVM
import me.digi.app.state.AppUser
import me.digi.app.state.SyncState
import me.digi.app.util.rx.RxUtils
import me.digi.app3.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class SettingsFragment : EventBusFragment() {
  @Inject internal lateinit var appUser: AppUser
  @Inject internal lateinit var argonService: ArgonService
  /**
   * Held weakly, and left null when the attached activity does not implement the listener
   * interface.
   */
  private var fragmentVisibilityListener: WeakReference<BaseSupportFragment.FragmentVisibilityListener>? = null
  @Inject internal lateinit var mainRemoteDataSourceImpl: MainRemoteDataSourceImpl
  @Inject internal lateinit var servicesRepo: ServicesRepository
  /**
   * Read once at construction and may be null; the refresh methods reread it from the application
   * before each fetch.
   */
  var databaseHelper: DatabaseHelper? =  BaseApplication.getInstance().databaseHelper
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must happen here, before onViewCreated calls refreshAll, because the lateinit
    // services are read there.
    BaseApplication.component(activity as Context?).inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.settings_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.settings_recycler_view)
    // The adapter starts with five empty sections; rows appear only as refreshAll emissions
    // arrive.
    recyclerView.adapter = SettingsAdapter()
    // lookingAt must be called before group(), which otherwise throws IllegalStateException;
    // group() then yields the whole match, here 5.1.1, used as the first format argument below.
    val matcher = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)").matcher("5.1.1")
    matcher.lookingAt()
    requireView().findViewById<TextView>(R.id.app_version).text = getString(R.string.settingsVersion, matcher.group(), "50101001")
    refreshAll()
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (isVisibleToUser) {
      refreshAll()
    }
    else {
      // The safe casts tolerate a missing view or adapter, so hiding before the view exists does
      // nothing.
      view?.findViewById<RecyclerView>(R.id.settings_recycler_view)?.adapter.let { (it as? SettingsAdapter)?.resetSubMenus() }
    }
    // The weak reference may already be cleared, in which case nobody is notified.
    fragmentVisibilityListener?.let { it.get()?.onFragmentVisibilityChange() }
  }

  override fun onResume() {
    super.onResume()
    refreshAll()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      // A ClassCastException from an activity that lacks the interface is swallowed, leaving the
      // listener null.
      fragmentVisibilityListener = WeakReference(activity as BaseSupportFragment.FragmentVisibilityListener)
    }
    catch (ignored: ClassCastException) { }
  }

  override fun onDetach() {
    fragmentVisibilityListener = null
    super.onDetach()
  }

  /**
   * A sync date change refetches only the accounts section; the other sections keep their rows.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) fun onEventMainThread(event: SyncState.LastSyncDateChangedEvent) {
    refreshAccountsSection()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: DeviceSettingVM.Events.DeviceRemoved) {
    refreshAll()
  }

  /**
   * Returns early so that no repository is built without an activity or a database helper.
   */
  private fun refreshAll() {
    if (activity == null) {
      return
    }
    if(BaseApplication.getInstance().databaseHelper == null){
      return
    }
    databaseHelper = BaseApplication.getInstance().databaseHelper

      // With a null subscriptionsOnResume the safe call skips evaluating its argument, so no fetch
      // starts at all. Each emitted SectionVM replaces the matching section in the adapter, and
      // errors are only logged, leaving the current rows in place.
      subscriptionsOnResume?.add(
        SettingModelsRepository(
          activity as Activity,
          databaseHelper,
          argonService,
          appUser,
          servicesRepo,
          mainRemoteDataSourceImpl
        ).settingVMs()
          .compose(RxUtils.applySchedulers(Schedulers.io(), AndroidSchedulers.mainThread()))
          .subscribe({ settings: SectionVM? ->
            (requireView().findViewById<RecyclerView>(R.id.settings_recycler_view)
              .adapter as SettingsAdapter?)!!.refreshSection(settings!!)
          }) { e: Throwable? ->
            Timber.e(
              e,
              "Fetching settings failed failed"
            )
          }
      )

  }

  /**
   * Same guards and flow as refreshAll, but fetches only accountSection.
   */
  private fun refreshAccountsSection() {
    if (activity == null) {
      return
    }
    if(BaseApplication.getInstance().databaseHelper == null){
      return
    }else{
      databaseHelper = BaseApplication.getInstance().databaseHelper
    }
    val subscriptions = subscriptionsOnResume
    subscriptions?.add(SettingModelsRepository(
      activity as Activity,
      databaseHelper,
      argonService,
      appUser,
      servicesRepo,
      mainRemoteDataSourceImpl
    )
        .accountSection()
        ?.compose(RxUtils.applySchedulers(Schedulers.io(), AndroidSchedulers.mainThread()))
        ?.subscribe({ section: SectionVM? ->
          (requireView().findViewById<RecyclerView>(R.id.settings_recycler_view)
              .adapter as SettingsAdapter?)!!
              .refreshSection(section!!)
        }) { e: Throwable? -> Timber.e(e, "Fetching accounts section failed") })
  }


  sealed class Events {
    object AddNewSources: Events()
    object RemoveSources: Events()
  }

  companion object {
    /**
     * Returns a fresh fragment with no arguments.
     */
    fun newInstance(): SettingsFragment {
      return SettingsFragment()
    }
  }
}
