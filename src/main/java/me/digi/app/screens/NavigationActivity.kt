/*
 * Hosts the main screen: a bottom navigation bar drives a non-swiping pager with four tab
 * fragments (home, search, add sources, settings), while separate containers hold onboarding or
 * password screens and an overlay for empty results or single-tile content. The companion helpers
 * build intents that carry a serialized search filter or tile query, and configureWithIntent
 * either hands these to the live ContentFragment or posts them as sticky event-bus events before
 * switching the home tab to content mode. The home slot's fragment type is chosen by
 * homeFragmentMode, and changing it calls notifyDataSetChanged so that page is rebuilt through
 * createPage. Event-bus subscribers and service-auth callbacks feed back into the same navigation
 * paths, and several paths rerun the same sequence of tile update actions.
 */
package me.digi.app.screens

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.digi.app.BaseApplication
import me.digi.app.background.CheckFlashbackAction
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.Tile
import me.digi.app.networks.argon.discovery.model.DeprecatedMessage
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app.remote_access.MainRemoteDataSourceImpl
import me.digi.app.screens.auth.AddSampleDataSourcesFragment
import me.digi.app.screens.auth.AddSourcesFragment
import me.digi.app.screens.auth.AuthorizableService
import me.digi.app.screens.auth.CreatePasswordFragment
import me.digi.app.screens.contents.CategoryCount
import me.digi.app.screens.contents.CategoryFragment
import me.digi.app.screens.contents.ContentFragment
import me.digi.app.screens.contents.DisplayContentHelper
import me.digi.app.screens.contents.HomeFragment
import me.digi.app.screens.contents.NoContentFragment
import me.digi.app.screens.contents.SearchQueryVM
import me.digi.app.screens.contents.TileQueryVM
import me.digi.app.screens.contents.TilesFromCollectionsQueryVM
import me.digi.app.screens.contents.model.DataCategorySearchEvent
import me.digi.app.screens.login.ConnectServiceContract
import me.digi.app.screens.onboarding.OnboardingCreatePasswordFragment
import me.digi.app.screens.onboarding.OnboardingFragment
import me.digi.app.screens.search.SearchFilterChangedEvent
import me.digi.app.screens.search.SearchFilterFragment
import me.digi.app.screens.search.TilesFromCollectionsQueryEvent
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.settings.DemoSettingVM
import me.digi.app.screens.settings.SettingsFragment
import me.digi.app.state.CADemoMode
import me.digi.app.state.SpotlightState
import me.digi.app.state.UserKnowledge
import me.digi.app.sync.AccountsTileUpdate
import me.digi.app.sync.JFSSyncService
import me.digi.app.sync.UpdateTilesAction
import me.digi.app.sync.tile.BuzzmojiTileUpdateAction
import me.digi.app.sync.tile.FollowedArtistsTileUpdateAction
import me.digi.app.sync.tile.InteractivePeopleTileUpdateAction
import me.digi.app.sync.tile.PlaylistsTileUpdateAction
import me.digi.app.sync.tile.SavedAlbumsTileUpdateAction
import me.digi.app.util.DeprecatedServicesEvent
import me.digi.app.util.DisplayUtils
import me.digi.app.util.ViewUtils
import me.digi.app.util.gson.GsonUtils
import me.digi.app3.R

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

open class NavigationActivity : BaseActivity(), ConnectServiceContract.ResultViewActions,
        BottomNavigationView.OnNavigationItemSelectedListener, BaseSupportFragment.FragmentVisibilityListener,
        DisplayContentHelper {
    /**
     * Intent keys and launch helpers used by other screens to open this activity with content to
     * show.
     */
    companion object {
        /**
         * The filter travels as a JSON string made by GsonUtils, and configureWithIntent parses it
         * back with the same Gson instance.
         */
        const val SEARCH_FILTER = "search_filter"
        /**
         * Carries a Serializable TilesFromCollectionsQueryVM, which is read back with
         * getSerializableExtra and a safe cast.
         */
        private const val TILES_FROM_COLLECTIONS_QUERY = "tiles_from_collections_query"
        /**
         * When true, a new ContentFragment starts in preview mode, and in content mode the
         * activity finishes if the intent brought neither a filter nor a tiles query.
         */
        const val CONTENT_PREVIEW = "content_preview"
        /**
         * Read by justOnboarded whenever a CategoryFragment is built, and removed by
         * clearJustOnboardedFlag so that later rebuilds of the home page see false.
         */
        const val JUST_ONBOARDED_NEW_LIBRARY = "just_onboarded_new_library"
        /**
         * Four pages, matching indexes 0 to 3 below; createPage throws for any other position.
         */
        const val PAGES = 4

        private const val HOME_FRAGMENT_INDEX = 0
        private const val SEARCH_FRAGMENT_INDEX = 1
        private const val ADD_SOURCE_FRAGMENT_INDEX = 2
        private const val SETTINGS_FRAGMENT_INDEX = 3

        /**
         * Order is enter, exit, pop enter, pop exit; loadFragment applies all four only when the
         * array has exactly four entries.
         */
        val defaultTransitions =
                intArrayOf(R.anim.slide_in_right_decelerate,
                        R.anim.slide_out_left_accelerate,
                        R.anim.slide_in_left_decelerate,
                        R.anim.slide_out_right_accelerate)

        /**
         * Reads the activity's current intent, so it reflects whatever onNewIntent last stored
         * through setIntent; a missing intent or extra gives false.
         */
        private fun NavigationActivity.justOnboarded() =
                intent?.getBooleanExtra(JUST_ONBOARDED_NEW_LIBRARY, false) ?: false

        /**
         * With clearTask the activity starts in a fresh task and every other activity in that task
         * is dropped; otherwise an existing instance is reused, activities above it are cleared,
         * and the new intent arrives through onNewIntent.
         */
        @JvmStatic
        fun defaultIntent(context: Context, clearTask: Boolean): Intent {
            val intent = Intent(context, NavigationActivity::class.java)
            if (clearTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            return intent
        }

        /**
         * Always uses the reusing flags, so an open instance receives the filter in onNewIntent
         * instead of stacking a second copy.
         */
        @JvmStatic
        fun showContent(context: Context, searchFilter: SearchFilter) {
            val intent = defaultIntent(context, false).apply {
                putExtra(SEARCH_FILTER, GsonUtils.getGson().toJson(searchFilter))
            }
            context.startActivity(intent)
        }

        /**
         * Unlike its siblings this overload has no JvmStatic, so Java callers must reach it
         * through the Companion object.
         */
        fun showContent(context: Context, tilesQuery: TilesFromCollectionsQueryVM) {
            val intent = defaultIntent(context, false).apply {
                putExtra(TILES_FROM_COLLECTIONS_QUERY, tilesQuery)
            }
            context.startActivity(intent)
        }

        /**
         * Same as showContent with a filter, plus the preview flag that configureWithIntent copies
         * into previewMode.
         */
        @JvmStatic
        fun showContentAsPreview(context: Context, searchFilter: SearchFilter) {
            val intent = defaultIntent(context, false).apply {
                putExtra(SEARCH_FILTER, GsonUtils.getGson().toJson(searchFilter))
                putExtra(CONTENT_PREVIEW, true)
            }
            context.startActivity(intent)
        }
    }

    /**
     * These fragment references are assigned in createPage when a page is built and stay null
     * until then; after the home page is rebuilt, the older field values can still point to the
     * replaced instance.
     */
    private var searchFragment: SearchFilterFragment? = null
    private var addSourcesFragment: AddSourcesFragment? = null
    private var settingsFragment: SettingsFragment? = null
    /**
     * Set only when the home page is built in category mode; updateTiles refreshes this instance
     * if it exists.
     */
    var categoryFragment: CategoryFragment? = null
    private var contentFragment: ContentFragment? = null

    /**
     * Assigned in setUpPager during onCreate; currentTabFragment and switchHomeFragmentMode throw
     * UninitializedPropertyAccessException if used before that.
     */
    private lateinit var pageAdapter: NavigationPagerAdapter

    /**
     * Filled by the component injection in onCreate; every tile update action that takes it runs
     * only after that call.
     */
    @Inject
    lateinit var databaseHelper: DatabaseHelper

    /**
     * Copied from each incoming intent and passed to every new ContentFragment that createPage
     * builds.
     */
    private var previewMode = false

    /**
     * Replaced by a new Dialog on every displayErrorMessage call; reading it before the first call
     * throws.
     */
    lateinit var errorDialog: Dialog

    /**
     * Whatever page the adapter reports as current, or null; many branches below use its type to
     * decide what to do.
     */
    private val currentTabFragment: BaseSupportFragment?
        get() {
            return pageAdapter.currentFragment
        }

    /**
     * Set by showContent and consumed by the home branch of onNavigationItemSelected, which
     * switches to content mode and clears it so the next home tap returns to categories.
     */
    private var showContentRequested = false

    /**
     * Decides which HomeFragment subclass createPage builds at index 0; it starts in category mode
     * and changes only through switchHomeFragmentMode.
     */
    private var homeFragmentMode: KClass<out HomeFragment> = CategoryFragment::class

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)

        super.onCreate(savedInstanceState)

        // If the activity is already finishing after the superclass call, all setup below is
        // skipped, including injection and the pager.
        if (isFinishing) {
            return
        }
        setLayoutView(R.layout.navigation_activity)
        // Must come before the tile update actions below and before any page is built, because
        // both use databaseHelper.
        BaseApplication.component(this).inject(this)

        val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.setOnNavigationItemSelectedListener(this)

        setProgressBarManager(DefaultProgressBarManager(
                findViewById<ProgressBar>(R.id.progress_bar),
                findViewById<ConstraintLayout>(R.id.dim_screen),
                findViewById<AutoHideTextView>(R.id.progress_bar_message)
        ))
        ViewUtils.changeProgressBarColor(this, findViewById<ProgressBar>(R.id.progress_bar), R.color.blue)
        SpotlightState.setTypeStatus(5, true, this)

        // The pager and its adapter must exist before configureWithIntent, because showContent
        // selects the home item and that path calls notifyDataSetChanged on pageAdapter.
        setUpPager()

        configureWithIntent(intent)

        setUpConnectServiceContract()

        // Runs every tile update action once at startup; the same sequence is repeated in
        // updateTiles, categoryTileClicked and the RemoveSources handler.
        AccountsTileUpdate(this, databaseHelper).run()
        UpdateTilesAction(this).run()
        InteractivePeopleTileUpdateAction(databaseHelper).run()
        BuzzmojiTileUpdateAction().run()
        PlaylistsTileUpdateAction(databaseHelper).run()
        FollowedArtistsTileUpdateAction(databaseHelper).run()
        SavedAlbumsTileUpdateAction(databaseHelper).run()
        CheckFlashbackAction(this).run()

    }

    /**
     * Builds the fragment for a pager position and keeps it in the matching field so the activity
     * can call into it later. For example, position 0 in the default mode gives a CategoryFragment
     * built with the just-onboarded flag, and position 0 after a switch to content mode gives a
     * ContentFragment with the current previewMode.
     */
    fun createPage(position: Int): BaseSupportFragment =
            when (position) {
                HOME_FRAGMENT_INDEX -> {
                    // Compares KClass values for equality, so only an exact ContentFragment::class
                    // selects the content page and every other mode falls back to categories.
                    when (homeFragmentMode) {
                        ContentFragment::class -> {
                            contentFragment = ContentFragment.newInstance(previewMode)
                            contentFragment!!
                        }
                        else -> {
                            categoryFragment = CategoryFragment.newInstance(justOnboarded())
                            categoryFragment!!
                        }
                    }
                }
                SEARCH_FRAGMENT_INDEX -> SearchFilterFragment().apply { searchFragment = this }
                ADD_SOURCE_FRAGMENT_INDEX ->
                    AddSourcesFragment.newInstance().apply { addSourcesFragment = this }
                SETTINGS_FRAGMENT_INDEX ->
                    SettingsFragment.newInstance().apply { settingsFragment = this }
                else -> throw IllegalStateException("Position unsupported: $position")
            }

    private fun setUpPager() {
        // With four pages, a limit of 3 keeps every non-visible page alive, so the stored fragment
        // fields stay attached while the user changes tabs.
        findViewById<NoSwipeViewPager>(R.id.fragment_pager).offscreenPageLimit = 3
        pageAdapter = NavigationPagerAdapter(this)
        findViewById<NoSwipeViewPager>(R.id.fragment_pager).adapter = pageAdapter
    }

    /**
     * With the single-top flags an existing instance gets the new intent here. It is applied first
     * and then stored so that justOnboarded and later intent reads see it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (isFinishing) {
            return
        }
        configureWithIntent(intent)
        setIntent(intent)
    }

    /**
     * Gson returns null for a missing filter string, so with no extras both filter and tilesQuery
     * are null.
     */
    private fun configureWithIntent(intent: Intent?) {
        previewMode = intent?.getBooleanExtra(CONTENT_PREVIEW, false) ?: false
        val filter = GsonUtils.getGson().fromJson(
                intent?.getStringExtra(SEARCH_FILTER),
                SearchFilter::class.java)
        // The safe cast yields null when the extra is absent or holds a different type.
        val tilesQuery = intent?.getSerializableExtra(TILES_FROM_COLLECTIONS_QUERY) as? TilesFromCollectionsQueryVM
        // In content mode the live ContentFragment is updated directly; otherwise the data goes
        // out as a sticky event so the ContentFragment built by the mode switch can still receive
        // it.
        when (homeFragmentMode) {
            ContentFragment::class -> {
                contentFragment?.apply {
                    setPreviewMode(previewMode)
                    filter?.let {
                        searchFilterChanged(it)
                        // Leaves only the apply block, so the filter wins over tilesQuery and
                        // showContent below still runs.
                        return@apply
                    }
                    tilesQuery?.let {
                        searchFilterChanged(it)
                        return@apply
                    }
                    // A preview intent that brought nothing to show closes the activity.
                    if (previewMode) {
                        finish()
                    }
                }
                // Runs even when contentFragment is null, so the home tab is still selected in
                // content mode.
                showContent()
            }
            else -> {
                // The filter has priority over the tiles query; if neither is present, this branch
                // changes nothing, as on a plain launch.
                filter?.let {
                    showContentAndPostEvent(SearchFilterChangedEvent(it))
                    return
                }
                tilesQuery?.let {
                    showContentAndPostEvent(TilesFromCollectionsQueryEvent(it))
                    return
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On success for this request code, the activity reopens itself with a filter for the
        // MEDICAL service group; because of the reusing flags, this normally reaches the running
        // instance through onNewIntent.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            showContent(this,
                    SearchFilter(listOf(ServiceGroupFilterItem(Enums.ServiceGroup.MEDICAL))))
        }
    }

    /**
     * Callable from any thread because all work is posted to the UI thread: it refreshes the
     * category page and reruns every tile update action. It then posts a sticky TilesUpdatedEvent
     * so subscribers that register later still get it.
     */
    fun updateTiles() {
        runOnUiThread {
            categoryFragment?.apply {
                updateAccountList()
                updateAccounts()
                newSourcesAdded()
            }
            AccountsTileUpdate(this, databaseHelper).run()
            UpdateTilesAction(this).run()
            InteractivePeopleTileUpdateAction(databaseHelper).run()
            BuzzmojiTileUpdateAction().run()
            PlaylistsTileUpdateAction(databaseHelper).run()
            FollowedArtistsTileUpdateAction(databaseHelper).run()
            SavedAlbumsTileUpdateAction(databaseHelper).run()
            CheckFlashbackAction(this).run()
            BaseApplication.getEventBus().postSticky(UpdateTilesAction.TilesUpdatedEvent())
        }
    }

    /**
     * Shows a full-width dialog with a transparent background at the top of the screen. The text
     * is chosen by exact match on the throwable's message, so a null or different message such as
     * a network error lands in the generic else branch; all three branches share one title.
     */
    fun displayErrorMessage(throwable: Throwable) {
        errorDialog = Dialog(this, R.style.BaseTheme_Translucent)
        val window = errorDialog.window
        // Throws if the dialog has no window; the later safe call is then never reached with null.
        window!!.setGravity(Gravity.TOP)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        errorDialog.setTitle(null)
        errorDialog.setContentView(R.layout.error)
        errorDialog.setCanceledOnTouchOutside(true)
        errorDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val alertTitle = errorDialog.findViewById<TextView>(R.id.title)
        val alertDesc = errorDialog.findViewById<TextView>(R.id.message)
        when {
            throwable.message == "User cancelled authorization." -> {
                alertTitle.text = "Account not added"
                alertDesc.text = "It looks like you cancelled during the request. If this was an accident, please add again."
            }
            throwable.message == "There was an error when trying to onboard the given service." -> {
                alertTitle.text = "Account not added"
                alertDesc.text = "Something went wrong during the request or it was cancelled. Please add again."
            }
            else -> {
                alertTitle.text = "Account not added"
                alertDesc.text = "Something went wrong during the request. Please add again."
            }
        }
        errorDialog.show()
    }

    /**
     * Starts a sync for a new service. For example, a serviceName of "photos" is sent as "Photos"
     * and its service group name is sent in lower case; the two boolean flags are the reverse of
     * those in reAuthService.
     */
    fun authorizeService(service: AuthorizableService, sampleDataService: Boolean) {
        JFSSyncService.startSyncProcess(this,
                this,
                StringUtils.capitalize(service.serviceName),
                service.sourceId.toString(),
                service.serviceType().serviceGroup.name.toLowerCase(),
                true,
                false,
                null,
                sampleDataService
        )
    }

    /**
     * Re-authorization passes no name, id or group and relies on the tile instead.
     */
    fun reAuthService(tile: Tile) {
        JFSSyncService.startSyncProcess(this, this, "", "", "", false, true, tile, false)
    }

    /**
     * Clears the flag so pages built later do not repeat the just-onboarded behaviour.
     */
    fun clearJustOnboardedFlag() {
        intent?.removeExtra(JUST_ONBOARDED_NEW_LIBRARY)
    }

    private fun showPasswordChangeSuccessSnackbar() {
        Snackbar.make(findViewById<CoordinatorLayout>(R.id.snackbar_position), R.string.alertPasswordChanged, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Every tab change first removes the overlay, and the fast scroller is shown only on the home
     * tab. Returning true marks the item as selected, while an unknown id returns false and leaves
     * the selection as it was.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        removeNoContentFragment()
        when (item.itemId) {
            R.id.home -> contentFragment?.unHideFastScroller()
            else -> contentFragment?.hideFastScroller()
        }
        when (item.itemId) {
            R.id.home -> {
                when {
                    // A pending showContent request wins: the home page is rebuilt as content and
                    // the flag is cleared.
                    showContentRequested -> {
                        switchHomeFragmentMode(ContentFragment::class)
                        findViewById<NoSwipeViewPager>(R.id.fragment_pager).setCurrentItem(HOME_FRAGMENT_INDEX, false)
                        showContentRequested = false
                    }
                    // Tapping home while on any other page, including the content page, returns
                    // the home page to categories; tapping it while categories are showing does
                    // nothing.
                    currentTabFragment !is CategoryFragment -> {
                        switchHomeFragmentMode(CategoryFragment::class)
                        findViewById<NoSwipeViewPager>(R.id.fragment_pager).setCurrentItem(HOME_FRAGMENT_INDEX, false)
                    }
                    else -> Unit // No-op
                }
            }
            R.id.search -> findViewById<NoSwipeViewPager>(R.id.fragment_pager).setCurrentItem(SEARCH_FRAGMENT_INDEX, false)
            R.id.add_source -> {
                // Asks the add-sources page to reload its list each time this tab is selected, if
                // that page has been built.
                addSourcesFragment?.fetchSources()
                findViewById<NoSwipeViewPager>(R.id.fragment_pager).setCurrentItem(ADD_SOURCE_FRAGMENT_INDEX, false)
                // The transformer is installed on every add-source selection and stays on the
                // pager, so every later page change fades the page in over the system short
                // animation time.
                findViewById<NoSwipeViewPager>(R.id.fragment_pager).setPageTransformer(true) { page, position ->
                    page.alpha = 0f
                    page.visibility = View.VISIBLE
                    page.animate()
                            .alpha(1f)
                            .duration = page.resources.
                            getInteger(android.R.integer.config_shortAnimTime).toLong()
                }
            }
            R.id.settings -> findViewById<NoSwipeViewPager>(R.id.fragment_pager).setCurrentItem(SETTINGS_FRAGMENT_INDEX, false)
            else -> return false
        }
        // Runs for every handled item, so the keyboard closes whenever the tab changes.
        DisplayUtils.hideKeyboard(findViewById<BottomNavigationView>(R.id.bottom_navigation))
        return true
    }

    /**
     * The overlay goes into its own container, and replace keeps at most one fragment there at a
     * time.
     */
    private fun showNoContentFragment() {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.no_content_fragment, NoContentFragment.newInstance())
                .commit()
    }

    private fun noContentFragmentIsAdded(): Boolean {
        // False when the container holds no fragment.
        return supportFragmentManager.findFragmentById(R.id.no_content_fragment)?.isAdded ?: false
    }

    /**
     * Uses commitAllowingStateLoss so it can run from onStop after state is saved without
     * throwing.
     */
    private fun removeNoContentFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.no_content_fragment)
        if (fragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Empty search results show the overlay only when the content page is the current tab.
     */
    override fun searchReturnedNothing() {
        if (currentTabFragment is ContentFragment) {
            showNoContentFragment()
        }
    }

    override fun emptyTileClicked() {
        showNoContentFragment()
    }

    /**
     * Reads the current home page's header text, and when it is not "Home" reruns every tile
     * update action first. Both branches then post TilesUpdatedEvent and open content for the
     * tapped category. Any exception, such as a cast failure when the current tab is not a
     * HomeFragment or a null view, skips the updates but still opens the category.
     */
    override fun categoryTileClicked(categoryCount: CategoryCount) {
        try {
            if ((currentTabFragment as HomeFragment).view!!.findViewById<TextView>(R.id.header_text).text != "Home") {
                AccountsTileUpdate(this, databaseHelper).run()
                UpdateTilesAction(this).run()
                InteractivePeopleTileUpdateAction(databaseHelper).run()
                BuzzmojiTileUpdateAction().run()
                PlaylistsTileUpdateAction(databaseHelper).run()
                FollowedArtistsTileUpdateAction(databaseHelper).run()
                SavedAlbumsTileUpdateAction(databaseHelper).run()
                CheckFlashbackAction(this).run()

                BaseApplication.getEventBus().postSticky(UpdateTilesAction.TilesUpdatedEvent())
                showContentAndPostEvent(DataCategorySearchEvent(categoryCount.category))
            } else {
                BaseApplication.getEventBus().postSticky(UpdateTilesAction.TilesUpdatedEvent())
                showContentAndPostEvent(DataCategorySearchEvent(categoryCount.category))
            }
        } catch (e: Exception) {
            Log.d("Failed to update data: ", e.message.toString())
            BaseApplication.getEventBus().postSticky(UpdateTilesAction.TilesUpdatedEvent())
            showContentAndPostEvent(DataCategorySearchEvent(categoryCount.category))
        }
    }

    /**
     * Does nothing when the mode is unchanged, so the page is rebuilt only on a real change;
     * notifyDataSetChanged lets the adapter replace page 0 through createPage.
     */
    private fun switchHomeFragmentMode(mode: KClass<out HomeFragment>) {
        if (homeFragmentMode != mode) {
            homeFragmentMode = mode
            pageAdapter.notifyDataSetChanged()
        }
    }

    fun goToHome() {
        // Checks only the topmost fragment; if it is one of these four types, it is popped and the
        // bottom bar shown again before home is selected.
        if (supportFragmentManager.fragments.last() is CreatePasswordFragment
                || supportFragmentManager.fragments.last() is AddSampleDataSourcesFragment
                || supportFragmentManager.fragments.last() is AddSourcesFragment
                || supportFragmentManager.fragments.last() is ContentFragment
        ) {
            supportFragmentManager.popBackStack()
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
            // Setting the selected item runs onNavigationItemSelected, which is where the home
            // page mode is decided.
            findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.home
        } else {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.home
        }
    }

    /**
     * The flag has to be set before the selection so the home branch switches to content mode.
     */
    fun showContent() {
        showContentRequested = true
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.home
    }

    /**
     * A two-entry array sets enter and exit animations plus the open transition, a four-entry
     * array also sets pop animations, and any other size adds no animation. The fragment is put on
     * the back stack so back pops it.
     */
    private fun loadFragment(fragment: OnboardingFragment, animations: IntArray = defaultTransitions) {
        val transaction = supportFragmentManager.beginTransaction()

        if (animations.size == 2) {
            transaction.setCustomAnimations(animations[0], animations[1])
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
        if (animations.size == 4) {
            transaction.setCustomAnimations(animations[0], animations[1], animations[2], animations[3])
        }
        transaction
                .replace(R.id.view_container, fragment)
                .addToBackStack(null)
                .commit()
    }

    fun showPasswordFragment() {
        // Hiding the bar is also the signal that onBackPressed uses to close this screen.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.GONE
        loadFragment(OnboardingCreatePasswordFragment(), defaultTransitions)
    }

    fun cancelPasswordCreation() {
        findViewById<FrameLayout>(R.id.view_container).removeAllViews()
        // Brings back the tab bar that showPasswordFragment hid.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
    }

    /**
     * If the home page is not yet in content mode, the old ContentFragment is unregistered before
     * the switch rebuilds the page. The event is sticky, so a fragment that registers afterwards
     * still receives it.
     */
    private fun showContentAndPostEvent(event: Any) {
        if (homeFragmentMode != ContentFragment::class) {
            contentFragment?.unRegisterFromEventBus()
            switchHomeFragmentMode(ContentFragment::class)
        }
        eventBus.postSticky(event)
        showContent()
    }

    fun goToAddSourcesFragment() {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setSelectedItemId(R.id.add_source)
    }

    fun onPasswordCreated(password: String) {
        // Stores the new password, then shows progress for 2000 ms before returning home; the safe
        // casts skip the progress calls if this activity is not a ProgressBarManager.
        appUser.passwordSet(password)
        (this as? ProgressBarManager)?.showProgressBar()
        Handler().postDelayed({
            (this as? ProgressBarManager)?.hideProgressBar()
            findViewById<FrameLayout>(R.id.view_container).removeAllViews()

            goToHome()
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
        }, 2000)
    }

    /**
     * The demo banner is refreshed on fragment visibility changes, when a demo library is
     * detected, and in onResume.
     */
    override fun onFragmentVisibilityChange() {
        DemoSettingVM.handleDemoBanner(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(demoLibraryDetected: CADemoMode.DemoLibraryDetected) {
        DemoSettingVM.handleDemoBanner(this)
    }

    @Suppress("RedundantLambdaArrow")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeprecatedServicesEvent) {
        // Removing the sticky event means it is handled once, not again when the subscriber
        // registers next time.
        eventBus.removeStickyEvent(event)
        val deprecatedUnacknowledgedServices = event.services
                .filter { service -> !UserKnowledge.isAwareOfDeprecatedService(this, service) }
        val isPresentedByDialogFragment = supportFragmentManager.findFragmentByTag(DeprecatedServiceDialogFragment.TAG)?.isAdded == true
        val isInstagramRemoved = event.services.any { it.serviceType().id == Enums.ServiceType.INSTAGRAM.id }
        // A dialog appears only when some services are still unacknowledged, no deprecation dialog
        // is already showing, and no service in the event has the excluded service type.
        if (deprecatedUnacknowledgedServices.isNotEmpty() &&
                isPresentedByDialogFragment.not() &&
                !isInstagramRemoved
        ) {
            // singleOrNull gives a guide message and replacement source only when exactly one
            // service is unacknowledged; with two or more both are null, so a generic dialog is
            // shown.
            val deprecatedWithGuide: Service? = deprecatedUnacknowledgedServices
                    .singleOrNull()
            val deprecationMessageOptions: DeprecatedMessage? = deprecatedWithGuide?.deprecationOptions?.popup

            val newServiceSourceIdThatReplaces: Int? = deprecatedUnacknowledgedServices
                    .singleOrNull()
                    ?.deprecationOptions
                    ?.supersededBy
                    ?.sourceId

            DeprecatedServiceDialogFragment
                    .newInstance(deprecationMessageOptions, newServiceSourceIdThatReplaces, isPhone())
                    .also { fragment ->
                        fragment.show(supportFragmentManager, DeprecatedServiceDialogFragment.TAG)
                        // On acknowledgement every service in the event is recorded, including any
                        // already acknowledged, which prevents the popup from appearing for them
                        // again.
                        fragment.userAcknowledgedListener =
                                object : UserAcknowledgedListener {
                                    override fun userAcknowledged() { // So we don't show the popup again
                                        UserKnowledge.userAcknowledgedDeprecatedServices(this@NavigationActivity, event.services)
                                    }
                                }
                    }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(addNewSourcesEvent: SettingsFragment.Events.AddNewSources) {
        // Consumed so the tab switch happens only once per posted event.
        eventBus.removeStickyEvent(addNewSourcesEvent)
        goToAddSourcesFragment()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SettingsFragment.Events.RemoveSources) {
        eventBus.removeStickyEvent(event)
        // After sources are removed, every tile update action is rerun so the tiles reflect the
        // remaining accounts.
        AccountsTileUpdate(this, databaseHelper).run()
        UpdateTilesAction(this).run()
        InteractivePeopleTileUpdateAction(databaseHelper).run()
        BuzzmojiTileUpdateAction().run()
        PlaylistsTileUpdateAction(databaseHelper).run()
        FollowedArtistsTileUpdateAction(databaseHelper).run()
        SavedAlbumsTileUpdateAction(databaseHelper).run()
        CheckFlashbackAction(this).run()
    }

    override fun onServiceAuthSuccess(service: AuthorizableService?) {
        // A null service is ignored, so no navigation happens.
        service ?: return
        goToHome()
    }

    override fun onServiceReauthSuccess(service: AuthorizableService?) {
        service ?: return
        goToHome()
    }

    override fun onServiceAuthFailed(service: AuthorizableService?) {
        service ?: return
        // Retry starts the same authorization again as a non-sample service; Later only closes the
        // dialog.
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.alertServiceAuthFailed, service.displayName))
                .setPositiveButton(R.string.actionRetry) { _, _ ->
                    authorizeService(service, sampleDataService = false)
                }
                .setNegativeButton(R.string.actionLater) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    override fun onServiceAuthCancelled(service: AuthorizableService?, skip: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        DemoSettingVM.handleDemoBanner(this)
    }

    override fun onStop() {
        super.onStop()
        // The overlay is removed whenever the activity stops; commitAllowingStateLoss avoids a
        // throw after state is saved.
        removeNoContentFragment()
    }

    /**
     * Back is handled in priority order: close a screen that hid the bar, then close the overlay,
     * then let the current tab handle it, then fall back from content to categories, and finally
     * leave the activity.
     */
    override fun onBackPressed() {
        when {
            findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility != View.VISIBLE -> {
                findViewById<FrameLayout>(R.id.view_container).removeAllViews()
                findViewById<BottomNavigationView>(R.id.bottom_navigation).visibility = View.VISIBLE
            }
            noContentFragmentIsAdded() -> {
                removeNoContentFragment()
                val showDefaultFragment = when (homeFragmentMode) {
                    // For example, backing out of an empty result in content mode with no items
                    // listed returns home to categories; if items are showing, the content stays.
                    ContentFragment::class -> contentFragment?.isShowingItems() != true
                    else -> false
                }
                if (showDefaultFragment) {
                    switchHomeFragmentMode(CategoryFragment::class)
                }
            }
            else -> {
                // A tab that returns true from its own onBackPressed has used up the event.
                if (currentTabFragment?.onBackPressed() != true) {
                    if (currentTabFragment is HomeFragment) {
                        if (homeFragmentMode != CategoryFragment::class) {
                            switchHomeFragmentMode(CategoryFragment::class)
                        } else {
                            super.onBackPressed()
                        }
                    } else {
                        goToHome()
                    }
                }
            }
        }
    }

    /**
     * A tile with zero items shows the empty fragment, and any other tile opens a new
     * ContentFragment in the overlay container.
     */
    fun openAccountTile(parentQuery: SearchQueryVM, tile: Tile) {
        val queryVM = TileQueryVM(tile, parentQuery)
        val contentFragment = ContentFragment.newInstance(false)
        val noContentFragment = NoContentFragment.newInstance()
        if (tile.itemCount == 0L) {
            replaceContentFragment(noContentFragment)
        } else {
            replaceContentFragment(contentFragment)
            // Forces the commit now so the fragment is attached before it receives the tile query.
            supportFragmentManager.executePendingTransactions()
            contentFragment.searchFilterChanged(queryVM)
        }
    }

    /**
     * Slides the fragment into the overlay container and adds it to the back stack so back removes
     * it.
     */
    private fun replaceContentFragment(fragment: Fragment) {
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_bottom)
                .replace(R.id.no_content_fragment, fragment)
                .addToBackStack(null)
                .commit()
    }

    /**
     * START OVER
     */
    fun deleteDataAndStartOver() {
        //Report
        val sharedPreferences = getSharedPreferences("DigiMeXShareableSharedPreferences", MODE_PRIVATE)
        // The stored device id becomes the distinct id of the tracking event sent below.
        val deviceId = sharedPreferences.getString("DeviceId", "")

        val properties = JSONObject()

        try {
            properties.put("distinctid", deviceId)
        } catch (e: JSONException) {
        }

        val superProperties = JSONObject()

        try {
            superProperties.put("App Release", "5.1.1")
            superProperties.put("App Build Number", 2L)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Super properties are registered before tracking so they are attached to the delete
        // event.
        val mixPanel = BaseApplication.getInstance().mixPanel
        mixPanel.registerSuperProperties(superProperties)

        mixPanel.track("delete-user-started", properties)

        val mainRemoteAPiService = MainRemoteDataSourceImpl(applicationContext)

        // One deleteLibrary request is sent for each stored account, on the io scheduler with
        // results observed on the main thread; the outcome is only logged, and nothing waits for
        // it.
        val accounts: List<Account> = this.databaseHelper.accountHelper.all()
        if (accounts.isNotEmpty()) {
            for (account in accounts) {
                mainRemoteAPiService.deleteLibrary()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { Timber.i("Library deleted") }
                        .subscribe({
                            Timber.i("Library deleted")
                        },
                                { error -> Timber.e("Failed to delete library: ${error.message}") }
                        )
            }

        }


        // Runs without waiting for the delete requests: clears data and cache, waits 500 ms, then
        // triggers the app reload; GlobalScope keeps it running after this activity is gone.
        GlobalScope.launch {
            BaseApplication.getInstance().clearData(applicationContext)
            BaseApplication.getInstance().deleteCache(applicationContext)
            delay(500)
            BaseApplication.getInstance().triggerAppReload(applicationContext)
        }
    }

}
