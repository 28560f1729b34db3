/*
 * Validates a form where a new password is typed twice: each entry must have at least MIN_CHARS
 * characters and both must be equal before the confirmed text goes to the listener. The init block
 * registers for lifecycle events and wires the field listeners. Leaving the first field checks its
 * length, and typing in either field clears that field's error. Typing in the first field also
 * clears a mismatch error on the second field and rechecks that field's length. On destroy, the
 * views, listener and lifecycle are released, and every later access goes through null-safe calls.
 */
package me.digi.app.screens.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View.OnFocusChangeListener
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import me.digi.app.BaseApplication
import me.digi.app3.R

/**
 * All fields are nullable vars so that onDestroy can drop them.
 */
class CreatePasswordPresenter(
    private var listener: CreatePasswordListener?,
    private var passwordLayout: TextInputLayout?,
    private var passwordEditText: TextInputEditText?,
    private var confirmPasswordLayout: TextInputLayout?,
    private var confirmPasswordEditText: TextInputEditText?,
    private var lifecycle: Lifecycle?
) : LifecycleObserver {

    companion object {
        /**
         * Used as the length threshold, the plural quantity and the message's format argument.
         */
        private const val MIN_CHARS = 4
    }

    /**
     * Error texts come from the application context rather than from a view.
     */
    private val resources = BaseApplication.context().resources

    /**
     * BOTH runs the FIRST check and then the SECOND check.
     */
    enum class ValidateInputSelector {
        FIRST, SECOND, BOTH
    }

    init {
        // Registering here is what makes onDestroy run when the lifecycle ends.
        lifecycle?.addObserver(this)

        addOnDoneListener()
        addFocusListenerToPasswordInput()
        addTextChangedListenerToPasswordInput()
        addTextChangedListenerToConfirmPasswordInput()
    }

    private fun clearError(layout: TextInputLayout) {
        // A layout with no error text is left untouched; disabling the error also removes the
        // space the error took.
        if (!layout.error.isNullOrEmpty()) {
            layout.error = null
            layout.isErrorEnabled = false
        }
    }

    private fun clearPasswordMismatchError(layout: TextInputLayout, onClearedAction: () -> Unit) {
        // The mismatch error is recognised by its text, so a min-chars error on the same layout
        // survives, and onClearedAction runs only when something was cleared.
        if (layout.error == layout.resources.getString(R.string.passwordDoNotMatch)) {
            layout.error = null
            layout.isErrorEnabled = false
            onClearedAction()
        }
    }

    private fun addFocusListenerToPasswordInput() {
        // When the first input gains focus, we will do nothing
        // When it loses focus, we will validate the entry and display an error if necessary.
        passwordEditText?.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                showMinCharsErrorOrClear(ValidateInputSelector.FIRST)
            }
        }
    }

    private fun addTextChangedListenerToPasswordInput() {
        // Listen to changes to the password input, clearing errors when necessary.
        passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Editing the first field removes any error on it until the next validation.
                clearError(ValidateInputSelector.FIRST)

                // A change to the first password may end a mismatch, so that error is removed and
                // the confirm field's length is rechecked. For example, with "abcd" and "abce" the
                // confirm field shows a mismatch; editing the first field clears it, and since
                // "abce" has 4 characters no new error appears.
                confirmPasswordLayout?.let {
                    clearPasswordMismatchError(it) {
                        showMinCharsErrorOrClear(ValidateInputSelector.SECOND)
                    }
                }
            }
        })
    }

    private fun addTextChangedListenerToConfirmPasswordInput() {
        // Listen to changes to the confirm password input, clearing errors when necessary.
        confirmPasswordEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Editing the confirm field removes any of its errors, whether min-chars or
                // mismatch.
                clearError(ValidateInputSelector.SECOND)

                // This input isn't validated on focus change; it is checked
                // when the user confirms the password.
            }
        })
    }

    private fun addOnDoneListener() {
        // Returning false leaves the editor action to the default handling.
        confirmPasswordEditText?.setOnEditorActionListener { _, _, _ -> false }
    }

    fun userConfirmedPassword() {
        // The check returns true when it showed an error, hence the negation.
        val bothLongEnough =
            !showMinCharsErrorOrClear(ValidateInputSelector.BOTH)

        // This runs even when the lengths fail, so if both fields are short and different, the
        // mismatch text replaces the min-chars text on the confirm layout.
        val passwordsMatch =
            !showConfirmPasswordErrorIfNecessary()

        if (bothLongEnough && passwordsMatch) {
            // The confirm field's text is sent; it equals the first field's text because the match
            // check passed.
            confirmPasswordEditText?.let { listener?.handleCreatePassword(it.text.toString()) }
        }
    }

    private fun clearError(inputSelector: ValidateInputSelector) {
        when (inputSelector) {
            ValidateInputSelector.FIRST -> passwordLayout?.let { clearError(it) }
            ValidateInputSelector.SECOND -> confirmPasswordLayout?.let { clearError(it) }
            ValidateInputSelector.BOTH -> {
                clearError(ValidateInputSelector.FIRST)
                clearError(ValidateInputSelector.SECOND)
            }
        }
    }

    /**
     * Compares the string forms of the two entries.
     */
    private fun passwordInputsMatch(): Boolean =
        passwordEditText?.text.toString() == confirmPasswordEditText?.text.toString()

    private fun showConfirmPasswordErrorIfNecessary(): Boolean =
        if (passwordInputsMatch()) {
            false
        } else {
            // Only the confirm layout receives the mismatch error.
            confirmPasswordLayout?.error = resources.getString(R.string.passwordDoNotMatch)
            true
        }

    private fun hasMinChars(text: EditText?) =
        (text?.text?.length ?: 0) >= MIN_CHARS

    private fun showMinCharsError(layout: TextInputLayout?) {
        // The first MIN_CHARS selects the plural form and the second fills the number into the
        // text.
        layout?.error =
            resources.getQuantityString(
                R.plurals.onboardingMinimumCharacters,
                MIN_CHARS,
                MIN_CHARS
            )
    }

    /**
     * Returns true when an error was shown and false when the field passed and its error was
     * cleared.
     */
    internal fun showMinCharsErrorOrClear(inputSelector: ValidateInputSelector): Boolean {
        return when (inputSelector) {
            ValidateInputSelector.FIRST -> {
                if (!hasMinChars(passwordEditText)) {
                    showMinCharsError(passwordLayout)
                    true
                } else {
                    passwordLayout?.let { clearError(it) }
                    false
                }
            }
            ValidateInputSelector.SECOND -> {
                if (!hasMinChars(confirmPasswordEditText)) {
                    showMinCharsError(confirmPasswordLayout)
                    true
                } else {
                    confirmPasswordLayout?.let { clearError(it) }
                    false
                }
            }
            ValidateInputSelector.BOTH -> {
                // Both calls run before they are combined, so each field gets its error shown or
                // cleared; `||` on the calls directly would skip the second one whenever the first
                // fails.
                val firstInputHasError = showMinCharsErrorOrClear(ValidateInputSelector.FIRST)
                val secondInputHasError = showMinCharsErrorOrClear(ValidateInputSelector.SECOND)
                firstInputHasError || secondInputHasError
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        passwordLayout = null
        passwordEditText = null
        confirmPasswordLayout = null
        confirmPasswordEditText = null
        // The observer is removed while the lifecycle reference still exists, and only then is the
        // reference cleared.
        lifecycle?.removeObserver(this)
        lifecycle = null
        listener = null
    }
}
