/*
 * Turns the year of the running import into a UI message exposed as LiveData. The subscription to
 * SyncState's import-year stream starts in the constructor, runs on the io scheduler and delivers
 * on the main thread. There each value is mapped to a SyncInProgressMessage and stored in
 * mutableResponse. Observers only get the read-only response view, and clearing the ViewModel
 * drops the subscription.
 */
package me.digi.app.sync

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hirondelle.date4j.DateTime
import java.util.TimeZone
import me.digi.app.modules.RxSchedulers
import me.digi.app.state.SyncState
import me.digi.app3.R
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

class SyncInProgressMessageVM(
    context: Context,
    rxSchedulers: RxSchedulers
) : ViewModel() {
    private val subscriptions = CompositeSubscription()
    private val mutableResponse = MutableLiveData<SyncInProgressMessage>()

    val response: LiveData<SyncInProgressMessage>
        get() = mutableResponse

    init {
        observeSyncInProgressMessage(context, rxSchedulers)
    }

    private fun observeSyncInProgressMessage(
        context: Context,
        rxSchedulers: RxSchedulers
    ) {
        subscriptions.add(
            SyncState.observeYearOfCurrentImport(context)
                .subscribeOn(rxSchedulers.io())
                .observeOn(rxSchedulers.mainThread())
                .subscribe({ importingYear ->
                    // -1 means no import is running, 0 or the current year means recent content
                    val message = when (importingYear) {
                        -1 -> SyncInProgressMessage.SyncNotInProgress
                        // The current year is read again on every emission. Any other year, such
                        // as one three years back, is inserted as text into contentGettingFrom.
                        0, DateTime.now(TimeZone.getDefault()).year -> {
                            SyncInProgressMessage.SyncInProgress(
                                context.getString(R.string.contentGetting)
                            )
                        }
                        else -> SyncInProgressMessage.SyncInProgress(
                            context.getString(
                                R.string.contentGettingFrom,
                                importingYear.toString()
                            )
                        )
                    }
                    // Assigning value directly requires the main thread, which observeOn above
                    // provides.
                    mutableResponse.value = message
                }, { error -> Timber.e(error, "Error observing year of current import") })
        )
    }

    override fun onCleared() {
        // Unsubscribes from the import-year stream, so no further values are posted into this
        // ViewModel.
        subscriptions.clear()
    }
}
