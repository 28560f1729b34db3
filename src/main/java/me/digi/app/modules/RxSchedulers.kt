/*
 * Interface for the I/O, Android main-thread and Looper-bound schedulers that callers run work on.
 */
package me.digi.app.modules

import android.os.Looper

import rx.Scheduler

interface RxSchedulers {

    fun io(): Scheduler

    fun mainThread(): Scheduler

    fun from(looper: Looper): Scheduler
}
