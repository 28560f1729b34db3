/*
 * Abstract base fragment for content screens that injects its dependencies in onCreate and gives
 * subclasses three helpers: one forwards sync-in-progress messages from a ViewModel, one adds a
 * pull-to-refresh bounce with a fading "synchronise" peek, and one builds a grid where header and
 * footer rows fill the full width. The injected fields must only be read after onCreate has run.
 * The two overscroll listeners share currentOverScrollOffset: the update listener writes it and
 * the state listener reads it to decide whether a release should start a sync. Sticky
 * ArgonRequestException events are taken off the bus and dropped.
 */
package me.digi.app.screens.contents

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.networks.argon.ArgonRequestException
import me.digi.app.remote_access.MainRemoteDataSourceImpl
import me.digi.app.screens.EventBusFragment
import me.digi.app.screens.contents.list.SmoothScrollGridLayoutManager
import me.digi.app.sync.JFSSyncService
import me.digi.app.sync.SyncInProgressMessage
import me.digi.app.sync.SyncInProgressMessageVM
import me.digi.app.sync.SyncInProgressMessageVMFactory
import me.digi.app.util.ViewUtils
import me.digi.app3.R
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class HomeFragment : EventBusFragment() {

  /**
   * Implemented by subclasses and read by createLayoutManager to decide which adapter positions
   * take a whole row.
   */
  interface HeaderAndFooterViewHandler {
    fun isHeaderView(position: Int): Boolean
    fun isFooterView(position: Int): Boolean
  }

  /**
   * These lateinit fields are filled by inject(this) in onCreate, so reading them earlier throws
   * UninitializedPropertyAccessException.
   */
  @Inject lateinit var databaseHelper: DatabaseHelper
  @Inject lateinit var syncInProgressMessageVMFactory: SyncInProgressMessageVMFactory
  @Inject lateinit var mainRemoteDataSourceImpl: MainRemoteDataSourceImpl

  private var peekText: TextView? = null
  @Volatile private var currentOverScrollOffset: Float = 0f

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection runs after super.onCreate and before any subclass code can read the injected
    // fields.
    BaseApplication.component(activity).inject(this)
  }

  /**
   * Called only with non-null messages, and only while the view lifecycle observed in
   * observeSyncInProgressMessage is active.
   */
  abstract fun onSyncInProgressMessageChanged(syncInProgressMessage: SyncInProgressMessage)

  /**
   * Must be called while the fragment has a view, because viewLifecycleOwner throws when there is
   * none; the observer is removed when that view is destroyed.
   */
  protected fun observeSyncInProgressMessage() {
    val syncInProgressMessageVM = ViewModelProviders
      .of(this, syncInProgressMessageVMFactory)
      .get(SyncInProgressMessageVM::class.java)
    syncInProgressMessageVM.response.observe(
      viewLifecycleOwner,
      Observer { syncInProgressMessage ->
        if (syncInProgressMessage != null)
          onSyncInProgressMessageChanged(syncInProgressMessage)
      })
  }

  protected fun setUpOverScrollPeek(
    recyclerView: RecyclerView,
    peekContainer: View,
    peekText: TextView
  ) {
    this.peekText = peekText
    // The peek starts invisible and only becomes visible once processPeeks gets a positive offset.
    peekContainer.alpha = 0f
    val dynamicRecyclerViewAdapter: IOverScrollDecoratorAdapter =
      RecyclerViewOverScrollDecorAdapter(recyclerView)
    val overScrollDecor = VerticalOverScrollBounceEffectDecorator(
      dynamicRecyclerViewAdapter,
      1f,
      1f,
      -2f
    )
    overScrollDecor.setOverScrollUpdateListener { _, state, offset ->
      currentOverScrollOffset = offset
      // Negative offsets skip the peek. An offset of exactly 0 still reaches processPeeks, which
      // sets the alpha back to 0.
      if (currentOverScrollOffset >= 0) {
        processPeeks(offset, peekContainer, peekText)
      }
    }
    // Pixel threshold read once per setup; the state listener compares it with the stored offset.
    val pullToRefreshThreshold = resources.getDimensionPixelSize(R.dimen.pull_to_refresh_threshold)
    // Start a sync when a drag past the threshold is released into the bounce-back state
    overScrollDecor.setOverScrollStateListener { _, oldState, newState ->
      val count = databaseHelper.accountHelper.all().size
      if (oldState == 1 &&
        newState == 3 &&
        currentOverScrollOffset >= pullToRefreshThreshold && count > 0
      ) {
        JFSSyncService.startSyncProcess(
          requireContext(),
          requireActivity(), "", "", "", false, false, null, false
        )
      }
    }
  }

  /**
   * Resets the text and visibility on every update, then sets the container's alpha from
   * ViewUtils.getNormalisedValue, with the action bar height and the fade-in dimension as bounds.
   */
  private fun processPeeks(
    offset: Float,
    peekContainer: View,
    peekText: TextView
  ) {
    peekText.visibility = View.VISIBLE
    peekText.text = requireActivity().getString(R.string.contentHomeSynchronise)
    val peekFadeInFrom = resources.getDimensionPixelSize(R.dimen.peek_fade_in_up_to_threshold)
    val toolBarHeight = resources.getDimensionPixelSize(R.dimen.action_bar_height)
    // An offset of zero or less becomes null, so the elvis falls back to an alpha of 0.
    val currentOffset = if (offset > 0) offset else null
    peekContainer.alpha = currentOffset?.let {
      ViewUtils.getNormalisedValue(it, toolBarHeight.toFloat(), peekFadeInFrom.toFloat())
    } ?: 0f
  }

  /**
   * Header and footer positions span all columns; every other position takes one. For example,
   * with columns = 3 and a header at 0, the header fills row one and positions 1 to 3 share row
   * two.
   */
  protected fun createLayoutManager(
    context: Context,
    headerAndFooterHandler: HeaderAndFooterViewHandler,
    columns: Int
  ): RecyclerView.LayoutManager {
    return SmoothScrollGridLayoutManager(context, columns).apply {
      spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          return if (headerAndFooterHandler.isHeaderView(position) ||
            headerAndFooterHandler.isFooterView(position)) this@apply.spanCount else 1
        }
      }
    }
  }

  fun unRegisterFromEventBus() {
    eventBus.unregister(this)
  }

  /**
   * Because the subscription is sticky, the last posted ArgonRequestException is also delivered on
   * registration. Removing it stops it being delivered again to later subscribers, and it is
   * otherwise ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEventMainThread(event: ArgonRequestException) {
    eventBus.removeStickyEvent(event)
  }

}
