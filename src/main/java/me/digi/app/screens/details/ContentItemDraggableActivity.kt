/*
 * Hosts a content item in a draggable container and turns drags into one of four actions: cancel,
 * flip, share or opening the item's native app. onCreate lets the subclass add its content, binds
 * the views and builds one SwipeActionIcon per action. draggableMoved then recomputes each icon's
 * scale from how far the finger has moved from the drag start, and animates the icons whose band
 * the finger is inside. draggableFinishedMoving fires the action of the largest icon once its
 * scale passes 1. While nothing is being dragged, a repeating shake hint runs from onResume until
 * a drag starts or the activity pauses.
 */
package me.digi.app.screens.details

import android.graphics.Point
import android.os.Bundle
import android.transition.Transition
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import me.digi.app.BaseApplication
import me.digi.app.database.Enums
import me.digi.app.database.entity.ContentItem
import me.digi.app.screens.BasicTransitionListener
import me.digi.app.screens.widgets.emoji.EmojiTextView
import me.digi.app.state.SpotlightManager
import me.digi.app.util.ImageUtils
import me.digi.app3.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses implement the four abstract hooks, and the layout calls back through
 * DraggableLinearLayoutListener for moves, releases and clicks.
 */
abstract class ContentItemDraggableActivity : ContentItemActivity(), DraggableLinearLayout.DraggableLinearLayoutListener {

    @BindView(R.id.toolbar_title)
    lateinit var toolbarTitle: TextView

    @BindView(R.id.draggable_layout)
    lateinit var draggableLinearLayout: DraggableLinearLayout

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tap_or_drag)
    lateinit var tapOrDrag: EmojiTextView

    @BindView(R.id.action_cancel)
    lateinit var actionCancel: ImageView

    @BindView(R.id.action_flip)
    lateinit var actionFlip: ImageView

    @BindView(R.id.action_share)
    lateinit var actionShare: ImageView

    @BindView(R.id.action_open_native_app)
    lateinit var actionOpenNativeApp: View

    @BindView(R.id.action_open_native_app_service_icon)
    lateinit var actionOpenNativeAppServiceIcon: ImageView

    @BindView(R.id.click_to_close_area)
    lateinit var clickToCloseArea: View

    /**
     * Gates the native-app action: when false, the end icon is set to GONE at drag start and a
     * release on it does nothing.
     */
    @JvmField
    protected var contentItemCanGoToNative: Boolean = false

    protected fun contentItemContainerId(): Int {
        return R.id.draggable_layout
    }

    private lateinit var startIcon: SwipeActionIcon
    private lateinit var endIcon: SwipeActionIcon
    private lateinit var topIcon: SwipeActionIcon
    private lateinit var bottomIcon: SwipeActionIcon

    /**
     * Ordered top, bottom, start, end; draggableFinishedMoving scans in this order, so on equal
     * scales the earlier icon wins.
     */
    private lateinit var swipeActionIcons: Array<SwipeActionIcon>

    /**
     * Kept so that a value set before binding can be reapplied to the bound layout in onCreate.
     */
    private var interceptAndConsumeDragEvents: Boolean = false

    /**
     * Reposts itself through shakeContentItem, so it keeps running until it is removed from the
     * layout's message queue.
     */
    private lateinit var shakeViewHintAction: Runnable

    protected abstract fun addMainContent(containerResId: Int, savedInstanceState: Bundle?)

    protected abstract fun fillView(contentItem: ContentItem)

    protected abstract fun contentItemClicked(contentItem: ContentItem)

    protected abstract fun flipActionSelected()

    /**
     * Stores the flag and forwards it to whichever layout instance draggableLinearLayout holds at
     * that moment; onCreate reapplies the stored value after binding.
     */
    protected fun setInterceptAndConsumeDragEvents(consumeDragEvents: Boolean) {
        this.interceptAndConsumeDragEvents = consumeDragEvents
        draggableLinearLayout.setInterceptAndConsumeDragEvents(consumeDragEvents)
    }

    /**
     * Disables the draggable layout during shared element enter and exit transitions so that a
     * drag cannot start mid-animation; both end and cancel enable it again.
     */
    private val transitionListener = object : BasicTransitionListener() {
        override fun onTransitionStart(transition: Transition) {
            draggableLinearLayout.isEnabled = false
        }

        override fun onTransitionEnd(transition: Transition) {
            draggableLinearLayout.isEnabled = true
        }

        override fun onTransitionCancel(transition: Transition) {
            draggableLinearLayout.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The superclass may already have called finish, in which case the layout, bindings and
        // icons below are not set up.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.content_item_draggable_activity)

        // A placeholder instance, so that a setInterceptAndConsumeDragEvents call made by the
        // subclass inside addMainContent finds an initialised field; ButterKnife.bind then
        // replaces it with the view from the layout.
        draggableLinearLayout = DraggableLinearLayout(this)

        addMainContent(contentItemContainerId(), savedInstanceState)

        ButterKnife.bind(this)
        draggableLinearLayout.setDraggableLinearLayoutListener(this)
        // Replays onto the bound view any flag value set before binding.
        draggableLinearLayout.setInterceptAndConsumeDragEvents(interceptAndConsumeDragEvents)

        window.sharedElementEnterTransition.addListener(transitionListener)
        window.sharedElementExitTransition.addListener(transitionListener)

        actionOpenNativeAppServiceIcon.setImageResource(contentItem.serviceType.iconResId)

        // create swipe action icons.
        topIcon = SwipeActionIcon(this.actionCancel, SwipeActionIcon.Type.CANCEL)
        bottomIcon = SwipeActionIcon(this.actionFlip, SwipeActionIcon.Type.FLIP)
        startIcon = SwipeActionIcon(this.actionShare, SwipeActionIcon.Type.SHARE)
        endIcon = SwipeActionIcon(this.actionOpenNativeApp, SwipeActionIcon.Type.NATIVE_APP)

        swipeActionIcons = arrayOf(topIcon, bottomIcon, startIcon, endIcon)

        // Setup the custom toolbar
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // Fill all the views with the content item's data.
        fillView(this.contentItem)

        // Created last; onResume posts it and shakeContentItem reposts it.
        shakeViewHintAction = Runnable { shakeContentItem() }
    }

    /**
     * Animates all four icons back to the minimum scale after a release; animateIconView leaves
     * alone any icon whose current scale is outside its guard band.
     */
    private fun resetAllViews() {
        animateIconView(topIcon.view, MINIMUM_ICON_SCALE, true)
        animateIconView(bottomIcon.view, MINIMUM_ICON_SCALE, true)
        animateIconView(startIcon.view, MINIMUM_ICON_SCALE, true)
        animateIconView(endIcon.view, MINIMUM_ICON_SCALE, true)
    }

    private fun animateIconView(v: View, scale: Float) {
        animateIconView(v, scale, false)
    }

    /**
     * Clamps the scale to 0.5..1 and applies it to scale and alpha together, so an icon at minimum
     * size is also half transparent. A computed 1.3 is shown as 1 and a negative value as 0.5,
     * while the stored SwipeActionIcon.scale stays unclamped.
     */
    private fun animateIconView(v: View, scale: Float, runAnimation: Boolean) {
        // Only views whose current scaleX lies strictly between 0.49 and 1.01 are touched; the
        // 0.01 slack absorbs float error at the bounds.
        if (v.scaleX < MAXIMUM_ICON_SCALE + .01f && v.scaleX > MINIMUM_ICON_SCALE - .01f) {
            var tempScale = scale
            if (tempScale > MAXIMUM_ICON_SCALE) {
                tempScale = MAXIMUM_ICON_SCALE
            } else if (tempScale < MINIMUM_ICON_SCALE) {
                tempScale = MINIMUM_ICON_SCALE
            }
            v.clearAnimation()
            if (!runAnimation) {
                v.scaleX = tempScale
                v.scaleY = tempScale
                v.alpha = tempScale
            } else {
                // ViewPropertyAnimator starts on its own on the next frame, so no explicit start
                // call is needed.
                v.animate().scaleX(tempScale).scaleY(tempScale).alpha(tempScale)
                        .setDuration(200).setInterpolator(FastOutSlowInInterpolator())
            }
        }
    }

    @OnClick(R.id.click_to_close_area)
    protected fun clickToClose() {
        cancel()
    }

    protected open fun draggedToCancel() {
        cancel()
    }

    /**
     * Clears the layout's shake animation before leaving through onBackPressed.
     */
    private fun cancel() {
        draggableLinearLayout.clearAnimation()
        onBackPressed()
    }

    private fun draggedToShare() {
        invokeShareAction()
    }

    private fun shareClicked() {
        invokeShareAction()
    }

    /**
     * Plays the shake once and schedules itself again 4000 ms later, forming a loop that
     * cancelShakeHint or onPause break by removing the callback.
     */
    private fun shakeContentItem() {
        val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
        draggableLinearLayout.startAnimation(shake)
        draggableLinearLayout.postDelayed(shakeViewHintAction, SHAKE_VIEW_HINT_SECOND_DELAY.toLong())
    }

    /**
     * Runs on the first move of a drag: it stops the loop and marks spotlight 5 as not
     * displayable, which is the same check onResume makes before posting the hint.
     */
    private fun cancelShakeHint() {
        draggableLinearLayout.removeCallbacks(shakeViewHintAction)
        SpotlightManager.get().setCanDisplaySpotlight(5, false, this)
    }

    /**
     * Hides the action bar's built-in title and writes the text into the custom toolbar TextView
     * instead; does nothing when there is no support action bar.
     */
    protected fun setToolbarTitle(title: String) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            toolbarTitle.text = title
        }
    }

    /**
     * Reached both through the listener interface and through a ButterKnife click binding on
     * click_area.
     */
    @OnClick(R.id.click_area)
    override fun draggableClicked() {
        contentItemClicked(this.contentItem)
    }

    /**
     * True from the first draggableMoved of a gesture until its release, so itemStartedMoving runs
     * once per drag; onResume resets it.
     */
    private var draggableStartedMoving = false
    /**
     * Offsets in pixels from the touch start to where each band begins; they start at 0 and are
     * added to or subtracted from the start point in draggableMoved.
     */
    private var HORIZONTAL_ICON_RANGE: Int = 0
    private var VERTICAL_ICON_RANGE: Int = 0
    /**
     * Delays in milliseconds: the first hint after resume, then the gap between repeated shakes.
     */
    private val SHAKE_VIEW_HINT_DELAY = 8000
    private val SHAKE_VIEW_HINT_SECOND_DELAY = 4000
    /**
     * Width in pixels of each band over which an icon grows from minimum to maximum scale.
     */
    private val VERTICAL_ICON_LIMIT = 300
    private val HORIZONTAL_ICON_LIMIT = 300
    /**
     * Scale bounds; a released icon fires only when its unclamped scale is above the maximum.
     */
    private val MINIMUM_ICON_SCALE = .5f
    private val MAXIMUM_ICON_SCALE = 1f

    /**
     * Called for every move with the gesture's start and current points. For each direction it
     * derives the band's inner edge (start plus offset) and its outer edge (300 px further out),
     * maps the distance past the inner edge onto a scale, and animates only the icons whose band
     * contains the finger.
     */
    override fun draggableMoved(startX: Int, startY: Int, currentX: Int, currentY: Int) {
        if (!draggableStartedMoving) {
            draggableStartedMoving = true
            itemStartedMoving()
        }

        // Fills the inherited screenSize on the first move that finds it still null.
        if (screenSize == null) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            screenSize = Point(metrics.widthPixels, metrics.heightPixels)
        }

        // The leftX values lie to the right of startX and the rightX values to its left, so
        // inRightZone tests the leftX band.
        val topYNoLimit = startY - VERTICAL_ICON_RANGE
        val bottomYNoLimit = startY + VERTICAL_ICON_RANGE
        val leftXNoLimit = startX + HORIZONTAL_ICON_RANGE
        val rightXNoLimit = startX - HORIZONTAL_ICON_RANGE

        val topYAtLimit = topYNoLimit - VERTICAL_ICON_LIMIT
        val bottomYAtLimit = bottomYNoLimit + VERTICAL_ICON_LIMIT
        val leftXAtLimit = leftXNoLimit + HORIZONTAL_ICON_LIMIT
        val rightXAtLimit = rightXNoLimit - HORIZONTAL_ICON_LIMIT

        // Bounds are exclusive; with offset 0 and startY 1000, inTopZone holds for currentY from
        // 701 to 999.
        val inTopZone = currentY <= topYNoLimit - 1 && topYAtLimit + 1 <= currentY
        val inBottomZone = currentY <= bottomYAtLimit - 1 && bottomYNoLimit + 1 <= currentY
        val inRightZone = currentX <= leftXAtLimit - 1 && leftXNoLimit + 1 <= currentX
        val inLeftZone = currentX <= rightXNoLimit - 1 && rightXAtLimit + 1 <= currentX

        // Dragging up grows the bottom (flip) icon as 0.5 + (topYNoLimit - currentY)/600. With
        // startY 1000 and offset 0, currentY 850 gives 0.75, 700 gives 1.0 and 640 gives 1.1,
        // while dragging down pushes it below 0.5.
        bottomIcon.scale = convertDecimalRange(currentY.toFloat(),
                topYAtLimit.toFloat(), topYNoLimit.toFloat(),
                MINIMUM_ICON_SCALE, MAXIMUM_ICON_SCALE, true)
        // Dragging down grows the top (cancel) icon by the mirror formula 0.5 + (currentY -
        // bottomYNoLimit)/600.
        topIcon.scale = convertDecimalRange(currentY.toFloat(),
                bottomYNoLimit.toFloat(), bottomYAtLimit.toFloat(),
                MINIMUM_ICON_SCALE, MAXIMUM_ICON_SCALE, false)
        // Dragging right grows the start (share) icon; the negative old range turns this into 0.5
        // + (currentX - leftXNoLimit)/600, so startX 200 and currentX 500 give 1.0.
        startIcon.scale = convertDecimalRange(currentX.toFloat(),
                leftXAtLimit.toFloat(), leftXNoLimit.toFloat(),
                MINIMUM_ICON_SCALE, MAXIMUM_ICON_SCALE, true)
        // Dragging left grows the end (native-app) icon as 0.5 + (rightXNoLimit - currentX)/600.
        endIcon.scale = convertDecimalRange(currentX.toFloat(),
                rightXNoLimit.toFloat(), rightXAtLimit.toFloat(),
                MINIMUM_ICON_SCALE, MAXIMUM_ICON_SCALE, false)

        // A diagonal move inside both a vertical and a horizontal band animates two icons. Past a
        // band's outer edge no animate call is made, so the icon keeps its last displayed scale
        // while its stored scale keeps rising.
        if (inTopZone) {
            if (inRightZone) {
                animateIconView(startIcon.view, startIcon.scale)
            } else if (inLeftZone) {
                animateIconView(endIcon.view, endIcon.scale)
            }
            animateIconView(bottomIcon.view, bottomIcon.scale)
        } else if (inBottomZone) {
            if (inRightZone) {
                animateIconView(startIcon.view, startIcon.scale)
            } else if (inLeftZone) {
                animateIconView(endIcon.view, endIcon.scale)
            }
            animateIconView(topIcon.view, topIcon.scale)
        } else if (inRightZone) {
            animateIconView(startIcon.view, startIcon.scale)
        } else if (inLeftZone) {
            animateIconView(endIcon.view, endIcon.scale)
        }
    }

    /**
     * Picks the icon with the highest stored scale and acts only if that scale is above 1, meaning
     * the finger ended beyond a band's outer edge.
     */
    override fun draggableFinishedMoving(endX: Int, endY: Int) {
        draggableStartedMoving = false
        var largestIcon: SwipeActionIcon? = null
        for (i in swipeActionIcons) {
            if (largestIcon == null) {
                largestIcon = i
            }
            if (i.scale > largestIcon.scale) {
                largestIcon = i
            }
        }
        var cancelled = false
        var itemSelected = false
        // SpotlightManager is flushed only when an action is chosen; FLIP is the only type that
        // leaves itemSelected true, which keeps the tap-or-drag text hidden afterwards.
        if (null != largestIcon && largestIcon.scale > 1f) {
            SpotlightManager.get().flush()
            itemSelected = true
            when (largestIcon.type) {
                SwipeActionIcon.Type.FLIP -> flipActionSelected()
                // Share fires only while its view is visible, and this release still counts as not
                // selected.
                SwipeActionIcon.Type.SHARE -> {
                    itemSelected = false
                    if (largestIcon.view.visibility == View.VISIBLE) {
                        draggedToShare()
                    }
                }
                // Cancel leaves the screen through onBackPressed, so the release animations below
                // are skipped.
                SwipeActionIcon.Type.CANCEL -> {
                    itemSelected = false
                    cancelled = true
                    draggedToCancel()
                }
                // openNativeAppActionSelected runs only when contentItemCanGoToNative is true;
                // otherwise the release just resets the views.
                SwipeActionIcon.Type.NATIVE_APP -> {
                    itemSelected = false
                    if (contentItemCanGoToNative) {
                        openNativeAppActionSelected()
                    }
                }
            }
        }
        if (!cancelled) {
            onItemReleased(itemSelected)
            resetAllViews()
        }
    }

    /**
     * On the first move it shows the swipe icons, fades out the toolbar and the drag hint text,
     * and stops the shake hint. The end icon stays visible only if setEndIconVisibility allows
     * native.
     */
    private fun itemStartedMoving() {
        this.topIcon.view.visibility = View.VISIBLE
        this.endIcon.view.visibility = View.VISIBLE
        this.bottomIcon.view.visibility = View.VISIBLE
        setStartIconVisibility(true)
        setEndIconVisibility(true)

        me.digi.app.util.AnimationUtils.fadeOut(toolbar, false)
        me.digi.app.util.AnimationUtils.fadeOut(tapOrDrag, false)

        cancelShakeHint()
    }

    /**
     * Fades the icons out and the toolbar back in; the tap-or-drag text returns only when no flip
     * was chosen.
     */
    private fun onItemReleased(itemSelected: Boolean) {
        me.digi.app.util.AnimationUtils.fadeOut(topIcon.view)
        me.digi.app.util.AnimationUtils.fadeOut(endIcon.view)
        me.digi.app.util.AnimationUtils.fadeOut(bottomIcon.view)
        me.digi.app.util.AnimationUtils.fadeOut(startIcon.view)

        me.digi.app.util.AnimationUtils.fadeIn(toolbar)
        if (!itemSelected) {
            me.digi.app.util.AnimationUtils.fadeIn(tapOrDrag)
        }
    }

    private fun setStartIconVisibility(visible: Boolean) {
        if (visible) {
            startIcon.view.visibility = View.VISIBLE
        } else {
            startIcon.view.visibility = View.GONE
        }
    }

    private fun setEndIconVisibility(visible: Boolean) {
        if (visible && contentItemCanGoToNative) {
            endIcon.view.visibility = View.VISIBLE
        } else {
            endIcon.view.visibility = View.GONE
        }
    }

    /**
     * EventBus delivers this on the main thread. A social item with an image saves the photo
     * itself; any other item saves a snapshot of the draggable layout named after the item id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userRequestsSaveImageEvent: SpotlightManager.Preferences.UserRequestsSaveImageEvent) {
        if (contentItem.serviceGroup == Enums.ServiceGroup.SOCIAL
                && contentItem.hasImage()) {
            ImageUtils.handleUserRequestedSavePhoto(this, this.contentItem, clickToCloseArea)
        } else {
            ImageUtils.handleUserRequestedSaveViewSnapShot(this, draggableLinearLayout,
                    "digi" + this.contentItem.id, clickToCloseArea)
        }
    }

    /**
     * Sharing splits the same way: the photo for a social item with an image, otherwise a snapshot
     * of the draggable layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userRequestsShareImageEvent: SpotlightManager.Preferences.UserRequestsShareImageEvent) {
        if (contentItem.serviceGroup == Enums.ServiceGroup.SOCIAL
                && contentItem.hasImage()) {
            ImageUtils.handleUserRequestedSharePhoto(this, this.contentItem)
        } else {
            ImageUtils.handleUserRequestedShareViewSnapShot(this, draggableLinearLayout)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_content_item, menu)
        return true
    }

    /**
     * Menu share goes through the same share path as a drag to the start icon, and up navigation
     * goes back. Anything else returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var ret = true
        when (item.itemId) {
            R.id.share -> shareClicked()
            android.R.id.home -> onBackPressed()
            else -> ret = super.onOptionsItemSelected(item)
        }
        return ret
    }

    /**
     * Stops the shake loop while paused; onResume may start it again.
     */
    override fun onPause() {
        super.onPause()
        draggableLinearLayout.removeCallbacks(shakeViewHintAction)
    }

    /**
     * Sets every drag icon to GONE and clears the moving flag, so a gesture interrupted by pausing
     * starts fresh. It then schedules the first shake after 8000 ms if spotlight 5 may still be
     * shown.
     */
    override fun onResume() {
        super.onResume()
        draggableStartedMoving = false
        this.topIcon.view.visibility = View.GONE
        this.endIcon.view.visibility = View.GONE
        this.bottomIcon.view.visibility = View.GONE
        this.startIcon.view.visibility = View.GONE

        me.digi.app.util.AnimationUtils.fadeIn(toolbar)
        if (SpotlightManager.get().canDisplaySpotlight(5, this)) {
            draggableLinearLayout.postDelayed(shakeViewHintAction, SHAKE_VIEW_HINT_DELAY.toLong())
        }
    }

    public override fun onUserInteraction() {
        super.onUserInteraction()
        BaseApplication.getInstance().setSubject(true)
    }

    /**
     * Pairs an action view with its action type and the latest scale computed in draggableMoved;
     * the scale starts at 0 and is never clamped, so it can be negative or above 1.
     */
    class SwipeActionIcon(var view: View, var type: Type) {
         enum class Type {
            CANCEL, SHARE, FLIP, NATIVE_APP
        }
         var scale: Float = 0.toFloat()
    }

    /**
     * Converts a decimal value from one range to another.
     */
    private fun convertDecimalRange(oldValue: Float, oldMin: Float, oldMax: Float,
                                    newMin: Float, newMax: Float, reverse: Boolean): Float {
        // A linear mapping; with reverse set, the distance is measured from oldMax instead of
        // oldMin, which flips the direction. Equal old bounds would give an infinite or NaN
        // result.
        val oldRange = oldMax - oldMin
        val newRange = newMax - newMin
        val tempValue: Float
        if (reverse) {
            tempValue = oldMax - oldValue
        } else {
            tempValue = oldValue - oldMin
        }
        // With oldMin 700, oldMax 1000, new range 0.5..1, reverse set and oldValue 850, this gives
        // 0.5 + 150 * (0.5 / 300) = 0.75.
        return newMin + tempValue * (newRange / oldRange)
    }
}
