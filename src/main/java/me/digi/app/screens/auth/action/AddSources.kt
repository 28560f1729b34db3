/*
 * Routes the user toward adding data sources: to onboarding while it is unfinished, otherwise to
 * the main navigation screen plus an event asking settings to add new sources. Both branches
 * report Done.
 */
package me.digi.app.screens.auth.action

import android.app.Activity
import me.digi.app.BaseApplication
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.onboarding.OnboardingActivity
import me.digi.app.screens.settings.SettingsFragment
import me.digi.app.state.AppUser
import me.digi.app.state.OnboardingState

class AddSources(
        val activity: Activity,
        val appUser: AppUser
) : ActionRequest {

    override fun perform(): ActionRequest.Status {
        return when {
            shouldStartOnboarding() -> {
                OnboardingActivity.navigate(activity)
                ActionRequest.Status.Done
            }
            else -> {
                val intent = NavigationActivity.defaultIntent(activity, false)
                activity.startActivity(intent)
                // Posted sticky so that a subscriber registering after the new activity starts can
                // still receive the request.
                BaseApplication.getEventBus().postSticky(SettingsFragment.Events.AddNewSources)
                ActionRequest.Status.Done
            }
        }
    }

    private fun shouldStartOnboarding(): Boolean = OnboardingState.currentState(activity) != OnboardingState.FINISHED
}
