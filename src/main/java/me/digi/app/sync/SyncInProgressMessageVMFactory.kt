/*
 * Lets ViewModelProvider build SyncInProgressMessageVM with the injected application context and
 * schedulers. isAssignableFrom accepts that class or any supertype of it. Every other class throws
 * IllegalArgumentException.
 */
package me.digi.app.sync

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import me.digi.app.modules.ForApplication
import me.digi.app.modules.RxSchedulers

class SyncInProgressMessageVMFactory @Inject constructor(
    @ForApplication private val context: Context,
    private val rxSchedulers: RxSchedulers
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SyncInProgressMessageVM::class.java)) {
            return SyncInProgressMessageVM(context, rxSchedulers) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
