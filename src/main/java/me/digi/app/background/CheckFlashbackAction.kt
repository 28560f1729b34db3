/*
 * Runnable that posts a flashback notification, carrying the same search filter, only when at
 * least one flashback content item is counted.
 */
package me.digi.app.background

import android.content.Context
import me.digi.app.state.NotificationUtils

class CheckFlashbackAction(private val mContext: Context) : Runnable {
    override fun run() {
        if (QueryFlashback.numberOfFlashbacks() > 0) {
            NotificationUtils.showFlashbackNotification(
                mContext,
                QueryFlashback.flashbackSearchFilter
            )
        }
    }
}
