package me.digi.app.util.rx

import io.reactivex.rxjava3.disposables.Disposable
import kotlin.jvm.JvmStatic

/**
 * This class helps track subscriptions added to an [AndroidDisposable]
 */
class CompositeSubscriptionTracker {
  private val compositeSubscription = AndroidDisposable()
  /**
   * Kept beside the composite so live entries can be counted; entries leave only through clear.
   */
  private val innerSubscriptions = mutableListOf<Disposable>()

  fun add(subscription: Disposable) {
    compositeSubscription.add(subscription)
    innerSubscriptions.add(subscription)
  }

  /**
   * True while at least one added subscription is still not disposed.
   */
  fun hasSubscribedSubscription(): Boolean = subscribedSubscriptions() > 0

  /**
   * Returns the number of already subscribed [Disposable] for that instance
   * @return Number of already subscribed [Disposable] for that instance
   */
  fun subscribedSubscriptions(): Int = innerSubscriptions.count { !it.isDisposed }

  fun clear() {
    // Disposing first ends every tracked subscription before the list forgets them.
    compositeSubscription.dispose()
    innerSubscriptions.clear()
  }

  companion object {
    /**
     * Returns the given instance, or a new one if it is null
     * @param compSubTracker Actual [CompositeSubscriptionTracker] instance
     */
    @JvmStatic
    fun getNewCompSubTrackerIfUnsubscribed(compSubTracker: CompositeSubscriptionTracker?): CompositeSubscriptionTracker =
      compSubTracker ?: CompositeSubscriptionTracker()
  }
}
