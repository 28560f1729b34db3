/*
 * Onboarding step where the user types a password twice and confirms it. The layouts, fields and
 * lifecycle are handed to CreatePasswordPresenter, the enter button asks it to confirm, and it
 * calls back handleCreatePassword with the password. The fragment then hides the keyboard and
 * passes the password to the host activity's onPasswordCreated, while the cancel text calls the
 * host's cancelPasswordCreation.
 */
package me.digi.app.screens.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.login.CreatePasswordListener
import me.digi.app.screens.login.CreatePasswordPresenter
import me.digi.app.util.DisplayUtils
import me.digi.app3.R

class OnboardingCreatePasswordFragment : OnboardingFragment(), CreatePasswordListener {

	/**
	 * Assigned in onViewCreated; using it before then throws.
	 */
	private lateinit var passwordPresenter: CreatePasswordPresenter

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			inflater.inflate(R.layout.onboarding_create_password_fragment, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The two layout and field pairs are the first entry and its confirmation. If activity is
		// null, a null lifecycle is passed.
		passwordPresenter = CreatePasswordPresenter(this,
				requireView().findViewById<TextInputLayout>(R.id.password_input1_layout),
				requireView().findViewById<TextInputEditText>(R.id.password_input1_edittext),
				requireView().findViewById<TextInputLayout>(R.id.password_input2_layout),
				requireView().findViewById<TextInputEditText>(R.id.password_input2_edittext),
				activity?.lifecycle)

		val enterButton = requireView().findViewById<Button>(R.id.enter_button)
		// Confirmation goes through the presenter, which decides whether handleCreatePassword is
		// called.
		enterButton.setOnClickListenerWithThrottle { passwordPresenter.userConfirmedPassword() }

		requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
			(requireActivity() as NavigationActivity).cancelPasswordCreation()
		}
	}


	override fun handleCreatePassword(password: String) {
		// The keyboard is hidden before the host moves on, while the first field is still
		// attached.
		DisplayUtils.hideKeyboard(requireView().findViewById(R.id.password_input1_edittext))
		(activity as NavigationActivity).onPasswordCreated(password)
	}


	// ------------------------------------------------- Lifecycle -------------------------------------------------

	override fun onResume() {
		super.onResume()
		val passwordEditText:TextInputEditText = requireView().findViewById(R.id.password_input1_edittext)
		// Runs on every resume, so returning to this step brings the keyboard back up on the first
		// field.
		DisplayUtils.showKeyboard(passwordEditText, 100)
	}
}
