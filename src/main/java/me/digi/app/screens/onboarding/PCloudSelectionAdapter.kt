/*
 * Shows one inflated `pcloud_button` row per `PCloudItem`, setting its text and logo. A click
 * looks up the `PCloud` by the item's id and passes it to the selection listener, with repeat
 * clicks throttled.
 */
package me.digi.app.screens.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import me.digi.app.domain.di.PCloud
import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.util.weak
import me.digi.app3.R

class PCloudSelectionAdapter(private val pClouds: List<OnboardingPCloudSelectionPresenter.PCloudItem>, pCloudSelectionListener: PCloudSelectionListener) : RecyclerView.Adapter<PCloudSelectionAdapter.PCloudHolder>() {

    /**
     * The listener is held weakly; once it is collected, clicks are silently ignored.
     */
    private val pCloudSelectionListener: PCloudSelectionListener? by weak(pCloudSelectionListener)

    inner class PCloudHolder(var view: View) : RecyclerView.ViewHolder(view) {

        // 1500 paired with milliseconds, the throttle window passed to
        // `setOnClickListenerWithThrottle`.
        private val SELECTION_THROTTLE_DURATION = 1500L to TimeUnit.MILLISECONDS

        fun bindPCloud(pCloud: OnboardingPCloudSelectionPresenter.PCloudItem) {
            view.findViewById<TextView>(R.id.pcloudButtonText).text = pCloud.displayName
            view.findViewById<ImageView>(R.id.pcloudButtonLogo).setImageDrawable(view.context.getDrawable(pCloud.resourceId))

            // The click handler is set again on every bind, so a recycled row always reports the
            // item it currently shows.
            view.setOnClickListenerWithThrottle(SELECTION_THROTTLE_DURATION) {
                pCloudSelectionListener?.pCloudSelected(PCloud.getTypeById(pCloud.id))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PCloudHolder =
            PCloudHolder(LayoutInflater.from(parent.context).inflate(R.layout.pcloud_button, parent, false))

    override fun getItemCount(): Int = pClouds.size

    override fun onBindViewHolder(holder: PCloudHolder, position: Int) = holder.bindPCloud(pClouds[position])
}
