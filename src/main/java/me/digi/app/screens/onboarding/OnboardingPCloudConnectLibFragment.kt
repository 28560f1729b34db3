/*
 * Builds the onboarding screen where the user picks a pCloud. It shows a recycler of pCloud
 * buttons driven by a selection presenter and hosts the demo QR fragment as a child. A back-press
 * callback logs a cancelled sign-in for existing users and has the presenter clean the vault
 * before default back navigation runs. The fragment stays registered on the application event bus
 * only between onResume and onPause.
 */
package me.digi.app.screens.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import me.digi.app.BaseApplication
import me.digi.app.domain.di.PCloud
import me.digi.app.state.OnboardingState
import me.digi.app3.R
import me.digi.eventslogger.EventMessage
import me.digi.eventslogger.EventView
import me.digi.eventslogger.EventsLogger

class OnboardingPCloudConnectLibFragment : OnboardingFragment() {

    private lateinit var pCloudButtonsPresenter: OnboardingPCloudSelectionPresenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.onboarding_pcloud_connect_lib_fragment, container, false)

        activity?.let {
            // The activity is held through a WeakReference, so the presenter does not keep it
            // alive.
            pCloudButtonsPresenter = OnboardingPCloudSelectionPresenter(WeakReference(it), enabledPClouds())
        }

        val pCloudSelectionRecycler =
            view.findViewById<RecyclerView>(R.id.onboardConnectLibPCloudSelectionRecycler)

        pCloudButtonsPresenter.configurePCloudButtonRecyclerView(pCloudSelectionRecycler)

        // The tag lookup stops a recreated view from adding a second demo fragment, since the
        // child fragment manager restores the earlier one itself.
        if (childFragmentManager.findFragmentByTag(OnboardingDemoSourceFragment.TAG) == null) {
            val demoSourceFragment = OnboardingDemoSourceFragment()
            childFragmentManager.beginTransaction()
                .add(R.id.demoSourceLayout, demoSourceFragment, OnboardingDemoSourceFragment.TAG)
                .commit()
        }

        // Enabled from the start, this callback handles the back press first, then disables itself
        // and passes the press on to default back navigation.
        val callback = object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                if (OnboardingState.currentState(activity) == OnboardingState.EXISTING_USER_DEFAULT) {
                    EventsLogger.logEvent(EventMessage.ONBOARDING_SIGN_IN_CANCELLED)
                }

                activity?.let {
                    pCloudButtonsPresenter.cleanVault(it)
                }
                // Disabling before re-dispatching lets the dispatcher move past this callback
                // instead of calling it again in a loop.
                isEnabled = false
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
        // Binding to viewLifecycleOwner removes the callback when the view is destroyed, so
        // recreated views do not stack callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        return view
    }

    /**
     * Three pCloud items, each with its flag set to true, passed to the presenter in this order.
     */
    private fun enabledPClouds(): List<OnboardingPCloudSelectionPresenter.PCloudItem> {
        return listOf(
            OnboardingPCloudSelectionPresenter.PCloudItem(PCloud.GOOGLEDRIVE, true),
            OnboardingPCloudSelectionPresenter.PCloudItem(PCloud.DROPBOX, true),
            OnboardingPCloudSelectionPresenter.PCloudItem(PCloud.ONEDRIVE, true)
        )
    }

    fun name() = EventView.ONBOARDING_PCLOUDS

    override fun onResume() {
        super.onResume()
        // Paired with unregister in onPause, so events reach this fragment only while it is
        // resumed.
        BaseApplication.getEventBus().register(this)
    }

    override fun onPause() {
        super.onPause()
        BaseApplication.getEventBus().unregister(this)
    }
}
