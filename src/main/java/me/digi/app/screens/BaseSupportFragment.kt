/*
 * Gives fragments Rx subscription containers tied to paired lifecycle callbacks, plus shared
 * helpers. onCreate, onStart and onResume each hand their field to
 * RxUtils.getNewCompositeSubIfUnsubscribed and store the result. onDestroy, onStop and onPause
 * pass the matching field to RxUtils.cleanSubscriptionsIfNotNull. Subclasses add subscriptions to
 * the field whose lifetime they need.
 */
package me.digi.app.screens

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import me.digi.app.BaseApplication
import me.digi.app.util.rx.RxUtils
import rx.subscriptions.CompositeSubscription

abstract class BaseSupportFragment : Fragment() {

    /**
     * Stays null until onCreate assigns it, so subclasses should add subscriptions only after
     * super.onCreate has run.
     */
    var subscriptionsOnCreate: CompositeSubscription? = null
    var subscriptionsOnResume: CompositeSubscription? = null
    var subscriptionsOnStart: CompositeSubscription? = null

    /**
     * Read once when the fragment object is constructed, before it is attached to any activity.
     */
    val appContext: Context = BaseApplication.context()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscriptionsOnCreate = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptionsOnCreate)
    }

    /**
     * Both the visibility hint and the resumed state must hold for this to return true.
     */
    protected fun resumedAndVisible(): Boolean {
        return userVisibleHint && isResumed
    }

    override fun onResume() {
        super.onResume()
        subscriptionsOnResume = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptionsOnResume)
    }

    override fun onStart() {
        super.onStart()
        subscriptionsOnStart = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptionsOnStart)
    }

    override fun onPause() {
        super.onPause()
        RxUtils.cleanSubscriptionsIfNotNull(subscriptionsOnResume)
    }

    override fun onStop() {
        super.onStop()
        RxUtils.cleanSubscriptionsIfNotNull(subscriptionsOnStart)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtils.cleanSubscriptionsIfNotNull(subscriptionsOnCreate)
    }

    protected fun isShowingProgressBarWith(text: String): Boolean {
        // Returns false when the fragment is detached or its activity is not a BaseActivity.
        return (activity as? BaseActivity)?.isShowingProgressBarWith(text) ?: false
    }

    /**
     * Returns null in the same cases, and Unit once the call reaches the activity.
     */
    protected fun hideProgressBar(): Unit? {
        return (activity as? BaseActivity)?.hideProgressBar()
    }

    /**
     * Returns false by default; subclasses override it to return a different value.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    interface FragmentVisibilityListener {
        fun onFragmentVisibilityChange()
    }
}
