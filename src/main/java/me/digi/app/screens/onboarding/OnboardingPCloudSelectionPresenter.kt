/*
 * Sets up a list of PCloud option buttons and records which one the user picks.
 * `configurePCloudButtonRecyclerView` attaches the separator decoration and a
 * `PCloudSelectionAdapter`, and passes the hosting activity as the click listener. The public
 * `authCloudService` writes the chosen type's `userManagerApiId` into the user's vault data and
 * logs an auth-started event. The activity is held weakly, so each entry point first checks that
 * it is still alive.
 */
package me.digi.app.screens.onboarding

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.domain.di.PCloud
import me.digi.app.modules.RxSchedulers
import me.digi.app.state.AppUser
import me.digi.app.state.OnboardingState
import me.digi.app.store.VaultStore
import me.digi.app3.R
import me.digi.eventslogger.EventMessage
import me.digi.eventslogger.EventsLogger
import me.digi.security.SecurityUtils
import me.digi.security.domain.LocalVaultData
import timber.log.Timber

class OnboardingPCloudSelectionPresenter(
        val activity: WeakReference<Activity>,
        private val pCloudItems: List<PCloudItem>
) {

    @Inject lateinit var appUser: AppUser
    @Inject lateinit var rxSchedulers: RxSchedulers


    /**
     * One button's label, icon drawable resource and PCloud id; the secondary constructor derives
     * all three from a `PCloud`, choosing the label with `connectToExisting`.
     */
    data class PCloudItem(val displayName: String, val resourceId: Int, val id: Int) {
        constructor(pCloud: PCloud, connectToExisting: Boolean) : this(pCloud.labelForLibraryButton(connectToExisting), pCloud.pCloudIconResId, pCloud.id)
    }

    init {
        // Injection runs during construction, so `appUser` and `rxSchedulers` are set before any
        // method here can be called.
        BaseApplication.component(activity.get()).inject(this)
    }

    fun configurePCloudButtonRecyclerView(recyclerView: RecyclerView) {
        // Nothing is configured if the activity has already been collected; otherwise the activity
        // must implement `PCloudSelectionListener`, or the cast below throws `ClassCastException`.
        activity.get()?.let { activity ->
            ContextCompat.getDrawable(activity, R.drawable.pcloud_button_separator)?.let { PCloudSeparator(it) }?.let { recyclerView.addItemDecoration(it) }
            recyclerView.adapter = PCloudSelectionAdapter(pCloudItems, activity as PCloudSelectionListener)
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }

    }


    fun cleanVault(activity: Activity) {
        // Saves a fresh `VaultStore` with a null second argument, then clears the vault held by
        // `appUser`.
        SecurityUtils.saveVault(VaultStore(), null)
        appUser.clearVault()
    }

    fun authCloudService(pCloudType: PCloud) {
        authCloudService(pCloudType, null)
    }

    /**
     * Reuses the stored vault data, or a new `LocalVaultData` if none exists, so only `pCloudType`
     * changes before it is saved back.
     */
    private fun authCloudService(pCloudType: PCloud, pCloudAuthentication: Uri?) {
        if (activity.get() == null) return
        val vault = appUser.vaultData() ?: LocalVaultData()
        vault.pCloudType = pCloudType.userManagerApiId
        appUser.setVaultData(vault)
        activity.get()?.let {
            EventsLogger.logEvent(EventMessage.CLIENT_ONBOARDING_AUTH_STARTED, EventsLogger.buildMetaMap("pcloud", pCloudType.userManagerApiId, "usertype", OnboardingState.userTypeMeta(it), "onboardversion", 3))
        }
        Timber.d("PCLOUD REQUESTED %s", pCloudType)
    }

    /**
     * Draws `drawable` between rows and reserves matching vertical space, spanning the parent's
     * width inside its horizontal padding.
     */
    private class PCloudSeparator(val drawable: Drawable) : RecyclerView.ItemDecoration() {
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            // No separator is drawn below the last child
            for (i in 0 until parent.childCount - 1) {
                val child = parent.getChildAt(i)

                val params = child.layoutParams as RecyclerView.LayoutParams
                // The separator starts just below the child's bottom margin and is
                // `intrinsicHeight` tall.
                val top = child.bottom + params.bottomMargin
                val bottom = top + drawable.intrinsicHeight

                drawable.setBounds(Rect(left, top, right, bottom))
                drawable.draw(c)

            }
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item except adapter position 0 gets a top gap of `intrinsicHeight`, so the
            // space reserved matches the separators drawn between rows.
            if (parent.getChildAdapterPosition(view) == 0) {
                return
            }

            outRect.top = drawable.intrinsicHeight
        }
    }
}
