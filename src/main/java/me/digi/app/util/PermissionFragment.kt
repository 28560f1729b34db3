/*
 * Runs one runtime-permission check for the permission passed in its arguments and reports the
 * outcome through the state LiveData of a PermissionViewModel scoped to this fragment. On attach
 * it posts Granted if the permission is already held, or NeedExplanation if the system wants a
 * rationale the user hasn't seen yet, and otherwise starts a system request. The answer to that
 * request arrives in onRequestPermissionsResult, which posts Cancelled, Granted or Denied. Missing
 * arguments and exceptions during the check are posted as Failed rather than thrown.
 */
package me.digi.app.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

class PermissionFragment: Fragment() {
    private val permissionViewModel by lazy {
        ViewModelProviders.of(this).get(Permissioner.PermissionViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireNotNull throws IllegalArgumentException, which lands in the catch below. A
        // missing permission string triggers it. The explained flag is null only when the whole
        // bundle is null, because getBoolean defaults to false.
        try {
            checkPermission(
                requireNotNull(getPermission(arguments)),
                requireNotNull(isUserExplained(arguments))
            )
        }catch (e: IllegalArgumentException) {
            permissionViewModel
                ?.state
                ?.postValue(Permissioner.PermissionState.Failed(Exception("Missing permission to ask!")))
        }
    }

    private fun checkPermission(permission: String, isUserExplained: Boolean): Unit? {
        return try {
            if (hasPermission(permission)) {
                permissionViewModel?.state?.postValue(Permissioner.PermissionState.Granted(permission))
            } else {
                askPermission(permission, isUserExplained)
            }
        } catch (e: Exception) {
            permissionViewModel?.state?.postValue(Permissioner.PermissionState.Failed(e))
        }
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            activity ?: throw Exception("Context is null while checking if already has permission $permission"),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun askPermission(permission: String, isUserExplained: Boolean): Unit? {
        // The rationale is reported instead of asking only when the system wants one and the
        // caller hasn't shown it. Calling again with isUserExplained true goes straight to the
        // system dialog.
        return if (needExplanation(permission) && !isUserExplained) {
            permissionViewModel?.state?.postValue(Permissioner.PermissionState.NeedExplanation(permission))
        } else requestPermission(permission)
    }


    private fun needExplanation(permission: String) = shouldShowRequestPermissionRationale(permission)

    /**
     * The answer comes back in onRequestPermissionsResult under the PERMISSION_REQUEST code.
     */
    private fun requestPermission(permission: String) = requestPermissions(arrayOf(permission), PERMISSION_REQUEST)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST) {
            when {
                // An empty result array means the dialog was dismissed. The permission name then
                // falls back to the argument, or to an empty string if that is missing too.
                isPermissionRequestCancelled(grantResults) -> {
                    permissionViewModel
                        ?.state
                        ?.postValue(Permissioner.PermissionState.Cancelled(permissions.firstOrNull() ?: getPermission(arguments).orEmpty()))
                }
                isPermissionRequestGranted(grantResults) -> {
                    permissionViewModel
                        ?.state
                        ?.postValue(Permissioner.PermissionState.Granted(permissions.first()))
                }
                else -> {
                    permissionViewModel
                        ?.state
                        ?.postValue(Permissioner.PermissionState.Denied(permissions.first()))
                }
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun isPermissionRequestCancelled(grantResults: IntArray) = grantResults.isEmpty()

    /**
     * This is true only for exactly one result equal to PERMISSION_GRANTED, so a result of
     * [GRANTED, GRANTED] would fall through to Denied.
     */
    private fun isPermissionRequestGranted(grantResults: IntArray) = grantResults.singleOrNull() == PackageManager.PERMISSION_GRANTED

    companion object {
        const val TAG = "permission-fragment"
        const val PERMISSION_REQUEST = 101
        private const val PERMISSION_KEY = "permission"
        private const val USER_EXPLAINED_KEY = "user-explained"
        fun newInstance(permission: String, isUserExplained: Boolean) = PermissionFragment().apply {
            arguments = Bundle().apply {
                putString(PERMISSION_KEY, permission)
                putBoolean(USER_EXPLAINED_KEY, isUserExplained)
            }
        }

        private fun getPermission(bundle: Bundle?) = bundle?.getString(PERMISSION_KEY)
        private fun isUserExplained(bundle: Bundle?) = bundle?.getBoolean(USER_EXPLAINED_KEY)
    }
}
