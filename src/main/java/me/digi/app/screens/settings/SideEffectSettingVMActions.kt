/*
 * Describes settings actions with side effects: implementers supply an account confirmation
 * prompt, and the progress-bar defaults act only on activities implementing ProgressBarManager.
 */
package me.digi.app.screens.settings

import android.app.Activity
import me.digi.app.database.entity.Account
import me.digi.app.screens.ProgressBarManager

interface SideEffectSettingVMActions {
  fun showConfirmMessage(activity: Activity, account: Account, sideeffect: () -> Unit)
  fun showProgressBar(activity: Activity) {
    if (activity is ProgressBarManager) {
      activity.showProgressBar()
    }
  }
  fun hideProgressBar(activity: Activity) {
    if (activity is ProgressBarManager) {
      activity.hideProgressBar()
    }
  }
}
