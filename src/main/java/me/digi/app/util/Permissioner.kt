/*
 * Entry point for asking a permission. Invoking the object with an activity, a permission and the
 * explained flag adds a fresh PermissionFragment and returns the LiveData that fragment posts to.
 * Both sides share one PermissionViewModel because each looks it up with ViewModelProviders.of on
 * that same fragment. Observers receive one PermissionState subclass per outcome.
 */
package me.digi.app.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlin.jvm.functions.Function3

object Permissioner: Function3<FragmentActivity, String, Boolean, LiveData<Permissioner.PermissionState>> {
    override fun invoke(activity: FragmentActivity, permission: String, isUserExplained: Boolean)
    = ViewModelProviders.of(checkPermission(activity, permission, isUserExplained)).get(PermissionViewModel::class.java).state

    private fun checkPermission(
        activity: FragmentActivity,
        permission: String,
        isUserExplained: Boolean
    ): PermissionFragment {
        val permissionFragment = PermissionFragment.newInstance(permission, isUserExplained)
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Replace any permission fragment left over from an earlier request
        activity.supportFragmentManager.findFragmentByTag(PermissionFragment.TAG)?.let {
            transaction.remove(it)
        }
        // commitNow attaches the fragment synchronously, so its onAttach check runs before invoke
        // returns. Because LiveData keeps its latest value, an observer added afterwards still
        // receives the posted state.
        transaction.add(permissionFragment, PermissionFragment.TAG).commitNow()
        return permissionFragment
    }

    sealed class PermissionState {
        data class NeedExplanation(val permission: String): PermissionState()
        data class Cancelled(val permission: String): PermissionState()
        data class Granted(val permission: String): PermissionState()
        data class Denied(val permission: String): PermissionState()
        data class Failed(val exception: Exception): PermissionState()
    }

    class PermissionViewModel: ViewModel() {
        val state = MutableLiveData<PermissionState>()
    }
}
