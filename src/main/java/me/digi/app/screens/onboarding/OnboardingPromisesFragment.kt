/*
 * Fades in the onboarding promises screen in timed steps. On resume with animationState at 0 it
 * hides the animated views and starts a Timer that, after 1000 ms and then every 800 ms, hops to
 * the UI thread to reveal the next group. Tapping the root view shows everything at once and sets
 * STATE_COMPLETE. onPause cancels the timer and resets the state to 0, so the reveal replays on
 * the next resume. The button moves the onboarding activity to its password step, and the link
 * opens the privacy policy in a web view.
 */
package me.digi.app.screens.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask
import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.screens.WebViewActivity
import me.digi.app3.R
import timber.log.Timber

class OnboardingPromisesFragment : OnboardingFragment() {
    /**
     * 0 means not started, 0 to 4 name the next group to reveal, 5 and above mean the timer was
     * cancelled, and STATE_COMPLETE means the sequence was skipped.
     */
    private var animationState = 0
    private var animationTimer: Timer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.onboarding_promises_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap anywhere on the root view skips the staged reveal.
        view.setOnClickListenerWithThrottle {
            this@OnboardingPromisesFragment.jumpToEndOfAnimation()
        }

        val btn = requireView().findViewById<Button>(R.id.onboardPromisesAcknowledgement)
        btn.setOnClickListenerWithThrottle {
            this@OnboardingPromisesFragment.acknowledgePromises()
        }

        val link = requireView().findViewById<TextView>(R.id.onboardPromisesPrivacyPolicyLink)
        link.setOnClickListenerWithThrottle {
            this@OnboardingPromisesFragment.showPrivacyPolicy()
        }
    }

    private fun configureInitialUIState() {
        // Hidden
        animationViewsSetVisibilityAndAlpha(View.INVISIBLE, 0f)
    }

    /** Configure the given view to be a given visibility and alpha */
    private fun configure(view: View, alpha: Float, visibility: Int) {
        view.alpha = alpha
        view.visibility = visibility
    }

    /** Configure the views of the animation to be of the given visibility/alpha state. */
    private fun animationViewsSetVisibilityAndAlpha(visibility: Int, alpha: Float) {
        // Must list the same views that animateToNextState reveals, so that hiding or skipping
        // covers every step.
        val mainViews = listOf(
            requireView().findViewById<TextView>(R.id.onboardPromisesPromiseOne) as View,
            requireView().findViewById<TextView>(R.id.onboardPromisesPromiseTwo) as View,
            requireView().findViewById<TextView>(R.id.onboardPromisesPromiseThree) as View,
            requireView().findViewById<ImageView>(R.id.onboardPromisesSignature) as View,
            requireView().findViewById<TextView>(R.id.onboardPromisesSignatureFooter) as View,
            requireView().findViewById<Button>(R.id.onboardPromisesAcknowledgement) as View,
            requireView().findViewById<TextView>(R.id.onboardPromisesPrivacyPolicyLink) as View
        )

        mainViews.forEach {
            configure(it, alpha, visibility)
        }
    }

    /**
     * We need to animate in the views slowly in the promises page, so that the user can read each one.
     * This method handles animating to the next state of the view.
     *
     * Once all views have been shown, the animation timer is cancelled.
     */
    private fun animateToNextState() {
        // The post-increment reveals the group for the current step and advances the counter. For
        // example, the first tick reads 0, shows promise one and leaves 1. The sixth tick reads 5
        // and falls into the else branch.
        val views = when (animationState++) {
            0 -> listOf(
                requireView().findViewById(R.id.onboardPromisesPromiseOne) as View
            )
            1 -> listOf(
                requireView().findViewById(R.id.onboardPromisesPromiseTwo) as View
            )
            2 -> listOf(
                requireView().findViewById(R.id.onboardPromisesPromiseThree) as View
            )
            3 -> listOf(
                requireView().findViewById(R.id.onboardPromisesSignature) as View,
                requireView().findViewById(R.id.onboardPromisesSignatureFooter) as View
            )
            4 -> listOf(
                requireView().findViewById(R.id.onboardPromisesAcknowledgement) as View,
                requireView().findViewById(R.id.onboardPromisesPrivacyPolicyLink) as View
            )
            else -> {
                animationTimer?.cancel()
                listOf()
            }
        }

        // Views start at alpha 0 from configureInitialUIState, so they become visible while
        // transparent and then fade to full opacity over animationDuration.
        views.forEach { view ->
            view.post {
                view.visibility = View.VISIBLE
                val anim = view.animate()
                anim.duration = animationDuration
                anim.alpha(1f)
            }
        }
    }

    private fun jumpToEndOfAnimation() {
        Timber.d("Promises: Animation cancelled.")

        // The guard makes repeated taps after completion do nothing beyond logging.
        if (animationState != STATE_COMPLETE) {
            animationTimer?.cancel()
            animationViewsSetVisibilityAndAlpha(View.VISIBLE, 1f)
            animationState = STATE_COMPLETE
        }
    }

    private fun acknowledgePromises() {
        Timber.d("Promises: Acknowledged.")
        (activity as OnboardingActivity).showPasswordFragment()
    }


    private fun showPrivacyPolicy() {
        Timber.d("Promises: Privacy policy shown.")
        (activity as? Activity)?.let {
            WebViewActivity.start(it,
                resources.getString(R.string.privacy_policy_url),
                resources.getString(R.string.consentAccessPrivacyPolicy)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Because onPause always resets the state to 0, this branch runs on every resume and
        // restarts the reveal from hidden.
        if (animationState == 0) {
            configureInitialUIState()
            animationTimer = Timer()
            animationTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's background thread, so view work is sent to the
                    // UI thread. The isResumed check drops ticks that arrive after pausing, and a
                    // detached fragment has no activity to run them.
                    activity?.runOnUiThread { if (isResumed) animateToNextState() }
                }
            }, animationInitialDelay, animationInterval)
        }
    }

    override fun onPause() {
        super.onPause()
        animationTimer?.cancel()
        // Resetting here means even a completed or skipped sequence replays after pause and
        // resume.
        animationState = 0
    }

    companion object {
        private const val animationInterval = 800L
        private const val animationDuration = 800L
        private const val animationInitialDelay = 1000L
        /**
         * -1 lies outside the 0 to 4 step range and differs from the 0 that starts the timer.
         */
        private const val STATE_COMPLETE = -1
    }
}
