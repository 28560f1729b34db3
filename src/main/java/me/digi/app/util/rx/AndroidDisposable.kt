/*
 * Collects disposables into a CompositeDisposable made on first add; dispose drops it, so a later
 * add starts a fresh one.
 */
package me.digi.app.util.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Lazily created [CompositeDisposable] that is dropped after being disposed
 */
class AndroidDisposable {
  private var compositeDisposable: CompositeDisposable? = null

  fun add(disposable: Disposable) {
    if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
    compositeDisposable?.add(disposable)
  }

  fun dispose() {
    compositeDisposable?.dispose()
    // A disposed CompositeDisposable would dispose new additions at once, so it is discarded.
    compositeDisposable = null
  }
}
