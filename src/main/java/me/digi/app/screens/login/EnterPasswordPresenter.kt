/*
 * Checks a single password entry for at least MIN_CHARS characters. If the entry is long enough,
 * the text goes to the listener; otherwise a min-chars error is set on the layout. Pressing Done
 * on the keyboard runs the same check as onPasswordEntered. Callers report a rejected password
 * through onInvalidPasswordEntered. On destroy, all references are dropped.
 */
package me.digi.app.screens.login

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import me.digi.app.BaseApplication
import me.digi.app3.R

class EnterPasswordPresenter(
    private var listener: EnterPasswordListener?,
    private var textInputLayout: TextInputLayout?,
    private var textInputEditText: TextInputEditText?,
    private var lifecycle: Lifecycle?
) : LifecycleObserver {

    private val resources = BaseApplication.context().resources

    companion object {
        private const val MIN_CHARS = 4
    }

    init {
        lifecycle?.addObserver(this)

        addOnDoneListener()
    }

    private fun addOnDoneListener() {

        // The listener returns false even after handling Done, so the default editor handling
        // still runs.
        textInputEditText?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) onPasswordEntered()
            false
        })
    }

    fun onPasswordEntered() {
        if (satisfiesMinChars()) {
            // The text is passed as a string, and the call is skipped once the listener has been
            // released.
            listener?.handlePassword(textInputEditText?.text.toString())
        } else {
            showMinCharsError()
        }
    }

    fun onInvalidPasswordEntered() {
        showInvalidPasswordError()
    }

    private fun showMinCharsError() {
        textInputLayout?.error =
            resources.getQuantityString(
                R.plurals.onboardingMinimumCharacters,
                MIN_CHARS,
                MIN_CHARS
            )
    }

    private fun showInvalidPasswordError() {
        textInputLayout?.error = resources.getString(R.string.alertWrongPassword)
    }

    /**
     * A missing field or missing text counts as length 0.
     */
    private fun satisfiesMinChars() = (textInputEditText?.text?.length ?: 0) >= MIN_CHARS

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        textInputLayout = null
        textInputEditText = null
        lifecycle = null
        listener = null
    }
}
