/*
 * Builds CategoryCountsVM for a ViewModelProvider, passing along the injected schedulers and
 * database helper.
 */
package me.digi.app.screens.contents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import me.digi.app.database.DatabaseHelper
import me.digi.app.modules.RxSchedulers
import javax.inject.Inject

class CategoryCountsVMFactory @Inject constructor(
    private val rxSchedulers: RxSchedulers,
    private val databaseHelper: DatabaseHelper
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for CategoryCountsVM or any supertype such as ViewModel, which makes the
        // unchecked cast sound; every other class throws.
        if (modelClass.isAssignableFrom(CategoryCountsVM::class.java)) {
            return CategoryCountsVM(rxSchedulers, databaseHelper) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }

}
