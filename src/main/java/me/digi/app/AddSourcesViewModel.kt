/*
 * View model exposing two observable authorization-outcome flags, both starting false, next to a
 * remote data source injected with the application-scoped qualifier.
 */
package me.digi.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import me.digi.app.modules.ForApplication
import me.digi.app.remote_access.MainRemoteDataSourceImpl

class AddSourcesViewModel @Inject constructor(@param:ForApplication private val remoteAccess: MainRemoteDataSourceImpl) : ViewModel() {
    val authorizeSuccessful = MutableLiveData(false)
    val authorizeFailed = MutableLiveData(false)
}
