/*
 * A swipe-to-confirm control: the user drags a handle image to the right, and a release past a
 * distance or after a fast last move activates it. Touch events on drag_image go to the private
 * onSwipeListener, which keeps translationX between minX and maxX; onSizeChanged sets maxX.
 * Activation slides and hides the handle, fades the text, calls the public callback and starts
 * endlessly looping shard animations inside clip_to_outline_container. The shard animators are
 * kept in a list, so they are paused on detach, resumed on attach and cancelled when setMode
 * rebuilds the content.
 */
package me.digi.app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.squareup.picasso.Picasso

import java.util.Random

import kotlinx.android.synthetic.main.swipeable_outbound_button_layout.view.*

import me.digi.app.screens.BasicAnimatorListener
import me.digi.app.util.ViewUtils
import me.digi.app3.R

class SwipeableButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Called from activate on each successful swipe, before the handle is hidden.
     */
    var onSwipeListener: (() -> Unit)? = null

    // views
    private var view: ViewGroup

    // animation states
    private var prevPos = 1F
    /**
     * Resting position and lower clamp for the handle; resetSwipeView animates back to it.
     */
    private var minX = 1F
    /**
     * Upper clamp and shard travel distance, and 0 until onSizeChanged runs; e.g. container 300,
     * handle 60 and a getPixelsFromDp result of 40 give 200.
     */
    private var maxX = 0F
    private var animator: ObjectAnimator? = null
    private val shardAnimators = mutableListOf<ObjectAnimator>()
    /**
     * rawX change of the latest move, read on ACTION_UP as the fling speed.
     */
    private var delta = 0F
    private var flingDeltaThreshold = 0
    /**
     * Handle position past which a release activates; e.g. container 300, handle 60 and logo 40
     * give (300 - 60 - 20) * 0.6 = 132, with logo/2 done in integer division.
     */
    private var activationThreshold = 0F
    /**
     * While true, touches are ignored; only resetSwipeView's animation end or cancel clears it.
     */
    private var active = false

    /**
     * Maps the styleable type integer to a layout: 0 is Inbound, 1 is Outbound, and any other
     * value yields null from fromInt.
     */
    sealed class Mode(val layoutRes: Int) {
        object Inbound : Mode(R.layout.swipeable_inbound_button_layout)
        object Outbound : Mode(R.layout.swipeable_outbound_button_layout)

        companion object {
            private val mapValues = mapOf(0 to Inbound, 1 to Outbound)
            internal fun fromInt(value: Int): Mode? {
                return mapValues[value]
            }
        }
    }

    /**
     * The attributes are read twice, once per helper, and each helper recycles its own TypedArray.
     */
    init {
        clipToOutline = true
        flingDeltaThreshold =
            resources.getDimensionPixelOffset(R.dimen.swipeable_button_fling_threshold)
        view =
            createView(mode = getMode(attrs), textInactive = getTextInactive(attrs))
        addView(view)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shardAnimators.forEach { it.resume() }
    }

    override fun onDetachedFromWindow() {
        shardAnimators.forEach { it.pause() }
        super.onDetachedFromWindow()
    }

    /**
     * Bounds come from the children's measured widths and are recomputed on every size change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        activationThreshold =
            (clip_to_outline_container.measuredWidth - drag_image.measuredWidth - app_logo.measuredWidth / 2) * 0.6f
        maxX =
            (clip_to_outline_container.measuredWidth - drag_image.measuredWidth - ViewUtils.getPixelsFromDp(
                20F,
                context
            )).toFloat()
    }

    /**
     * The inflated layout has no parent until addView. The two-argument call resolves to the
     * private method, not the callback property.
     */
    private fun createView(mode: Mode, textInactive: String?): ViewGroup {
        val view = inflate(context, mode.layoutRes, null) as ViewGroup
        view.clipToOutline = true
        view.clip_to_outline_container.clipToOutline = true
        view.drag_image.setOnTouchListener { v, ev -> onSwipeListener(v, ev) }
        view.drag_image.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        view.inactive_text.text = textInactive
        return view
    }

    private fun getMode(attrs: AttributeSet?): Mode {
        val a = attrs?.let {
            context.theme.obtainStyledAttributes(
                it,
                R.styleable.SwipeableButton, 0, 0
            )
        }
        // A missing attribute gives -1, which fromInt maps to null, so the default Outbound mode
        // is used; null attrs lead to the same result.
        val mode = a?.getInteger(R.styleable.SwipeableButton_type, -1)
            ?.let { Mode.fromInt(it) } ?: defaultMode
        a?.recycle()
        return mode
    }

    private fun getTextInactive(attrs: AttributeSet?): String? {
        val a = attrs?.let {
            context.theme.obtainStyledAttributes(
                it,
                R.styleable.SwipeableButton, 0, 0
            )
        }
        val text = a?.getString(R.styleable.SwipeableButton_text_inactive)
        a?.recycle()
        return text
    }

    private fun onSwipeListener(view: View, event: MotionEvent): Boolean {
        // Runs before the active check, so the parent cannot take over the gesture even while
        // touches are ignored.
        parent.requestDisallowInterceptTouchEvent(true)
        if (active) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> animator?.cancel()
            MotionEvent.ACTION_MOVE -> {
                // Example: prevPos 100 and rawX 130 give delta 30, moving the handle from 10 to 40
                // before clamping.
                delta = event.rawX - prevPos
                view.drag_image.translationX += delta
                if (view.drag_image.translationX < minX) {
                    view.drag_image.translationX = minX
                } else if (view.drag_image.translationX > maxX) {
                    view.drag_image.translationX = maxX
                }
            }
            MotionEvent.ACTION_CANCEL -> resetSwipeView()
            MotionEvent.ACTION_UP -> {
                // Either a last move larger than the fling offset or a position past
                // activationThreshold activates; otherwise the handle springs back.
                if (delta > flingDeltaThreshold || view.drag_image.translationX > activationThreshold) {
                    activate()
                    // Returns before prevPos is updated, since the gesture is finished.
                    return true
                }
                resetSwipeView()
            }
        }
        // Records the position for every handled event, so ACTION_DOWN sets the starting point for
        // the next move.
        prevPos = event.rawX
        return true
    }

    /**
     * Keeps the current inactive text, stops and drops all shard animators, then rebuilds the
     * content; active and the bounds are left as they are.
     */
    fun setMode(mode: Mode) {
        val text = view.inactive_text.text?.toString()
        shardAnimators.forEach { it.cancel() }
        shardAnimators.clear()
        removeAllViews()
        view = createView(mode = mode, textInactive = text)
        addView(view)
    }

    fun setInactiveText(text: String) {
        view.inactive_text.text = text
    }

    fun setAppLogo(url: String?) {
        // A null or empty url loads the broken-media placeholder instead.
        if (url.isNullOrEmpty()) {
            Picasso.get().load(R.drawable.media_placeholder_broken_media)
                .error(R.drawable.media_placeholder_broken_media).into(view.app_logo)
        } else {
            Picasso.get().load(url).error(R.drawable.media_placeholder_broken_media)
                .into(view.app_logo)
        }
    }

    fun resetSwipeView() {
        // Stored in animator so that a new ACTION_DOWN can cancel the spring-back midway.
        animator = ObjectAnimator.ofFloat(view.drag_image, "translationX", minX)?.also {
            it.interpolator = AccelerateInterpolator()
            it.duration = 200
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    active = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    active = false
                }
            })
            it.start()
        }
    }

    private fun activate() {
        active = true
        val obj = ObjectAnimator.ofFloat(view.drag_image, "translationX", maxX)
        // The ratio of the current position to minX scales the slide duration.
        val baseTimeInvert = Math.abs(view.drag_image.translationX / minX)

        obj.duration = (300 * baseTimeInvert).toLong()
        obj.start()
        val objInactive = ObjectAnimator.ofFloat(view.inactive_text, "alpha", 0f)

        objInactive.duration = 300
        objInactive.start()
        onSwipeListener?.invoke()
        // Hiding the handle leaves only the shards and the logo visible after activation.
        view.drag_image.visibility = View.GONE
        button_container.backgroundTintList = ColorStateList.valueOf(Color.BLACK)
        animateDataFlow()
    }

    private fun animateDataFlow() {
        // All shards share one square params object a third of the container height; e.g. height
        // 90 gives 30px, with topMargin 90/4 + 10 = 32.
        val shardParams = RelativeLayout.LayoutParams(
            clip_to_outline_container.measuredHeight / 3,
            clip_to_outline_container.measuredHeight / 3
        ).apply {
            marginStart = drag_image.measuredWidth / 2
            topMargin = clip_to_outline_container.measuredHeight / 4 + 10
        }

        for (count in 0 until numberOfShards) createShard(shardParams)
    }

    /** Dynamically creating an image */
    private fun createShard(layoutParams: RelativeLayout.LayoutParams) {
        val newShard = ImageView(context)
        newShard.layoutParams = layoutParams
        newShard.scaleX = 0f
        newShard.scaleY = 0f

        // nextInt excludes its bound, so the index stays within 0..size-1.
        shardsDrawableList.run { newShard.setImageResource(this[randomBoundedInt(size)]) }

        view.clip_to_outline_container.addView(newShard)
        animateShard(newShard)
    }

    /** Dynamically animating an image */
    private fun animateShard(newShard: ImageView) {
        val translationXHolder = PropertyValuesHolder.ofFloat(
            "translationX",
            0f,
            maxX
        )
        // The vertical path goes out and back: with height 90 the midpoint is 30 minus 0..44, so
        // between -14 and 30.
        val translationYHolder = PropertyValuesHolder.ofFloat(
            "translationY",
            0f,
            clip_to_outline_container.measuredHeight / 3 - randomBoundedInt(
                clip_to_outline_container.measuredHeight / 2
            ).toFloat(),
            0f
        )
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f, 0f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f, 0f)
        val rotationHolder = PropertyValuesHolder.ofFloat(
            "rotation",
            0f,
            180f,
            360f
        )
        val elevationHolder = PropertyValuesHolder.ofFloat(
            "elevation",
            4f,
            8f,
            16f
        )

        val animator = ObjectAnimator.ofPropertyValuesHolder(
            newShard, translationXHolder,
            translationYHolder, scaleXHolder, scaleYHolder, rotationHolder, elevationHolder
        ).also { it.duration = 2000 }
        animator.apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            addListener(object : BasicAnimatorListener() {
                // values[1] is translationYHolder by its position in ofPropertyValuesHolder, so
                // each loop picks a new midpoint.
                override fun onAnimationRepeat(animation: Animator) {
                    // pick a new random vertical offset for each pass
                    values[1].setFloatValues(
                        0f, clip_to_outline_container.measuredHeight / 3
                                - randomBoundedInt(clip_to_outline_container.measuredHeight / 2)
                            .toFloat(), 0f
                    )
                }
            })
            // Staggers the starts from 0 to 29 * 220 = 6380 ms, so the shards do not move in
            // lockstep.
            startDelay = (randomBoundedInt(30) * 220L)
            // Registered so that the lifecycle callbacks and setMode can pause, resume or cancel
            // it.
            shardAnimators.add(this)
            start()
        }
    }

    companion object {
        private val defaultMode: Mode = Mode.Outbound
        const val numberOfShards = 30

        private val shardsDrawableList = arrayOf(
            R.drawable.shard_pink,
            R.drawable.shard_purple,
            R.drawable.shard_blue,
            R.drawable.shard_dark_green,
            R.drawable.shard_green,
            R.drawable.shard_light_blue,
            R.drawable.shard_light_green,
            R.drawable.shard_orange,
            R.drawable.shard_yellow
        )
        /**
         * Random.nextInt requires a positive bound, so it throws if the container's half height is
         * 0.
         */
        private val randomBoundedInt: (Int) -> Int = Random()::nextInt
    }
}
