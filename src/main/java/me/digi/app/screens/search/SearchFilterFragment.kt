/*
 * Fragment for the search filter menu: a RecyclerView of keyword, service group, actor and date
 * period filter items, plus a search button layout and a usage hint label. Each time the fragment
 * becomes visible to the user, the list stretches from a collapsed width back to its measured
 * width, and the hint then fades in. A sticky SearchFilterChangedEvent switches the button state.
 * Each onResume starts watching the accounts, which feeds the adapter and shows or hides the
 * no-data layout. The database helper is taken in onCreate, before onViewCreated builds the
 * adapter with it.
 */
package me.digi.app.screens.search

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.search_filter_fragment.*
import me.digi.app3.R
import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Account
import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.screens.BaseSupportFragment
import me.digi.app.screens.BasicAnimatorListener
import me.digi.app.screens.EventBusFragment
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.contents.SearchButtonLayout
import me.digi.app.screens.search.filter.ActorFilterItem
import me.digi.app.screens.search.filter.DatePeriodFilterItem
import me.digi.app.screens.search.filter.KeywordFilterItem
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.settings.SettingsFragment
import me.digi.app.util.AnimationUtils
import me.digi.app.util.DisplayUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

///////////////////////////
//
// SEARCH FILTER FRAGMENT VC
//
///////////////////////////
class SearchFilterFragment : EventBusFragment(), SearchButtonLayout.SearchButtonLayoutListener {

    companion object {
        /**
         * The two timings are in milliseconds, since both are passed to postDelayed. The collapsed
         * width is given to layoutParams.width directly, so it is in pixels.
         */
        private const val SEARCH_FILTER_ANIMATE_IN_DURATION = 200
        private const val SEARCH_FILTER_COLLAPSED_WIDTH = 50
        private const val USAGE_HINT_LABEL_DELAY = 600
    }

    private var databaseHelper: DatabaseHelper? = null
    /**
     * Holds the activity only when it implements the listener. It is set in onAttach and cleared
     * in onDetach, so it is held weakly and never outlives attachment.
     */
    private var fragmentVisibilityListener: WeakReference<BaseSupportFragment.FragmentVisibilityListener>? = null
    /**
     * Zero means the full width has not been measured yet. The first positive width is kept as the
     * width the stretch animation targets.
     */
    private var initialRecyclerViewWidth: Int = 0

    private var searchFilterAdapter: SearchFilterAdapter? = null

    /**
     * This is assigned in onViewCreated and posted when the stretch animation ends, so that
     * animation must never start before the view is created.
     */
    private lateinit var usageHintShowRunnable: Runnable
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    private val usageHintShowHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        databaseHelper = BaseApplication.getInstance().databaseHelper
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.search_filter_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The hint stays invisible until usageHintShowRunnable fades it in.
        usage_hint_label.alpha = 0f
        usageHintShowRunnable = Runnable {
            // The runnable runs after a delay, so the view may be gone by then, and the label then
            // reads as null.
            val label: TextView? = usage_hint_label
            if (null != label) {
                AnimationUtils.fadeInUp(label, 100)
            }
        }
        setUpRecycler()
        search_button_layout.setListener(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // view can still be null here if the hint arrives before onCreateView;
            // animateContentIn skips that case.
            animateContentIn(view)
            DisplayUtils.hideKeyboard(view)
        }
        // The activity is told about every visibility change, whether the fragment is shown or
        // hidden.
        if (null != fragmentVisibilityListener) {
            val listener = fragmentVisibilityListener?.get()
            if (null != listener) {
                listener.onFragmentVisibilityChange()
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    private fun setUpRecycler() {
        searchFilterAdapter = SearchFilterAdapter(databaseHelper)
        with(searchFilterAdapter) {
            this?.addSearchFilterItem(KeywordFilterItem())
            this?.addSearchFilterItem(ServiceGroupFilterItem())
            this?.addSearchFilterItem(ActorFilterItem())
            this?.addSearchFilterItem(DatePeriodFilterItem())
        }
        search_filter_recycler_view.layoutManager = LinearLayoutManager(context)
        search_filter_recycler_view.adapter = searchFilterAdapter
    }

    // Stretch in the filter menu from collapsed to full width so it slides in nicely.
    private fun animateContentIn(view: View?) {
        if (null != view) {
            // Posting waits for layout so the width can be measured. If it is still 0, the whole
            // animation is skipped until the next time the fragment becomes visible.
            view.post({
                if (initialRecyclerViewWidth == 0) {
                    val recyclerViewWidth = search_filter_recycler_view.width
                    if (recyclerViewWidth > 0) {
                        initialRecyclerViewWidth = recyclerViewWidth
                    } else {
                        return@post
                    }
                }

                val layoutParams = search_filter_recycler_view.layoutParams
                // Collapse before stretching. For example, with a measured width of 900, the width
                // is set to 50 and then grows back to 900 over 200 ms.
                if (layoutParams.width != SEARCH_FILTER_COLLAPSED_WIDTH) {
                    layoutParams.width = SEARCH_FILTER_COLLAPSED_WIDTH
                    search_filter_recycler_view.layoutParams = layoutParams
                }
                // Hide the hint again so the fade replays on each appearance.
                usage_hint_label.alpha = 0f
                // A second post lets the collapsed layout params apply before stretchIn starts.
                Handler().post({
                    AnimationUtils.stretchIn(search_filter_recycler_view, initialRecyclerViewWidth, SEARCH_FILTER_ANIMATE_IN_DURATION,
                            object : BasicAnimatorListener() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // The hint fades in 600 ms after the stretch finishes.
                                    usageHintShowHandler.postDelayed(usageHintShowRunnable, USAGE_HINT_LABEL_DELAY.toLong())
                                }
                            }
                    )
                })
            })
        }
    }

    private fun setSearchFilter(searchFilter: SearchFilter) {
        val searchFilterItems = searchFilter.searchFilterItems
        searchFilterAdapter?.setSearchFilterItems(searchFilterItems, true)
    }

    override fun searchClicked() {
        if (null != activity) {
            (activity as? NavigationActivity)?.showContent()
        }
    }

    override fun resetClicked() {
        // An empty SearchFilter replaces the adapter's current items.
        setSearchFilter(SearchFilter())
        // The keyboard is hidden only after the 200 ms animate-in duration has passed.
        Handler().postDelayed({
            DisplayUtils.hideKeyboard(view)
        }, SEARCH_FILTER_ANIMATE_IN_DURATION.toLong())
    }

    /**
     * Being sticky, the latest filter event is delivered on registration as well, so the button
     * matches the current filter right away.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SearchFilterChangedEvent) {
        if (event.searchFilter.isFiltered) {
            // State 1 marks an active filter and state 0 marks no filter.
            search_button_layout.changeState(1)
        } else {
            search_button_layout.changeState(0)
        }
    }

    private fun observeAccounts() {
        // With no accounts, the no-data layout is shown, and tapping its description posts a
        // sticky AddNewSources event. Otherwise the layout is hidden.
        val accountsObserver = { accounts: List<Account> ->
            if (accounts.isEmpty()) {
                noDataLayout.visibility = View.VISIBLE
                val noAccountText = noDataLayout.findViewById<TextView>(R.id.textViewDescription)
                noAccountText.setOnClickListenerWithThrottle {
                    eventBus.postSticky(SettingsFragment.Events.AddNewSources)
                }
            } else {
                noDataLayout.visibility = View.GONE
            }
        }
        databaseHelper?.let {
            // Without an account helper, nothing is observed and the no-data layout is left as it
            // is.
            val accountHelper = it.accountHelper ?: return@let
            // Apply the current accounts at once, before the stream emits anything.
            accountsObserver(accountHelper.all())
            // Bursts of changes closer than 300 ms apart collapse into one reload. A new
            // subscription is added on each onResume.
            subscriptionsOnResume?.add(
                    accountHelper.observable
                            .subscribeOn(Schedulers.io())
                            .debounce(300, TimeUnit.MILLISECONDS)
                            .map {
                                // The emitted value is ignored, and the full account list is read
                                // again.
                                accountHelper.all()
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { accounts ->
                                searchFilterAdapter?.updateWithAccounts(accounts)

                            }
                            .subscribe({ accounts ->
                                accountsObserver(accountHelper.all())
                            }, { throwable ->
                                Timber.e(throwable, "Stream of connected accounts failed")
                            })
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only an activity that implements FragmentVisibilityListener is kept; any other activity
        // leaves the reference null.
        fragmentVisibilityListener = if (activity is BaseSupportFragment.FragmentVisibilityListener) WeakReference(activity as BaseSupportFragment.FragmentVisibilityListener) else null
    }

    override fun onDetach() {
        super.onDetach()
        fragmentVisibilityListener = null
    }

    override fun onResume() {
        super.onResume()
        observeAccounts()
    }
}
