/*
 * Turns a ServiceStateUpdateEvent into the matching ResultViewActions callback on an activity,
 * chosen by the service's state. The activity is held through a WeakReference, so this object does
 * not keep it alive; once it has been collected, events are dropped. States other than the four
 * handled are ignored.
 */
package me.digi.app.screens.login

import android.app.Activity

import java.lang.ref.Reference
import java.lang.ref.WeakReference

import javax.inject.Inject

import me.digi.app.screens.auth.AuthorizableService
import me.digi.app.state.AppUser

class ConnectServiceContract<T>(activity: T) where T : Activity, T : ConnectServiceContract.ResultViewActions {
    private val activityReference: Reference<T> = WeakReference(activity)

    fun handle(event: ServiceStateUpdateEvent) {
        val activity = activityReference.get()
        activity ?: return
        val service = event.service
        when (service.state) {
            State.CONNECTED -> activity.onServiceAuthSuccess(service)
            State.RECONNECTED -> activity.onServiceReauthSuccess(service)
            State.LAST_ATTEMPT_FAILED -> activity.onServiceAuthFailed(service)
            // Only the cancelled case passes the event's skipOnCancel flag through.
            State.CONNECTION_NOT_ATTEMPTED -> activity.onServiceAuthCancelled(service, event.skipOnCancel)
            else -> {}
        }
    }

    interface ResultViewActions {

        fun onServiceAuthSuccess(service: AuthorizableService?)
        fun onServiceReauthSuccess(service: AuthorizableService?)
        fun onServiceAuthFailed(service: AuthorizableService?)
        fun onServiceAuthCancelled(service: AuthorizableService?, skip: Boolean)
    }

    @Inject
    lateinit var appUser: AppUser
}
