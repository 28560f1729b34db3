/*
 * Runs a setup screen where the user confirms a device screen lock, creates an app passcode by
 * typing it twice, and can turn on biometrics before a service is authorized. onViewCreated reads
 * the service from the arguments as JSON, sets the lock status icons through checkSecuritySettings
 * and wires the click listeners. Tapping the app passcode icon opens the entry form, which runs
 * setBiometrics and then attaches the text and focus watchers. In the form, those watchers enable
 * the continue button only when both entries are equal and the confirmation has at least four
 * characters, while errorMessageSetBy records which field owns the shared error label. onResume
 * re-checks the device lock after a trip to system settings, and continue stores the passcode and
 * biometric choice, then hands the service to NavigationActivity.
 */
package me.digi.app.screens.auth

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricManager
import androidx.core.content.res.ResourcesCompat

import com.google.gson.Gson

import javax.inject.Inject

import me.digi.app.BaseApplication
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app.screens.BaseSupportFragment
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.auth.AddSourcesFragment.Companion.asAuthorizableService
import me.digi.app.state.AppUser
import me.digi.app3.R

class CreatePasswordFragment : BaseSupportFragment() {

    /**
     * Filled by the injection in onViewCreated, so nothing may read it before that call.
     */
    @Inject
    lateinit var appUser: AppUser

    /**
     * Parsed from the "service" argument; every use goes through ?. or let, so a null result only
     * skips the final authorization.
     */
    private var service: Service? = null
    /**
     * Field that last showed an error; clearing one field hides the shared label only when that
     * same field set it.
     */
    private var errorMessageSetBy = InputSelector.NONE
    /**
     * Stays NONE until setBiometrics runs when the form opens, so before that the continue handler
     * records no biometric choice and onResume skips the switch check.
     */
    private var availableBiometrics = Biometrics.NONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_sources_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before checkSecuritySettings, which reads appUser through checkAppPassword.
        BaseApplication.component(activity).inject(this)

        service = Gson().fromJson(requireArguments().getString("service"), Service::class.java)

        checkSecuritySettings()
        // Sends the user to system security settings; onResume updates this icon when they come
        // back with a lock set.
        requireView().findViewById<ImageView>(R.id.devicePasscode).setOnClickListener {
            startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
        // checkAppPassword disables this icon in every state except device secured with no app
        // password, so the form only opens in that state.
        requireView().findViewById<ImageView>(R.id.appPasscode).setOnClickListener {
            displayCreatePasswordView()
        }

        // When the switch is turned on but the device cannot authenticate with biometrics yet, the
        // user is sent to security settings to enroll; turning it off does nothing here.
        requireView().findViewById<SwitchCompat>(R.id.biometricsSwitch).setOnCheckedChangeListener { compoundButton, b ->
            val biometricManager = BiometricManager.from(requireContext())
            when (biometricManager.canAuthenticate()) {
                BiometricManager.BIOMETRIC_SUCCESS -> {}
                else -> if (b) requireActivity().startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
            }
        }

        // The service name may be null here, since service is read with ?.
        requireView().findViewById<TextView>(R.id.serviceHeader).text =
            resources.getString(R.string.serviceHeader, service?.name)
        // requireAfter is split into its number and its unit, so "15m" gives "15" from the
        // non-digit strip and "m" from the digit strip.
        requireView().findViewById<TextView>(R.id.appLockTime).text =
            resources.getString(
                R.string.appLockTime,
                service?.security?.password?.requireAfter?.replace("[^0-9]".toRegex(), ""),
                service?.security?.password?.requireAfter?.replace("\\d".toRegex(), ""))

        requireView().findViewById<Button>(R.id.continueToSource).setOnClickListener {
            // Stores the passcode as typed; checkAppPassword replaces this listener when a
            // password already exists, so that path never calls passwordSet.
            appUser.passwordSet(requireView().findViewById<EditText>(R.id.passcode).text.toString())

            // A choice is saved only when the switch is on and setBiometrics found face or
            // fingerprint hardware.
            if (requireView().findViewById<SwitchCompat>(R.id.biometricsSwitch).isChecked) {
                when(availableBiometrics) {
                    Biometrics.FACEID -> appUser.enableBiometrics("USE_FACE_ID")
                    Biometrics.FINGERPRINT -> appUser.enableBiometrics("USE_FINGERPRINT")
                    else -> {}
                }
            }

            // The cast requires the host activity to be a NavigationActivity.
            service?.let {
                (activity as NavigationActivity).authorizeService(asAuthorizableService(it), false)
            }
        }
    }

    /**
     * Face is tested first, so a device reporting both features is treated as FACEID and keeps the
     * layout's default title; only fingerprint sets its own title text.
     */
    private fun setBiometrics() {
        when {
            requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)  -> {
                requireView().findViewById<RelativeLayout>(R.id.biometrics).visibility = View.VISIBLE
                availableBiometrics = Biometrics.FACEID
            }
            requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) -> {
                requireView().findViewById<RelativeLayout>(R.id.biometrics).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.biometricsTitle).text = "Enable fingerprint"
                availableBiometrics = Biometrics.FINGERPRINT
            }
            else -> {
                availableBiometrics = Biometrics.NONE
                requireView().findViewById<RelativeLayout>(R.id.biometrics).visibility = View.GONE
            }
        }
    }

    /**
     * Disabling the icon at the end keeps a second tap from opening the form again and attaching a
     * second set of watchers.
     */
    private fun displayCreatePasswordView() {
        requireView()
            .findViewById<ImageView>(R.id.appPasscode)
            ?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_expand_app_password_create, null))
        requireView().findViewById<LinearLayoutCompat>(R.id.createPasswordView).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.appPasscode).isEnabled = false

        setBiometrics()
        addPasswordSetUpListeners()
    }

    private fun addPasswordSetUpListeners() {
        requireView().findViewById<EditText>(R.id.passcode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Any edit to the first field restores its normal styling.
                removeErrorMessage(InputSelector.FIRST)
            }

            override fun afterTextChanged(p0: Editable?) {
                // Example: passcode "12" and confirmation "1234" go to the match check, which
                // fails; passcode "1234" with confirmation "12" falls through and leaves the
                // button as it was.
                if (requireView().findViewById<EditText>(R.id.passcode).text.isNotEmpty()
                    && requireView().findViewById<EditText>(R.id.confirmPasscode).text.length >= 4) {
                    checkIfPasscodesMatch()
                }
                else if (requireView().findViewById<EditText>(R.id.passcode).text.length < 4){
                    requireView().findViewById<Button>(R.id.continueToSource)
                        .background = ResourcesCompat.getDrawable(resources, R.drawable.ic_continue_to_source_disabled, null)
                    requireView().findViewById<Button>(R.id.continueToSource).isEnabled = false
                }
            }
        })
        // The minimum length error appears only for a non-empty short entry, so leaving the field
        // blank shows no error.
        requireView().findViewById<EditText>(R.id.passcode).setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                if (requireView().findViewById<EditText>(R.id.passcode).text.isNotEmpty()
                    && requireView().findViewById<EditText>(R.id.passcode).text.length < 4) {
                    displayErrorMessage("min 4 characters", InputSelector.FIRST)
                }
            }
        }

        requireView().findViewById<EditText>(R.id.confirmPasscode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Any edit to the confirmation restores its styling and hides a mismatch error it
                // owned.
                removeErrorMessage(InputSelector.SECOND)
            }

            // Same test as the first watcher, so edits in either field can trigger the match
            // check.
            override fun afterTextChanged(p0: Editable?) {
                if (requireView().findViewById<EditText>(R.id.passcode).text.isNotEmpty()
                    && requireView().findViewById<EditText>(R.id.confirmPasscode).text.length >= 4) {
                    checkIfPasscodesMatch()
                }
                else if (requireView().findViewById<EditText>(R.id.confirmPasscode).text.length < 4) {
                    requireView().findViewById<Button>(R.id.continueToSource)
                        .background = ResourcesCompat.getDrawable(resources, R.drawable.ic_continue_to_source_disabled, null)
                    requireView().findViewById<Button>(R.id.continueToSource).isEnabled = false
                }
            }
        })
        // When focus leaves with a short confirmation, the length error is shown and the return
        // skips the match check below.
        requireView().findViewById<EditText>(R.id.confirmPasscode).setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                if (requireView().findViewById<EditText>(R.id.passcode).text.isNotEmpty()
                    && requireView().findViewById<EditText>(R.id.confirmPasscode).text.length < 4) {
                    displayErrorMessage("min 4 characters", InputSelector.SECOND)
                    return@setOnFocusChangeListener
                }
            }
            // With a confirmation of four or more characters, losing focus runs the match check
            // again.
            if (!hasFocus) {
                if (requireView().findViewById<EditText>(R.id.passcode).text.isNotEmpty()
                    && requireView().findViewById<EditText>(R.id.confirmPasscode).text.length >= 4) {
                    checkIfPasscodesMatch()
                }
            }
        }
    }

    /**
     * Compares the exact strings, so "1234" and "1235" show the mismatch error and keep continue
     * disabled, while equal strings enable it.
     */
    private fun checkIfPasscodesMatch() {
        if (requireView().findViewById<EditText>(R.id.passcode).text.toString()
            == requireView().findViewById<EditText>(R.id.confirmPasscode).text.toString()) {
            removeErrorMessage(InputSelector.SECOND)
            requireView().findViewById<Button>(R.id.continueToSource)
                .background = ResourcesCompat.getDrawable(resources, R.drawable.ic_continue_to_source, null)
            requireView().findViewById<Button>(R.id.continueToSource).isEnabled = true
        } else {
            displayErrorMessage("Passwords don't match", InputSelector.SECOND)
            requireView().findViewById<Button>(R.id.continueToSource)
                .background = ResourcesCompat.getDrawable(resources, R.drawable.ic_continue_to_source_disabled, null)
            requireView().findViewById<Button>(R.id.continueToSource).isEnabled = false
        }
    }

    /**
     * NONE styles no field but still shows the label and becomes the owner.
     */
    private fun displayErrorMessage(message: String, inputSelector: InputSelector) {
        when (inputSelector) {
            InputSelector.FIRST -> {
                requireView().findViewById<EditText>(R.id.passcode)
                    .background = ResourcesCompat.getDrawable(resources, R.drawable.ic_source_password_input_error, null)
                requireView().findViewById<EditText>(R.id.passcode)
                    .setTextColor(resources.getColor(R.color.edit_text_color_error))
            }
            InputSelector.SECOND -> {
                requireView().findViewById<EditText>(R.id.confirmPasscode)
                    .background = ResourcesCompat.getDrawable(resources, R.drawable.ic_source_password_input_error, null)
                requireView().findViewById<EditText>(R.id.confirmPasscode)
                    .setTextColor(resources.getColor(R.color.edit_text_color_error))
            }
            InputSelector.NONE -> {}
        }
        errorMessageSetBy = inputSelector
        requireView().findViewById<TextView>(R.id.errorMessage).text = message
        requireView().findViewById<TextView>(R.id.errorMessage).visibility = View.VISIBLE
    }

    /**
     * Styling is always restored, but the label hides only if the same field set it: after a
     * mismatch on the second field, typing in the first leaves the message visible.
     */
    private fun removeErrorMessage(inputSelector: InputSelector) {
        when (inputSelector) {
            InputSelector.FIRST -> {
                requireView().findViewById<EditText>(R.id.passcode)
                    .background = ResourcesCompat.getDrawable(resources, R.drawable.ic_source_password_input, null)
                requireView().findViewById<EditText>(R.id.passcode)
                    .setTextColor(resources.getColor(R.color.edit_text_color))
                if (errorMessageSetBy == InputSelector.FIRST) {
                    requireView().findViewById<TextView>(R.id.errorMessage).visibility = View.GONE
                }
            }
            InputSelector.SECOND -> {
                requireView().findViewById<EditText>(R.id.confirmPasscode)
                    .background = ResourcesCompat.getDrawable(resources, R.drawable.ic_source_password_input, null)
                requireView().findViewById<EditText>(R.id.confirmPasscode)
                    .setTextColor(resources.getColor(R.color.edit_text_color))
                if (errorMessageSetBy == InputSelector.SECOND) {
                    requireView().findViewById<TextView>(R.id.errorMessage).visibility = View.GONE
                }
            }
            InputSelector.NONE -> { }
        }
    }

    /**
     * Once the device is secured, its icon is disabled so it no longer opens settings.
     */
    private fun checkSecuritySettings() {
        val context = requireContext()
        if (isDeviceSecured(context)) {
            requireView().findViewById<ImageView>(R.id.devicePasscode)
                ?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_password_is_set, null))
            requireView().findViewById<ImageView>(R.id.devicePasscode).isEnabled = false
            checkAppPassword(true)
        } else {
            requireView().findViewById<ImageView>(R.id.devicePasscode)
                ?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_set_up_password, null))
            checkAppPassword(false)
        }
    }

    /**
     * Picks one of four states from device lock and stored app password, setting the app passcode
     * icon and, in the first state, the continue button.
     */
    private fun checkAppPassword(phoneSecured: Boolean) {
        // Both are set: continue is enabled at once, and its listener is replaced by one that
        // skips passwordSet and only records biometrics and authorizes.
        if (phoneSecured && appUser.isPasswordSet()) {
            requireView().findViewById<ImageView>(R.id.appPasscode)
                ?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_password_is_set, null))
            requireView().findViewById<ImageView>(R.id.appPasscode).isEnabled = false
            requireView().findViewById<Button>(R.id.continueToSource)
                .background = ResourcesCompat.getDrawable(resources, R.drawable.ic_continue_to_source, null)
            requireView().findViewById<Button>(R.id.continueToSource).isEnabled = true
            requireView().findViewById<Button>(R.id.continueToSource).setOnClickListener {
                if (requireView().findViewById<SwitchCompat>(R.id.biometricsSwitch).isChecked) {
                    when(availableBiometrics) {
                        Biometrics.FACEID -> appUser.enableBiometrics("USE_FACE_ID")
                        Biometrics.FINGERPRINT -> appUser.enableBiometrics("USE_FINGERPRINT")
                        else -> {}
                    }
                }
                service?.let {
                    (activity as NavigationActivity).authorizeService(asAuthorizableService(it), false)
                }
            }
        }
        else if (phoneSecured && !appUser.isPasswordSet()) {
            // If the form is already open, the icon is left disabled so that the form cannot be
            // opened again and attach duplicate watchers.
            if (requireView().findViewById<LinearLayoutCompat>(R.id.createPasswordView).visibility != View.VISIBLE) {
                requireView().findViewById<ImageView>(R.id.appPasscode)
                    ?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_set_up_password, null))
                requireView().findViewById<ImageView>(R.id.appPasscode).isEnabled = true
            }
        }
        else if (!phoneSecured && appUser.isPasswordSet()) {
            requireView().findViewById<ImageView>(R.id.appPasscode)
                ?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_password_is_set, null))
            requireView().findViewById<ImageView>(R.id.appPasscode).isEnabled = false
        }
        else {
            requireView().findViewById<ImageView>(R.id.appPasscode)
                ?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_password_pending_step, null))
            requireView().findViewById<ImageView>(R.id.appPasscode).isEnabled = false
        }
    }

    /**
     * KeyguardManager.isDeviceSecure is true when a PIN, pattern or password protects the device.
     */
    private fun isDeviceSecured(context: Context): Boolean {
        val kg = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return kg.isDeviceSecure
    }

    /**
     * Returns true only when the stored value is 1; a missing setting falls back to 0.
     */
    private fun isPatternEnabled(context: Context): Boolean {
        return Settings.System.getInt(
            context.contentResolver,
            Settings.Secure.LOCK_PATTERN_ENABLED, 0
        ) == 1
    }

    /**
     * Reports KeyguardManager.isKeyguardSecure for the manager passed in.
     */
    private fun isPassOrPinEnabled(keyguardManager: KeyguardManager): Boolean {
        return keyguardManager.isKeyguardSecure
    }

    /**
     * Has no else branch, so returning without a lock leaves the icons as checkSecuritySettings
     * set them.
     */
    override fun onResume() {
        super.onResume()
        val context = requireContext()
        if (isDeviceSecured(context)) {
            requireView().findViewById<ImageView>(R.id.devicePasscode)
                ?.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_password_is_set, null))
            requireView().findViewById<ImageView>(R.id.devicePasscode).isEnabled = false
            checkAppPassword(true)
        }

        // If the user came back from settings without enrolling, canAuthenticate fails and the
        // switch is turned back off.
        if (availableBiometrics != Biometrics.NONE) {
            val biometricManager = BiometricManager.from(requireContext())
            when (biometricManager.canAuthenticate()) {
                BiometricManager.BIOMETRIC_SUCCESS -> { }
                else -> requireView().findViewById<SwitchCompat>(R.id.biometricsSwitch).isChecked = false
            }
        }


    }
}
