/*
 * Shows categories and accounts in a grid RecyclerView whose adapter is built only after the
 * list's first layout pass, because the tile width depends on the list's measured width. Once
 * built, the adapter gets category counts from a view model and sync messages, and its account
 * rows are rebuilt from appUser's accounts, newest first, whenever sources are added or the sync
 * message changes. The adapter field is assigned last in that layout callback, so the back
 * handlers check isInitialized before touching it. A back press first hides the add-source prompt,
 * then pops the back stack or goes home.
 */
package me.digi.app.screens.contents

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.Tile
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.tiles.GridSpacingCoordinator
import me.digi.app.screens.tiles.GridSpacingDecorator
import me.digi.app.state.AppUser
import me.digi.app.sync.SyncInProgressMessage
import me.digi.app3.R
import timber.log.Timber

class CategoryFragment : HomeFragment() {

    /**
     * Supplies the factory for the CategoryCountsVM that feeds count updates to the adapter.
     */
    @Inject
    lateinit var categoryCountsVMFactory: CategoryCountsVMFactory

    /**
     * Assigned only at the end of the first global-layout callback; until then it is
     * uninitialized.
     */
    lateinit var adapter: CategoriesAdapter

    @Inject
    lateinit var appUser: AppUser

    companion object {
        private const val JUST_ONBOARDED_NEW_LIBRARY = "just_onboarded_new_library"

        /**
         * The flag is kept in the fragment's arguments Bundle, which the framework restores when
         * it recreates the fragment.
         */
        fun newInstance(justOnboarded: Boolean = false): CategoryFragment {
            return CategoryFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(JUST_ONBOARDED_NEW_LIBRARY, justOnboarded)
                }
            }
        }
    }

    /**
     * If the host is not a DisplayContentHelper, the failed require is caught, logged and the
     * fragment removed, but injection below still runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            require(activity is DisplayContentHelper)
        } catch (e: IllegalArgumentException) {
            Timber.e("CategoryFragment must be hosted by a DisplayContentHelper!")
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }

        BaseApplication.component(activity).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Enabled from the start, and registered against viewLifecycleOwner, so it is dropped when
        // the view is destroyed and re-added with each new view.
        val onBackPressListen: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (this@CategoryFragment::adapter.isInitialized && adapter.showAddSourcePromptView) {
                    adapter.showAddSourcePromptView = false
                }
                // With nothing on the back stack there is no earlier screen to pop to, so the host
                // activity is told to go home instead.
                if (requireActivity().supportFragmentManager.backStackEntryCount == 0) {
                    (activity as NavigationActivity).goToHome()
                } else {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressListen)

        return inflater.inflate(R.layout.category_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpGridView(view.context)
    }

    private fun observeCategoryCounts(adapter: CategoriesAdapter) {
        // The view model is scoped to this fragment and observed with the view's lifecycle; null
        // emissions are ignored so the adapter's counts are never cleared by them.
        ViewModelProvider(this, categoryCountsVMFactory).get(CategoryCountsVM::class.java).response.observe(
            viewLifecycleOwner
        ) { categoryCounts ->
            categoryCounts ?: return@observe
            adapter.updateCount(categoryCounts)
        }
    }

    /**
     * Rebuilds the account rows from the current accounts and redraws the whole list. While the
     * fragment has no view (a content list replaced it), there is nothing to redraw.
     */
    fun newSourcesAdded() {
        // Both the view and the adapter may be absent (before the first layout pass), in which
        // case every call below is skipped.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.category_list)
        (recyclerView?.adapter as? CategoriesAdapter)?.initAccountsRV(
            updateAccountList(),
            this,
            updateAccounts()
        )
        (recyclerView?.adapter as? CategoriesAdapter)?.notifyDataSetChanged()
    }

    override fun onSyncInProgressMessageChanged(syncInProgressMessage: SyncInProgressMessage) {
        // The sync text is updated before the account rows are rebuilt, so the single full redraw
        // shows both.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.category_list)
        (recyclerView?.adapter as? CategoriesAdapter)?.updateSyncInProgressText(syncInProgressMessage)
        (recyclerView?.adapter as? CategoriesAdapter)?.initAccountsRV(
            updateAccountList(),
            this,
            updateAccounts()
        )
        (recyclerView?.adapter as? CategoriesAdapter)?.notifyDataSetChanged()
    }

    /**
     * Builds one tile per account for which the tile helper returns a tile; accounts without a
     * tile, or a missing helper, are skipped, and no accounts gives an empty list.
     */
    fun updateAccountList(): List<Tile> {
        val accounts = appUser.accounts()
        val tileHelper = BaseApplication.getInstance().databaseHelper?.tileHelper
        val accountTileList = ArrayList<Tile>()
        accounts?.forEach { account ->
            val accountTile = tileHelper?.getAccountTile(account)
            accountTile?.let {
                accountTileList.add(it)
            }
        }

        // Dates are compared as yyyy.MM.dd HH:mm strings, whose text order matches time order to
        // the minute; passing second before first makes the order descending, and a null date
        // counts as smallest so those tiles go last.
        if (accountTileList.size > 1) {
            // Most recently updated first
            accountTileList.sortWith(Comparator { first, second ->
                compareValues(
                    second.details.accountUpdatedDate?.let { convertLongToTime(it) },
                    first.details.accountUpdatedDate?.let { convertLongToTime(it) }
                )
            })
        }
        return accountTileList
    }

    /**
     * Copies the accounts into a new list in the same newest-first order as updateAccountList;
     * with two or more accounts every updatedDate must be non-null or the sort throws.
     */
    fun updateAccounts(): List<Account> {
        val accounts = appUser.accounts()
        val mAccounts = ArrayList<Account>()
        accounts?.forEach { account -> mAccounts.add(account) }

        if (mAccounts.size > 1) {
            // Most recently updated first
            mAccounts.sortWith(Comparator { first, second ->
                compareValues(
                    convertLongToTime(second.updatedDate!!),
                    convertLongToTime(first.updatedDate!!)
                )
            })
        }
        return mAccounts
    }

    /**
     * Formats epoch milliseconds in the device's default time zone; Locale.UK fixes the digits so
     * the strings compare consistently.
     */
    private fun convertLongToTime(time: Long): String {
        val date = Date(time)
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.UK)
        return format.format(date)
    }

    /**
     * Span count and spacing come from resources, so they can differ per device configuration.
     */
    private fun setUpGridView(context: Context) {
        val spanCount = resources.getInteger(R.integer.content_grid_columns)
        val spacing = resources.getDimensionPixelSize(R.dimen.content_grid_spacing)
        requireView().findViewById<RecyclerView>(R.id.category_list).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first call so the adapter, decoration and observers are set
                    // up exactly once.
                    requireView().findViewById<RecyclerView>(R.id.category_list).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    val totalWidth = requireView().findViewById<RecyclerView>(R.id.category_list).width
                    // Spacing sits only between columns; for example width 1080, 3 columns and
                    // 30px spacing give 1080 - 2 * 30 = 1020, so each tile is 340px, with integer
                    // division dropping any remainder.
                    val contentWidth = totalWidth - (spanCount - 1) * spacing
                    val tileWidth = contentWidth / spanCount

                    val adapter = CategoriesAdapter(activity as? DisplayContentHelper, tileWidth)
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.category_list)

                    recyclerView.adapter = adapter

                    recyclerView.layoutManager = createLayoutManager(context, adapter, spanCount)

                    // The header always spans the full row; the last item spans it too, but only
                    // while the add-source prompt is shown.
                    recyclerView.addItemDecoration(
                        GridSpacingDecorator(spacing, spanCount,
                            object : GridSpacingCoordinator {
                                override fun hasFullSpanHeader() = true
                                override fun isFullSpanBottomView(position: Int) =
                                    adapter.showAddSourcePromptView && position == adapter.itemCount - 1
                            }
                        )
                    )

                    setUpOverScrollPeek(
                        requireView().findViewById<RecyclerView>(R.id.category_list),
                        requireView().findViewById<RelativeLayout>(R.id.peek_top),
                        requireView().findViewById<TextView>(R.id.peek_top_text)
                    )

                    // Observers start here rather than in onViewCreated because they need the
                    // adapter built above.
                    observeCategoryCounts(adapter)
                    observeSyncInProgressMessage()

                    this@CategoryFragment.adapter = adapter
                }
            })
        // Runs immediately, before the layout callback has fired.
        requireView().findViewById<RecyclerView>(R.id.category_list).setHasFixedSize(true)
    }

    private var welcomeAnimation: Runnable? = null

    private var animationHandler: Handler? = null

    /**
     * Hides the add-source prompt if the adapter exists, then lets the parent class decide whether
     * the press was handled.
     */
    override fun onBackPressed(): Boolean {
        if (::adapter.isInitialized && adapter.showAddSourcePromptView) {
            adapter.showAddSourcePromptView = false
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        // Cancels any pending welcome runnable so it cannot run after the view is gone.
        welcomeAnimation?.let { animationHandler?.removeCallbacks(it) }
        super.onDestroyView()
    }
}
