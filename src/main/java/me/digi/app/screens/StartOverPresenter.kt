/*
 * Runs the two start-over actions, leaving or deleting the library. Each first checks connectivity
 * and offers a retry dialog when offline. It then stops the JFS sync service, runs the remote
 * request on an io thread, calls forgetLibrary and opens onboarding on the main thread. A
 * ProgressBarManager activity shows progress during the request, and errors open a dialog that
 * reruns the whole action.
 */
package me.digi.app.screens

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import me.digi.app.networks.argon.usermanager.ArgonService
import me.digi.app.screens.onboarding.OnboardingActivity
import me.digi.app.state.AppUser
import me.digi.app.sync.JFSSyncService
import me.digi.app.util.NetworkStatus
import me.digi.app.util.rx.RxUtils
import me.digi.app3.R
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class StartOverPresenter(val appUser: AppUser,
                         val argonService: ArgonService) {
  /**
   * Retry passes the same activity back to the given action, so its connectivity check runs again;
   * Cancel only dismisses.
   */
  private fun showInternetConnectionUnavailableMessage(activity: Activity,
                                                       retry: (Activity) -> Unit) {
    AlertDialog.Builder(activity)
        .setMessage(R.string.alertNoInternet)
        .setPositiveButton(R.string.actionRetry) { _, _ -> retry(activity) }
        .setNegativeButton(R.string.actionCancel, null)
        .show()
  }

  fun leaveLibrary(activity: Activity) {
    if (!NetworkStatus.isConnected(activity)) {
      showInternetConnectionUnavailableMessage(activity, this::leaveLibrary)
      return
    }

    JFSSyncService.stop(activity)

    // With a closed vault no server call is needed, so the library is forgotten and onboarding
    // opened at once on the calling thread.
    if (argonService.vaultIsOpen()) {
      // forgetLibrary runs only after a successful emission; an error skips it, keeps local state
      // and shows the retry dialog.
      argonService.disconnectFromLibrary()
          .compose(RxUtils.applySchedulers(Schedulers.io(), AndroidSchedulers.mainThread()))
          .doOnSubscribe { (activity as? ProgressBarManager)?.showProgressBar() }
          .doOnUnsubscribe { (activity as? ProgressBarManager)?.hideProgressBar() }
          .observeOn(Schedulers.io())
          .doOnNext { appUser.forgetLibrary() }
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ OnboardingActivity.navigate(activity) },
              { onLeaveLibraryError(activity) })
    } else {
      appUser.forgetLibrary()
      OnboardingActivity.navigate(activity)
    }
  }

  internal fun deleteLibrary(activity: Activity) {
    if (!NetworkStatus.isConnected(activity)) {
      showInternetConnectionUnavailableMessage(activity, this::deleteLibrary)
      return
    }

    // Sync stops only when this chain is subscribed, on the io scheduler, unlike leaveLibrary,
    // which stops it beforehand.
    argonService.deleteLibrary()
        .doOnSubscribe { JFSSyncService.stop(activity) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { (activity as? ProgressBarManager)?.showProgressBar() }
        .doOnUnsubscribe { (activity as? ProgressBarManager)?.hideProgressBar() }
        .observeOn(Schedulers.io())
        .doOnNext { appUser.forgetLibrary() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ OnboardingActivity.navigate(activity) },
            { onDeleteLibraryError(activity) })
  }

  /**
   * Retry reruns deleteLibrary from the start, including the connectivity check.
   */
  private fun onDeleteLibraryError(activity: Activity) {
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.alertSomethingWentWrong))
        .setPositiveButton(R.string.actionRetry) { _, _ -> deleteLibrary(activity) }
        .setNegativeButton(R.string.actionCancel, null)
        .show()
  }

  private fun onLeaveLibraryError(activity: Activity) {
    AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.alertSomethingWentWrong))
        .setPositiveButton(R.string.actionRetry) { _, _ -> leaveLibrary(activity) }
        .setNegativeButton(R.string.actionCancel, null)
        .show()
  }
}
