// Stand-in for RxBinding's RxRecyclerView (rxbinding-recyclerview-v7, built on the support RecyclerView): the
// same call on androidx RecyclerView.
package com.jakewharton.rxbinding.support.v7.widget;

import androidx.recyclerview.widget.RecyclerView;

import rx.Observable;
import rx.android.MainThreadSubscription;

public final class RxRecyclerView {

    private RxRecyclerView() {
    }

    /** Emits each new scroll state of the view; the listener is removed on unsubscribe. */
    public static Observable<Integer> scrollStateChanges(final RecyclerView view) {
        return Observable.unsafeCreate(subscriber -> {
            MainThreadSubscription.verifyMainThread();
            final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(newState);
                    }
                }
            };
            view.addOnScrollListener(listener);
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.removeOnScrollListener(listener);
                }
            });
        });
    }
}
