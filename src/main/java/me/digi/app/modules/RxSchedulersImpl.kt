/*
 * Stateless singleton that hands each call to RxJava's I/O scheduler or RxAndroid's schedulers;
 * from posts work to the given Looper's thread.
 */
package me.digi.app.modules

import android.os.Looper

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object RxSchedulersImpl : RxSchedulers {

    override fun io(): Scheduler = Schedulers.io()

    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    override fun from(looper: Looper): Scheduler = AndroidSchedulers.from(looper)

}
