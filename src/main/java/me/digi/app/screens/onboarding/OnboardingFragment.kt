/*
 * Base for onboarding steps: it injects AppUser and ArgonService in onCreate and builds the enter
 * and exit animations for fragment transactions. While an entering fragment animates, its view is
 * drawn on a hardware layer and raised above the exiting one. Subclasses can override inject to
 * change the injection call.
 */
package me.digi.app.screens.onboarding

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.view.ViewCompat

import javax.inject.Inject

import me.digi.app.BaseApplication
import me.digi.app.networks.argon.usermanager.ArgonService
import me.digi.app.screens.BaseSupportFragment
import me.digi.app.state.AppUser
import me.digi.app3.R

abstract class OnboardingFragment : BaseSupportFragment() {

	// ------------------------------------ Dependency Injection ------------------------------------
	@Inject
	protected lateinit var appUser: AppUser

	@Inject
	protected lateinit var argonService: ArgonService

	// ------------------------------------ Lifecycle ------------------------------------
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		inject()
	}

	override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
		// No id or the no_anim resource means no custom animation; returning null leaves the
		// transition to the framework's default handling.
		if (nextAnim == 0 || nextAnim == R.animator.no_anim)
			return null

		val anim = AnimationUtils.loadAnimation(context, nextAnim)

		// Drawn on a hardware layer while animating so each frame redraws from the cached layer.
		view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

		anim.setAnimationListener(object : Animation.AnimationListener {
			// Saved per animation so the entering view gets its own elevation back.
			private var oldTranslationZ: Float = 0f

			override fun onAnimationStart(animation: Animation?) {
				// Only the entering fragment is raised, to Z 100, so it draws over the exiting one
				// during the transition.
				view?.takeIf { enter }?.let {
					oldTranslationZ = ViewCompat.getTranslationZ(it)
					ViewCompat.setTranslationZ(it, 100F)
				}
			}

			override fun onAnimationEnd(animation: Animation?) {
				// Restores the saved elevation and drops the hardware layer once the entering view
				// has finished animating.
				view?.takeIf { enter }?.let {
					ViewCompat.setTranslationZ(it, oldTranslationZ)
					it.setLayerType(View.LAYER_TYPE_NONE, null)
				}
			}

			override fun onAnimationRepeat(animation: Animation) {}
		})
		return anim
	}

	protected open fun inject() {
		BaseApplication.component(activity).inject(this)
	}
}
