package me.digi.app.screens

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.JvmStatic
import me.digi.app.modules.ServicesRepository
import me.digi.app3.R
import me.digi.jfsmodels.JFSAccount
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * Methods for showing unsupported services messages in activities containing a bottom bar.
 */
object UnsupportedServicesMessage {
  /**
   * Shows a message using a snackbar, positioned so that it appears just above a bottom bar.
   *
   * @param context the activity
   * @param servicesRepo the services repo
   * @param snackbarPosition a view rooted in the layout whose bottom end is at the same level as
   * where you want the snackbar displayed
   * @param bottomBarHeight the height of the bottom bar
   * @return an observable that provides the snackbar that was shown
   */
  @JvmStatic fun showUnsupportedServicesMessageWithSnackbar(
      context: Context,
      servicesRepo: ServicesRepository,
      unsupportedAccounts: Collection<JFSAccount>,
      snackbarPosition: View,
      bottomBarHeight: Int): Observable<Snackbar> {
    // The string is built on io, and the snackbar is made on the main thread. It is shown inside
    // map, so nothing appears until subscription, and each emission shows another snackbar.
    return servicesRepo.unsupportedServicesString(unsupportedAccounts, context)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map { unsupportedServicesString ->
          val snackbar = Snackbar.make(snackbarPosition, Html.fromHtml(
              context.getString(R.string.alertUnsuportedServices, unsupportedServicesString)),
              Snackbar.LENGTH_INDEFINITE)
          val snackView = snackbar.view
          val layoutParams = snackView.layoutParams
          // The bottom offset applies only inside a CoordinatorLayout. Other parents keep the
          // default position. Only the bottom margin is replaced.
          if (layoutParams is CoordinatorLayout.LayoutParams) {
            layoutParams.setMargins(
                layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.rightMargin, bottomBarHeight)
            // Reassigning the params makes the margin change take effect.
            snackView.layoutParams = layoutParams
          }
          snackView.setBackgroundResource(R.color.snackbar_bg)
          snackbar.show()

          snackbar
        }
        .doOnError { e -> Timber.e(e, "Unsupported service messaging failed") }
  }
}
