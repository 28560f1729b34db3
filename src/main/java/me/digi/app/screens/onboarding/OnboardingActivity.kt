/*
 * Hosts the onboarding steps as fragments in one container and picks, from intent extras, the
 * starting step of a fresh launch. A fresh launch (no saved state) also resets onboarding and sync
 * state and cancels notifications and scheduled jobs; on recreation the fragment manager restores
 * the step instead. Steps advance through loadFragment, which replaces the container and pushes a
 * back-stack entry, and back presses go first to the current fragment. The activity is registered
 * on the application's event bus from onCreate to onDestroy, and onboardingFinished marks
 * onboarding done and opens NavigationActivity.
 */
package me.digi.app.screens.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction

import com.evernote.android.job.JobManager

import kotlin.jvm.JvmStatic

import me.digi.app.BaseApplication
import me.digi.app.screens.AutoHideTextView
import me.digi.app.screens.BaseActivity
import me.digi.app.screens.DefaultProgressBarManager
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.auth.ReLaunchOnboardingInOriginalTaskEvent
import me.digi.app.screens.login.OnboardingScreen
import me.digi.app.state.OnboardingState
import me.digi.app.state.SyncState
import me.digi.app.sync.BaseSyncService
import me.digi.app3.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class OnboardingActivity : BaseActivity(), OnboardingScreen {

	companion object {
		/**
		 * Enter, exit, pop-enter and pop-exit animations, in that order, matching loadFragment's
		 * four-element branch.
		 */
		val defaultTransitions = intArrayOf(R.anim.slide_in_right_decelerate,
				R.anim.slide_out_left_accelerate,
				R.anim.slide_in_left_decelerate,
				R.anim.slide_out_right_accelerate)

		const val ONBOARDING_VERSION = 3

		@JvmStatic
		fun navigate(activity: Activity) {
			val i = Intent(activity, OnboardingActivity::class.java)
			// CLEAR_TASK with NEW_TASK empties the current task so onboarding becomes its root;
			// finish then closes the caller too.
			i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
			activity.startActivity(i)
			activity.finish()
		}

		fun startForConsentRequest (activity: Activity) {
			val i = Intent(activity, OnboardingActivity::class.java)
		}
	}

	/**
	 * Null when the container is empty or holds a fragment of another type, which makes
	 * onBackPressed treat the press as unconsumed.
	 */
	private val currentFragment: OnboardingFragment?
		get() = supportFragmentManager.findFragmentById(R.id.onboarding_content_fragment_container) as? OnboardingFragment


	// ------------------------------------------------- Lifecycle -------------------------------------------------

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		BaseApplication.component(this).inject(this)
		BaseApplication.getInstance().eventBusOnCreate.register(this)

		// Set the layout view
		setLayoutView(R.layout.onboarding_activity)

		// See if we should go to the password fragment or the existing library fragment
		val thirdPartyCreate = intent.getBooleanExtra("is_from_third_party_create", false)
		val thirdPartyConnect = intent.getBooleanExtra("is_from_third_party_connect", false)

		// Only on a fresh start; after recreation the restored back stack already holds the step,
		// and loading again would add a duplicate entry.
		if (savedInstanceState == null) {
			if (thirdPartyCreate) {
				(activity() as OnboardingActivity).showPasswordFragment()
			} else if (thirdPartyConnect) {
				(activity() as OnboardingActivity).showExistingLibraryFragment()
			} else {
				goToStartOfNewUserFlow()
			}
		}
		if (savedInstanceState == null) {
			// Runs after the first block, so for a connect launch the EXISTING_USER_DEFAULT state
			// set by showExistingLibraryFragment is kept, while a create launch is reset to NONE.
			if (!thirdPartyConnect) OnboardingState.moveTo(this, OnboardingState.NONE) // Reset the appUser status
			SyncState.setFirstSyncFinished(this, false)
			BaseSyncService.cancelAllNotifications(this)
			JobManager.instance().cancelAll()
		}
		setProgressBarManager(DefaultProgressBarManager(findViewById<ProgressBar>(R.id.progress_bar),
				findViewById<ConstraintLayout>(R.id.dim_screen),
				findViewById<AutoHideTextView>(R.id.progress_bar_message)))
	}

	// --------------------------------- Other Functionality ---------------------------------

	fun showExistingLibraryFragment() {
		OnboardingState.moveTo(this, OnboardingState.EXISTING_USER_DEFAULT)
	}

	private fun goToStartOfNewUserFlow() {
		loadFragment(OnboardingWelcomeFragment())
	}

	fun showPasswordFragment() {
		loadFragment(OnboardingCreatePasswordFragment(), defaultTransitions)
	}

	fun onboardingFinished() {
		OnboardingState.moveTo(this, OnboardingState.FINISHED)
		val intent = NavigationActivity.defaultIntent(this, true)
		intent.putExtra("just_onboarded_new_library", true)
		startActivity(intent)
		finish()
	}

	/**
	 * Two ids give enter/exit animations with the open transition, four also animate pops, and any
	 * other length loads without custom animations.
	 */
	private fun loadFragment(fragment: OnboardingFragment, @Suppress("SpellCheckingInspection") cannedanimations: IntArray = defaultTransitions) {
		val trans = supportFragmentManager.beginTransaction()
		if (cannedanimations.size == 2) {
			trans.setCustomAnimations(cannedanimations[0], cannedanimations[1])
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
		}
		if (cannedanimations.size == 4)
			trans.setCustomAnimations(cannedanimations[0],
					cannedanimations[1],
					cannedanimations[2],
					cannedanimations[3])
		// Every step, including the first, is pushed on the back stack, so one entry means the
		// first step is showing.
		trans.replace(R.id.onboarding_content_fragment_container, fragment)
				.addToBackStack(null)
				.commit()
	}

	override fun onDestroy() {
		BaseApplication.getInstance().eventBusOnCreate.unregister(this)
		super.onDestroy()
	}


	// ------------------------------------------------- Events -------------------------------------------------

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventMainThread(@Suppress("UNUSED_PARAMETER") reLaunchOnboardingInOriginalTaskEvent: ReLaunchOnboardingInOriginalTaskEvent) {
		// CLEAR_TOP closes activities stacked above the existing OnboardingActivity in this task.
		startActivity(Intent(this, javaClass).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	}

	// ------------------------------------------------- Navigation -------------------------------------------------

	override fun onBackPressed() {
		hideProgressBar()

		// The current fragment handles the press first; only an unconsumed press navigates.
		val consumed = currentFragment?.onBackPressed() ?: false
		if (!consumed) {
			// Finishing here instead of popping stops the last entry from being removed and
			// leaving the container empty.
			if (supportFragmentManager.backStackEntryCount <= 1) {
				finish()
			} else {
				super.onBackPressed()
			}
		}
	}

}
