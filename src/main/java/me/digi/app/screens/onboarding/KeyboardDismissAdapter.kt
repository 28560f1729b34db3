/*
 * Hides the soft keyboard when the user starts dragging a RecyclerView that uses this adapter. A
 * scroll listener pushes the RecyclerView into a PublishSubject on each drag start, and the stream
 * keeps only the first event in each throttle window before calling DisplayUtils.hideKeyboard on
 * the main-thread scheduler. The subscription is made when the adapter is built, is cancelled
 * together with removing the listener on detach, and is made again on the next attach.
 */
package me.digi.app.screens.onboarding

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.TimeUnit

import kotlin.Pair

import me.digi.app.modules.RxSchedulers
import me.digi.app.util.DisplayUtils

import rx.subjects.PublishSubject

import timber.log.Timber

/**
 * Universal implementation that hides keyboards when RV interacted with.
 *
 * Duration variable is used to set a throttling for keyboard hiding.
 * By throttling scroll states we reduce the number of keyboard hiding interactions there could be.
 */
abstract class KeyboardDismissAdapter<T: RecyclerView.ViewHolder> (
    duration: Pair<Long, TimeUnit> = DEFAULT_THROTTLE_DURATION,
    executor: RxSchedulers = DEFAULT_EXECUTOR
) : RecyclerView.Adapter<T>() {

    /**
     * Carries the dragged RecyclerView so hideKeyboard gets a view to work from.
     */
    private val eventEmitter = PublishSubject.create<View>()
    private val onScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the start of a user drag counts; settling or programmatic scrolls never hide
            // the keyboard.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                eventEmitter.onNext(recyclerView)
            }
        }
    }

    /**
     * throttleFirst passes the first drag and drops the rest of the window; with the default three
     * seconds, drags at 0s, 1s and 3.5s hide the keyboard at 0s and 3.5s only.
     */
    private val eventObservable = eventEmitter.throttleFirst(duration.first, duration.second)
            .subscribeOn(executor.mainThread())
            .observeOn(executor.mainThread())
            .doOnError { e -> Timber.e(e, "Keyboard dismiss failed") }
            .doOnNext { DisplayUtils.hideKeyboard(it) }

    /**
     * Built eagerly so the stream is live before the first attach; var so onAttachedToRecyclerView
     * can replace it after a detach.
     */
    private var eventSubscription = eventObservable.subscribe()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Re-subscribes only after a detach cancelled the old subscription, so repeated attaches
        // don't stack subscriptions.
        if (eventSubscription.isUnsubscribed) {
            eventSubscription = eventObservable.subscribe()
        }
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cancelled before the listener is removed; a later attach re-subscribes and re-adds both.
        eventSubscription.unsubscribe()
        recyclerView.removeOnScrollListener(onScrollListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
