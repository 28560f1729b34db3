/*
 * Wraps an activity's existing Window.Callback and forwards every call to it unchanged, except
 * that touch dispatch first hands each ACTION_DOWN event and its activity to TouchTracker. The
 * wrapped callback may be null; then the boolean methods report false and the others return null
 * or do nothing. The activity is held through a weak reference, so the wrapper does not keep it
 * alive. Once the activity is collected, touches are still forwarded but are no longer tracked.
 */
package com.syvinor.shake.internal

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import java.lang.ref.WeakReference

/**
 * Capturing touch events with [TouchTracker] by wrapping the original callback for each tracked
 * activity.
 */
internal class ActivityWindowCallback(
    private val callback: Window.Callback?,
    private val activityRef: WeakReference<Activity>,
    private val touchTracker: TouchTracker
) : Window.Callback {

    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        // Each delegating method follows this pattern: with no wrapped callback, the elvis falls
        // back to false, reporting the event as not handled.
        return callback?.dispatchGenericMotionEvent(event) ?: false
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return callback?.dispatchKeyEvent(event) ?: false
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        return callback?.dispatchKeyShortcutEvent(event) ?: false
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        return callback?.dispatchPopulateAccessibilityEvent(event) ?: false
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only the first finger touching down is tracked. Move and up events, and a second finger
        // (ACTION_POINTER_DOWN, a different action value), pass straight through. A null event
        // makes the comparison false, so it is forwarded without tracking.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // The activity may already have been collected; in that case tracking is skipped for
            // this touch.
            val activity = activityRef.get()
            if (activity != null) {
                // Tracking runs before the wrapped callback sees the event, so the touch is
                // recorded even when the wrapped callback consumes it.
                touchTracker.trackTouch(event, activity)
            }
        }

        // Comparing with true turns a missing wrapped callback (null) into false.
        val handled = callback?.dispatchTouchEvent(event) == true

        return handled
    }

    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        return callback?.dispatchTrackballEvent(event) ?: false
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        callback?.onActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        callback?.onActionModeStarted(mode)
    }

    override fun onAttachedToWindow() {
        callback?.onAttachedToWindow()
    }

    override fun onContentChanged() {
        callback?.onContentChanged()
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return callback?.onCreatePanelMenu(featureId, menu) ?: false
    }

    override fun onCreatePanelView(featureId: Int): View? {
        return callback?.onCreatePanelView(featureId)
    }

    override fun onDetachedFromWindow() {
        callback?.onDetachedFromWindow()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return callback?.onMenuItemSelected(featureId, item) ?: false
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return callback?.onMenuOpened(featureId, menu) ?: false
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        callback?.onPanelClosed(featureId, menu)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return callback?.onPreparePanel(featureId, view, menu) ?: false
    }

    override fun onSearchRequested(): Boolean {
        return callback?.onSearchRequested() ?: false
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams?) {
        callback?.onWindowAttributesChanged(params)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        callback?.onWindowFocusChanged(hasFocus)
    }

    override fun onWindowStartingActionMode(actionModeCallback: ActionMode.Callback?): ActionMode? {
        return callback?.onWindowStartingActionMode(actionModeCallback)
    }

    /**
     * The annotation only silences the API-level lint check. The framework calls this overload
     * only on versions that define it, and it delegates in the same way as the older form.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onSearchRequested(event: SearchEvent?): Boolean {
        return callback?.onSearchRequested(event) ?: false
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onWindowStartingActionMode(
        actionModeCallback: ActionMode.Callback?,
        type: Int,
    ): ActionMode? {
        return callback?.onWindowStartingActionMode(actionModeCallback, type)
    }
}
