package me.digi.app.util.rx

import io.reactivex.disposables.CompositeDisposable
import rx.Observable
import rx.Scheduler
import rx.subscriptions.CompositeSubscription

/**
 * Lifecycle helpers for subscription sets: RxJava 1 [CompositeSubscription], RxJava 2
 * [CompositeDisposable] and the RxJava 3 based [CompositeSubscriptionTracker].
 */
object RxUtils {

    /**
     * An unsubscribed composite refuses new subscriptions, so it is replaced by a new one.
     */
    @JvmStatic
    fun getNewCompositeSubIfUnsubscribed(subscription: CompositeSubscription?): CompositeSubscription =
        if (subscription == null || subscription.isUnsubscribed) CompositeSubscription() else subscription

    @JvmStatic
    fun cleanSubscriptionsIfNotNull(subscription: CompositeSubscription?) {
        subscription?.unsubscribe()
    }

    @JvmStatic
    fun cleanSubscriptionsIfNotNull(tracker: CompositeSubscriptionTracker?) {
        tracker?.clear()
    }

    @JvmStatic
    fun getNewCompositeDisposableIfUnsubscribed(disposable: CompositeDisposable?): CompositeDisposable =
        if (disposable == null || disposable.isDisposed) CompositeDisposable() else disposable

    @JvmStatic
    fun cleanDisposablesIfNotNull(disposable: CompositeDisposable?) {
        disposable?.dispose()
    }

    /**
     * Subscribes on subscribeOn and delivers on observeOn, e.g. io work observed on the main thread.
     */
    @JvmStatic
    fun <T> applySchedulers(subscribeOn: Scheduler, observeOn: Scheduler): Observable.Transformer<T, T> =
        Observable.Transformer { observable -> observable.subscribeOn(subscribeOn).observeOn(observeOn) }
}
