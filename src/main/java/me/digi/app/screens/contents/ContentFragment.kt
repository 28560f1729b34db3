/*
 * Shows a grid of content items and tiles for the current query and keeps it in step with database
 * changes, user filters, event-bus events and shared-element transitions. A query model
 * (ContentQueryVM) runs through updateContent on an I/O scheduler, and its results go into the
 * ContentAdapter on the main thread. While an exit transition runs, the adapter is filled but not
 * notified; the transition listener applies that deferred notify when the transition ends or is
 * cancelled. Background refreshes that arrive while a query runs wait in queryPending, while user
 * requests start at once. The adapter is built only after the grid's first layout, so
 * contentAdapter can be null before then.
 */
package me.digi.app.screens.contents

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.futuremind.recyclerviewfastscroll.FastScroller
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView
import com.squareup.picasso.Picasso

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.content_fragment.view.*

import me.digi.app.BaseApplication
import me.digi.app.consentaccess.CAUtils
import me.digi.app.database.ContentItemHelper
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.entity.Tile
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.modules.RxSchedulers
import me.digi.app.modules.ServicesRepository
import me.digi.app.screens.BaseActivity
import me.digi.app.screens.BasicTransitionListener
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.ProgressBarManager
import me.digi.app.screens.contents.list.ContentAdapter
import me.digi.app.screens.contents.list.ContentGridItemViewHolder
import me.digi.app.screens.contents.list.MultiClickRecyclerView
import me.digi.app.screens.contents.list.fastscroll.FastScrollerViewsProvider
import me.digi.app.screens.contents.model.DataCategorySearchEvent
import me.digi.app.screens.details.ContentItemActivity
import me.digi.app.screens.search.SearchFilterChangedEvent
import me.digi.app.screens.search.TilesFromCollectionsQueryEvent
import me.digi.app.screens.tiles.GridSpacingCoordinator
import me.digi.app.screens.tiles.GridSpacingDecorator
import me.digi.app.state.AppUser
import me.digi.app.sync.SyncInProgressMessage
import me.digi.app.sync.UpdateTilesAction
import me.digi.app3.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.Subscription

import timber.log.Timber

/**
 * Acts as the adapter's listener, so taps on items and tiles come back here and either open a
 * detail screen, start re-authentication, open an instruction URL or narrow the grid to a tile.
 */
class ContentFragment : HomeFragment(), ContentAdapter.ContentAdapterListener {
	@Inject
	lateinit var servicesRepository: ServicesRepository

	@Inject
	lateinit var rxSchedulers: RxSchedulers

	@Inject
	lateinit var appUser: AppUser

	/**
	 * Stays null until onGlobalLayout has measured the grid; every use goes through ?. so calls
	 * made before then do nothing.
	 */
	internal var contentAdapter: ContentAdapter? = null
	/**
	 * True from the start of the shared-element exit transition until its end or cancel;
	 * contentUpdateShouldWait reads only this flag.
	 */
	private var isTransitioning = false
	/**
	 * Set when results reached the adapter during a transition but the notify was held back; only
	 * notifyAdapterAndResetState clears it.
	 */
	private var contentWaitingToBeUpdated = false
	private var transitionListener: Transition.TransitionListener? = null
	/**
	 * The query currently shown; back handling, tile filtering and background refreshes read it,
	 * and updateContent replaces it.
	 */
	private lateinit var queryVM: ContentQueryVM
	/**
	 * Holds only the latest background request made while a query runs, so later requests
	 * overwrite earlier ones.
	 */
	private var queryPending: ContentQueryVM? = null
	private var updateContentSubscription: Subscription? = null
	/**
	 * Set on subscribe and cleared on result or unsubscribe; it decides whether background updates
	 * queue and whether a notify may run.
	 */
	private var contentQueryInProgress: Boolean = false
	private var gettingFirstDataSubscription: Subscription? = null
	private var previewMode: Boolean = false

	/**
	 * Kept on the hosting BaseActivity, so it reads as null and writes are dropped when the host
	 * is not a BaseActivity.
	 */
	private var accountReAuthDialog: AlertDialog?
		get() {
			return (activity as? BaseActivity)?.accountReAuthDialog
		}
		set(value) {
			(activity as? BaseActivity)?.accountReAuthDialog = value
		}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		BaseApplication.component(activity).inject(this)
		// Missing arguments count as false.
		previewMode = arguments?.getBoolean(PREVIEW_MODE, false) ?: false
		// Starts unfiltered; isFiltered on this query decides what the back button does.
		queryVM = SearchQueryVM(SearchFilter())
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.content_fragment, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The callback is tied to the view lifecycle, so it is removed along with the view.
		requireActivity().onBackPressedDispatcher.addCallback(
			this.viewLifecycleOwner, object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					// Back first unwinds a filtered query that has a parent search, and only
					// otherwise leaves the screen.
					if (queryVM.isFiltered()) {
						if (queryVM.hasParentSearch()) {
							doParentSearchOrReset()
							return
						}
					}
					// With an empty back stack, back goes home, which needs the host to be a
					// NavigationActivity.
					if (requireActivity().supportFragmentManager.backStackEntryCount == 0) {
						(activity as NavigationActivity).goToHome()
					} else {
						requireActivity().supportFragmentManager.popBackStack()
					}
				}
			}
		)
		activity?.let {
			setUpTransitionListener()
			setUpGridView(it)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Removing the listener keeps a later transition callback from calling requireView on a
		// destroyed view.
		clearTransitionListener()
	}

	fun setPreviewMode(previewMode: Boolean) {
		this.previewMode = previewMode
	}

	private fun setUpGridView(context: Context) {
		val columns = resources.getInteger(R.integer.content_grid_columns)
		val gridSpacing = resources.getDimensionPixelSize(R.dimen.content_grid_spacing)

		// The decorator asks the adapter while laying out whether a full-span header or footer
		// exists, so spacing follows header changes.
		fun addGridSpacing(spacing: Int, spanCount: Int) {
			requireView().content_grid.addItemDecoration(GridSpacingDecorator(spacing, spanCount,
				object : GridSpacingCoordinator {
					override fun hasFullSpanHeader(): Boolean {
						// Only exactly one header item counts; a null adapter gives false.
						return contentAdapter?.headerItemCount() == 1
					}

					override fun isFullSpanBottomView(position: Int): Boolean {
						return contentAdapter?.isFooterView(position) ?: false
					}
				}))
		}

		// The grid's width is 0 before layout, so building the adapter waits for the first global
		// layout.
		requireView().content_grid.viewTreeObserver.addOnGlobalLayoutListener(object :
			ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// Removed first so this setup runs only once per view.
				requireView().content_grid.viewTreeObserver.removeOnGlobalLayoutListener(this)
				// Example: a 1000 px grid with 3 columns and 10 px spacing gives (1000 - 2 * 10) /
				// 3 = 326 px per cell, the integer division dropping the remainder.
				var cellSize = (requireView().content_grid.width - (columns - 1) * gridSpacing) / columns
				val adapter = ContentAdapter(context, cellSize, this@ContentFragment, appUser.accounts())
				requireView().content_grid.adapter = adapter
				requireView().content_grid.layoutManager = createLayoutManager(context, adapter, columns)
				contentAdapter = adapter
				addGridSpacing(gridSpacing, columns)
				setUpOverScrollPeek(requireView().content_grid, requireView().peek_top, requireView().peek_top_text)
				// Attached again now that the grid has an adapter and layout manager.
				requireView().fast_scroll.setRecyclerView(requireView().content_grid)
				// Sync messages are observed only after the adapter exists, since
				// onSyncInProgressMessageChanged writes into it.
				observeSyncInProgressMessage()
			}
		})
		// Attached early as well, so the view provider can be set right away.
		requireView().fast_scroll.setRecyclerView(requireView().content_grid)
		requireView().fast_scroll.setViewProvider(FastScrollerViewsProvider(context))
	}

	override fun onSyncInProgressMessageChanged(syncInProgressMessage: SyncInProgressMessage) {
		contentAdapter?.updateSyncInProgressText(syncInProgressMessage)
	}

	// Null while the fragment has no view (another list replaced it).
	fun unHideFastScroller(): FastScroller? {
		return view?.fast_scroll?.apply {
			visibility = View.VISIBLE
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the scroller's space in the layout.
	 */
	fun hideFastScroller(): FastScroller? {
		return view?.fast_scroll?.apply {
			visibility = View.INVISIBLE
		}
	}

	/**
	 * Listens to the activity's shared-element exit transition; if the window has none, the
	 * listener is stored but never called.
	 */
	private fun setUpTransitionListener() {
		val transition = activity?.window?.sharedElementExitTransition
		val listener = object : BasicTransitionListener() {
			override fun onTransitionStart(transition: Transition) {
				isTransitioning = true
				// Freezing layout stops the grid from relaying out while shared views animate out.
				requireView().content_grid.isLayoutFrozen = true
			}

			override fun onTransitionCancel(transition: Transition) {
				isTransitioning = false
				requireView().content_grid.isLayoutFrozen = false
				// A deferred update runs only if results arrived during the transition and nothing
				// still blocks it.
				if (contentWaitingToBeUpdated && !contentUpdateShouldWait()) {
					executePendingUpdate()
				}
			}

			override fun onTransitionEnd(transition: Transition) {
				isTransitioning = false
				requireView().content_grid.isLayoutFrozen = false
				// The end of the transition, like a cancel, applies a deferred update.
				if (contentWaitingToBeUpdated && !contentUpdateShouldWait()) {
					executePendingUpdate()
				}
			}
		}
		transitionListener = listener
		transition?.addListener(listener)
	}

	/**
	 * Removes the listener only from the transition the window holds at that time.
	 */
	private fun clearTransitionListener() {
		transitionListener?.let { listener ->
			activity?.window?.sharedElementExitTransition?.removeListener(listener)
		}
	}

	private fun executePendingUpdate() {
		// Notify comes first so the empty check reads the adapter's updated contents.
		notifyAdapterAndResetState()
		handleEmptySearchIfNecessary()
	}

	private fun notifyAdapterAndResetState() {
		// While a query runs the notify is skipped and contentWaitingToBeUpdated stays set; that
		// query's own result then performs the notify.
		if (!contentQueryInProgress) {
			contentAdapter?.notifyAdapterUpdated()
			contentWaitingToBeUpdated = false
		}
	}

	//Use this to update content after user actions, data events
	private fun updateContent(queryVM: ContentQueryVM, userRequest: Boolean, scrollToTop: Boolean) {
		// Background requests never interrupt a running query, while user requests always go
		// through and replace it.
		if (contentQueryInProgress && !userRequest) {
			this.queryPending = queryVM //will be executed after current query
			return
		} else {
			this.queryPending = null
		}
		// The previous query's subscription is taken out of subscriptionsOnCreate before the new
		// one is added.
		updateContentSubscription?.let { subscription ->
			subscriptionsOnCreate?.remove(subscription)
		}
		this.queryVM = queryVM
		val databaseHelper = BaseApplication.getInstance().databaseHelper
		// User requests use queryLazy and background refreshes use query; both come from the query
		// model.
		val query = if (userRequest) queryVM.queryLazy(databaseHelper) else queryVM.query(databaseHelper)
		if (userRequest) {
			(activity as? ProgressBarManager)?.showProgressBar()
		}
		if (scrollToTop) {
			requireView().content_grid?.scrollToPosition(0)
		}
		updateContentSubscription = query
			.subscribeOn(rxSchedulers.io())
			.doOnSubscribe {
				contentQueryInProgress = true
			}
			.observeOn(rxSchedulers.mainThread())
			.doOnUnsubscribe {
				// Unsubscribing also clears the flag and hides the progress bar, covering a query
				// removed before it delivers.
				contentQueryInProgress = false
				if (userRequest) {
					(activity as? ProgressBarManager)?.hideProgressBar()
				}
			}
			.subscribe({ contentItemsAndTiles ->
				contentQueryInProgress = false
				if (userRequest) {
					(activity as? ProgressBarManager)?.hideProgressBar()
				}
				contentAdapter?.let {
					// Adapter data is replaced at once; only the notify is deferred during a
					// transition.
					it.updateDataSet(contentItemsAndTiles.contentItems, contentItemsAndTiles.tiles)
					// A label from the query becomes the header; no label removes the header.
					queryVM.label()?.let { label ->
						it.addDefaultHeader(label)
					} ?: run {
						it.removeDefaultHeader()
					}
				}
				if (!contentUpdateShouldWait()) {
					notifyAdapterAndResetState()
					handleEmptySearchIfNecessary()
				} else {
					contentWaitingToBeUpdated = true
				}
				// queryPending is cleared before the queued request runs, so it runs only once, as
				// a background refresh.
				queryPending?.let {
					queryPending = null
					updateContent(it,false, false)
				}
			}, { error ->
				Timber.d(error, "Error")
			})
		subscriptionsOnCreate?.add(updateContentSubscription)
	}

	/**
	 * Refreshes only the tiles, leaving items as they are; skipped when the current query shows no
	 * tiles.
	 */
	private fun updateTilesOnly() {
		if (!queryVM.includesTiles()) {
			return
		}
		// During a running query this queues a full background refresh instead.
		if (contentQueryInProgress) {
			updateContent(queryVM, userRequest = false, scrollToTop = false)
			return
		}
		updateContentSubscription?.let { subscription ->
			subscriptionsOnCreate?.remove(subscription)
		}
		val databaseHelper = BaseApplication.getInstance().databaseHelper
		// Without a database helper no query runs and the old subscription reference is dropped.
		if (databaseHelper != null) {
			updateContentSubscription = queryVM.query(databaseHelper)
				.subscribeOn(rxSchedulers.io())
				.observeOn(rxSchedulers.mainThread())
				.map { it.tiles }
				.subscribe({ tiles ->
					contentAdapter?.updateTiles(tiles)
					if (!contentUpdateShouldWait()) {
						notifyAdapterAndResetState()
					} else {
						contentWaitingToBeUpdated = true
					}
				}, { error ->
					Timber.d(error, "Error")
				})
			subscriptionsOnCreate?.add(updateContentSubscription)
		} else {
			updateContentSubscription = null
		}
	}

	private fun handleEmptySearchIfNecessary() {
		// Reports an empty result to a DisplayContentHelper host; does nothing with no adapter or
		// when items exist.
		contentAdapter?.let { adapter ->
			if (adapter.itemsToDisplay()) {
				return
			}
			if (activity is DisplayContentHelper) {
				val helper = activity as DisplayContentHelper
				helper.searchReturnedNothing()
			}
		}
	}

	private fun setUpSubscriptions(dataImported: Boolean) {
		// Called from onResume; every stream goes into subscriptionsOnResume, and nothing is set
		// up without a database helper.
		val dbHelper = BaseApplication.getInstance().databaseHelper ?: return
		val contentItemHelper = dbHelper.contentItemHelper
		val contentItemObservable: Observable<List<ContentItem>> = contentItemHelper.observable
		if (!dataImported) {
			setUpGettingFirstDataSubscription()
		}
		// An empty list first triggers an immediate refresh, then the first database emission,
		// then later emissions throttled to the last one per 20 seconds; each only triggers
		// updateContent with the current queryVM, and the emitted list is unused.
		subscriptionsOnResume?.add(
			Observable.concat(
				Observable.just(emptyList()),
				contentItemObservable
					.limit(1)
					.concatWith(
						contentItemObservable
							.skip(1)
							.throttleLast(20, TimeUnit.SECONDS)
					)
			)
				.subscribeOn(rxSchedulers.io())
				.observeOn(rxSchedulers.mainThread())
				.doOnNext { updateContent(queryVM, userRequest = false, scrollToTop = false) }
				.subscribe({
				}, { error ->
					Timber.e(error, "Querying initial content data failed")
				})
		)
		// Images tagged MAIN_GRID_IMAGE pause while the grid is dragged or settling and resume
		// when it is idle.
		subscriptionsOnResume?.add(
			RxRecyclerView.scrollStateChanges(requireView().content_grid).subscribe({ newState: Int? ->
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
					if (activity != null) {
						Picasso.get().pauseTag("MAIN_GRID_IMAGE")
					}
				} else {
					if (activity != null) {
						Picasso.get().resumeTag("MAIN_GRID_IMAGE")
					}
				}
			}, { error ->
				Timber.e(error, "Stream of scroll state changes failed")
			})
		)
		val accountHelper = dbHelper.accountHelper
		// Account changes are debounced by 300 ms and reread in full, and pass only when the
		// adapter reports a change; then the adapter takes appUser's accounts and the grid reloads
		// from the top.
		subscriptionsOnResume?.add(
			accountHelper.observable
				.subscribeOn(rxSchedulers.io())
				.debounce(300, TimeUnit.MILLISECONDS)
				.map { accountHelper.all() }
				.observeOn(rxSchedulers.mainThread())
				.filter { connectedAccounts -> contentAdapter?.accountsChanged(connectedAccounts) }
				.doOnNext {
					contentAdapter?.setConnectedAccounts(appUser.accounts())
					updateContent(queryVM, userRequest = false, scrollToTop = true)
				}
				.subscribe({
				}, { error ->
					Timber.e(error, "Stream of connected accounts failed")
				})
		)
	}

	private fun setUpGettingFirstDataSubscription() {
		val dbHelper = BaseApplication.getInstance().databaseHelper
		val contentItemHelper = dbHelper?.contentItemHelper
		if (contentItemHelper != null && contentItemHelper.observable != null) {
			return
		}
		Observable.empty<Any>()
	}

	/**
	 * Runs on every resume that finds at least one stored item.
	 */
	private fun onDataImported(itemCount: Long) {
		this.handleConsentRequestOrPingBackOnFirstData();

		updateContent(queryVM, false, false)
		// Example: an itemCount of 3 triggers one more background refresh 3000 ms later; 4 or more
		// does not.
		if (itemCount < 4) {
			// With only a few items, query once more after a short delay
			Handler().postDelayed({ updateContent(queryVM, userRequest = false, scrollToTop = false) }, 3000)
		}
	}

	override fun contentItemClicked(contentItem: ContentItem, viewHolder: ContentGridItemViewHolder<*>) {
		val healthAndFitnessItemType = contentItem.getType(HealthAndFitnessItemType::class.java)
		if (contentItem.serviceGroup == Enums.ServiceGroup.FITNESS && healthAndFitnessItemType != null &&
			healthAndFitnessItemType.subGroup == HealthAndFitnessItemType.SubGroup.DAY_SUMMARY_COMPONENT
		) { //no tapping on day summaries components
			return
		}
		loadContentItemActivity(viewHolder.itemView, contentItem)
	}

	/**
	 * Order: a sync-enabled tile needing re-auth without manual sync goes to re-auth; a tile with
	 * items filters the grid; an empty tile with a pending connection opens its URL; any other
	 * empty tile is reported to the host.
	 */
	override fun tileClicked(tile: Tile) {
		// Only an explicit false counts as disabled; a null syncEnabled counts as enabled.
		val syncDisabled = tile.details.syncEnabled == false
		if (!syncDisabled && tile.details.reauthRequired == true && tile.details.manualSync != true) {
			showAccountReAuthOrViewDataDialog(tile)
		} else {
			if (tile.itemCount > 0) {
				filterWithTile(tile)
			} else {
				if (tile.details.connectionPending == true && !tile.details.instructionUrl.isNullOrEmpty()) {
					activity?.let {
						val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(tile.details.instructionUrl))
						try {
							it.startActivity(browserIntent)
						} catch (e: ActivityNotFoundException) {
							// Nothing on the device can open this URL, so nothing is opened.
						}
					}
					// Returning here skips the empty-tile report even when no app could open the
					// URL.
					return
				}
				if (activity is DisplayContentHelper) {
					val helper = activity as DisplayContentHelper
					helper.emptyTileClicked()
				}
			}
		}
	}

	/**
	 * Needs the host to be a NavigationActivity.
	 */
	private fun showAccountReAuthOrViewDataDialog(tile: Tile) {
		(activity as NavigationActivity).reAuthService(tile)
	}

	private fun loadContentItemActivity(view : View , contentItem : ContentItem) {
		// Taps while the fragment is not resumed open nothing.
		if (!isResumed) {
			return
		}
		activity?.let {
			ContentItemActivity.navigate(it, contentItem, view, previewMode)
		}
	}

	private fun handleImportException(error : Exception){
		itemsImported();
	}

	private fun filterWithTile(tile: Tile) {
		// The tile query keeps the current query as its parent, so back can return to it.
		searchFilterChanged(TileQueryVM(tile, queryVM))
	}

	private fun searchFilterChanged(name : String?, searchFilter : SearchFilter){
		searchFilterChanged(SearchQueryVM(searchFilter, name))
	}

	fun searchFilterChanged(searchFilter : SearchFilter){
		searchFilterChanged(SearchQueryVM(searchFilter))
	}

	fun searchFilterChanged(queryVM: ContentQueryVM) {
		// Every filter change is a user request: it runs at once, shows progress and scrolls to
		// the top.
		updateContent(queryVM, true, true)
	}

	private fun contentUpdateShouldWait(): Boolean {
		return isTransitioning
	}

	/**
	 * Back from a tile filter returns to its parent query if that was filtered, otherwise to an
	 * empty filter.
	 */
	private fun doParentSearchOrReset() {
		var vm: ContentQueryVM = SearchQueryVM(SearchFilter())
		if (queryVM is TileQueryVM && (queryVM as TileQueryVM).parentQuery.isFiltered()) {
			vm = (queryVM as TileQueryVM).parentQuery
		}
		searchFilterChanged(vm)
	}

	private fun itemsImported(): Long {
		val dbHelper: DatabaseHelper? = BaseApplication.getInstance().databaseHelper
		val contentItemHelper: ContentItemHelper? = dbHelper?.contentItemHelper
		// 0 when there is no database or content item helper.
		return if (contentItemHelper == null) 0 else contentItemHelper.dataItemCount()
	}

	fun isShowingItems(): Boolean {
		return contentAdapter?.itemsToDisplay() ?: false
	}

	/**
	 * When the user is flagged as installed for a consent request, pings once after a 10 s delay
	 * and then clears the flag.
	 */
	private fun handleConsentRequestOrPingBackOnFirstData() {
		val pingBackObservable: Observable<Any?> =
			Observable.defer { Observable.just<Any?>(null).delay(10, TimeUnit.SECONDS) }
				 if (appUser.getInstalledForConsentRequest()){
					pingBackObservable.doOnNext {
						Timber.d("Pinging CA receiver...")
						CAUtils.pingFirstDataReady(appContext)
						appUser.clearInstalledForConsentRequest()
					}.subscribe()
				}
	}

/**
 * Each sticky event is removed once handled, so a later registration does not replay it.
 */
@Subscribe(
	sticky = true,
	threadMode = ThreadMode.MAIN
)
fun onEventMainThread(event: DataCategorySearchEvent) {
	this.eventBus.removeStickyEvent(event)
	// The category's title string goes to SearchQueryVM together with its filter.
	searchFilterChanged(getString(event.category.titleRes), event.category.searchFilter())
}

@Subscribe(
	sticky = true,
	threadMode = ThreadMode.MAIN
)
fun onEventMainThread(event: SearchFilterChangedEvent) {
	this.eventBus.removeStickyEvent(event)
	searchFilterChanged(event.searchFilter)
}

@Subscribe(
	sticky = true,
	threadMode = ThreadMode.MAIN
)
fun onEventMainThread(event: TilesFromCollectionsQueryEvent) {
	this.eventBus.removeStickyEvent(event)
	// The event's query must be a ContentQueryVM for this cast to hold.
	searchFilterChanged(event.query as ContentQueryVM)
}

@Subscribe(
	sticky = true,
	threadMode = ThreadMode.MAIN
)
/**
 * Tile sync results refresh only the tiles, not the whole query.
 */
fun onEventMainThread(tilesUpdatedEvent: UpdateTilesAction.TilesUpdatedEvent) {
	eventBus.removeStickyEvent(tilesUpdatedEvent)
	updateTilesOnly()
}

@Subscribe(
	sticky = true,
	threadMode = ThreadMode.MAIN
)
fun onEventMainThread(unhandledException: BaseActivity.UnhandledImportException) {
	eventBus.removeStickyEvent(unhandledException)
	val exception = unhandledException.exception
	handleImportException(exception)
}

override fun setUserVisibleHint(isVisibleToUser: Boolean) {
	super.setUserVisibleHint(isVisibleToUser)
	// Each time the fragment becomes visible, an empty result is reported to the host again.
	if (isVisibleToUser) {
		handleEmptySearchIfNecessary()
	}
}

override fun onResume() {
	super.onResume()
	val itemsImported: Long = itemsImported()
	// Background streams are set up first, then an immediate refresh runs when data exists.
	setUpSubscriptions(itemsImported > 0)
	if (itemsImported > 0) { //this instantly calls updateContent to pull data from database even if it has already been called atm
		onDataImported(itemsImported)
	}
}

companion object {

	private const val PREVIEW_MODE = "preview_mode"

	/**
	 * Preview mode travels in the arguments so onCreate reads it back; setPreviewMode can change
	 * it afterwards.
	 */
	fun newInstance(previewMode: Boolean): ContentFragment {
		val fragment = ContentFragment()
		val args = Bundle()
		args.putBoolean(PREVIEW_MODE, previewMode)
		fragment.arguments = args
		return fragment
	}
}
}
