/*
 * Screen where the user types a new password twice and confirms it, opened by a caller expecting a
 * result under CODE_SET_PASSWORD. CreatePasswordPresenter owns both input fields and, when the
 * action button is tapped, calls back into handleCreatePassword through CreatePasswordListener.
 * changePassword then stores the password on appUser, shows the progress overlay, and after two
 * seconds hides it, sets RESULT_OK and finishes. onCreate must inject dependencies and register
 * the progress bar manager before any of this runs.
 */
package me.digi.app.screens.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.textfield.TextInputEditText

import javax.inject.Inject

import me.digi.app.BaseApplication
import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.modules.RxSchedulers
import me.digi.app.networks.argon.ArgonError
import me.digi.app.screens.BaseActivity
import me.digi.app.screens.DefaultProgressBarManager
import me.digi.app.screens.ProgressBarManager
import me.digi.app.screens.StartOverPresenter
import me.digi.app.util.DisplayUtils
import me.digi.app3.R

class ChangePasswordActivity : BaseActivity(), OnboardingScreen, CreatePasswordListener {

    companion object {
        @JvmStatic
        fun startForResult(activity: Activity) {
            val intent = Intent(activity, ChangePasswordActivity::class.java)
            activity.startActivityForResult(intent, CODE_SET_PASSWORD)
        }

        /**
         * Request code the caller matches in onActivityResult to recognise this screen's result.
         */
        const val CODE_SET_PASSWORD = 300

        /**
         * Delay handed to DisplayUtils.showKeyboard before the keyboard is raised on the first
         * field.
         */
        private const val FADE_IN_DELAY = 700
    }

    @Inject
    lateinit var rxSchedulers: RxSchedulers

    private lateinit var passwordPresenter: CreatePasswordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs before any injected field such as rxSchedulers is read.
        BaseApplication.component(this).inject(this)

        setContentView(R.layout.change_password_activity)

        // Registered before the presenter exists so the showProgressBar and hideProgressBar calls
        // later have these views to drive.
        setProgressBarManager(
                DefaultProgressBarManager(
                        findViewById(R.id.progress_bar),
                        findViewById(R.id.dim_screen),
                        findViewById(R.id.progress_bar_message)
                )
        )

        // The presenter keeps both layouts and edit texts and reports a confirmed password back to
        // this activity as its listener.
        passwordPresenter = CreatePasswordPresenter(
                listener = this,
                passwordLayout = findViewById(R.id.password_input1_layout),
                passwordEditText = findViewById(R.id.password_input1_edittext),
                confirmPasswordLayout = findViewById(R.id.password_input2_layout),
                confirmPasswordEditText = findViewById(R.id.password_input2_edittext),
                lifecycle = this.lifecycle

        )

        val actionBtn = findViewById<Button>(R.id.action_button)
        // A tap does not create the password directly; the presenter decides whether
        // handleCreatePassword is called.
        actionBtn.setOnClickListenerWithThrottle { passwordPresenter.userConfirmedPassword() }

        val cancelBtn = findViewById<TextView>(R.id.cancel)
        cancelBtn.setOnClickListenerWithThrottle { onBackPressed() }

        // auto-focus and show soft keyboard.
        val passwordEditText1 = findViewById<TextInputEditText>(R.id.password_input1_edittext)
        DisplayUtils.showKeyboard(passwordEditText1, FADE_IN_DELAY)
    }


    /**
     * Entry point from CreatePasswordPresenter once it accepts the entered password.
     */
    override fun handleCreatePassword(password: String) {
        changePassword(password)
    }

    private fun changePassword(password: String) {
        appUser.passwordSet(password)
        // show the progress bar briefly, then return a successful result.
        (this as? ProgressBarManager)?.showProgressBar()

        // A Handler created without a Looper binds to the current thread's looper, here the main
        // thread, so the delayed block can touch views and finish the activity.
        val handler = Handler()
        handler.postDelayed({
            (this as? ProgressBarManager)?.hideProgressBar()
            setResult(Activity.RESULT_OK)
            finish()
        }, 2000)
    }

    /**
     * Chooses a dialog: failedAfterApiSuccess offers only Start Over, which leaves the library;
     * otherwise SYNC_IN_PROGRESS shows a plain notice, and any other error, including null, offers
     * Retry, which calls changePassword again with the same password.
     */
    private fun showChangePasswordFailedDialog(password: String, failedAfterApiSuccess: Boolean, argonError: ArgonError?) {
        if (failedAfterApiSuccess) {
            AlertDialog.Builder(this)
                    .setMessage(R.string.alertPasswordUpdate)
                    .setPositiveButton(R.string.actionStartOver) { _, _ ->
                        //if the password has changed on the server then we need to
                        //log them out.
                        StartOverPresenter(appUser, argonService).leaveLibrary(this)
                    }
                    .create().show()
        } else {
            when (argonError) {
                ArgonError.SYNC_IN_PROGRESS -> {
                    AlertDialog.Builder(this)
                            .setTitle(R.string.alertChangePasswordConflictTitle)
                            .setMessage(R.string.settingsNewContentUpdate)
                            .setPositiveButton(R.string.actionOK, null)
                            .create().show()
                }
                else -> {
                    AlertDialog.Builder(this)
                            .setMessage(R.string.alertSomethingWentWrong)
                            .setPositiveButton(R.string.actionRetry) { _, _ ->
                                changePassword(password)
                            }
                            .setNegativeButton(R.string.actionCancel, null)
                            .create().show()
                }
            }
        }
    }

    /**
     * Hiding in onStop keeps the overlay from still showing when the activity becomes visible
     * again.
     */
    override fun onStop() {
        super.onStop()
        // stop any progress bar.
        hideProgressBar()
    }

    /**
     * Android calls this for each key, touch or trackball event dispatched to the activity, so
     * every interaction here calls setSubject(true).
     */
    override fun onUserInteraction() {
        super.onUserInteraction()

        BaseApplication.getInstance().setSubject(true)
    }

}
