/*
 * Gates entry to the app: on creation it shows a biometric prompt when face or fingerprint unlock
 * is enabled, hiding the password form until the prompt ends with an error, and otherwise the
 * password form is used directly. Passwords entered in the form come back from
 * EnterPasswordPresenter through handlePassword, which branches on the request code stored in the
 * launching intent. The default code unlocks the app and opens NavigationActivity after a delay,
 * while the change-password code verifies the password and then starts ChangePasswordActivity for
 * a result. The companion launchers write that request code into the intent, and onActivityResult
 * finishes this screen once the child returns. A separate path, reached from the
 * create-new-library link, wipes local data, deletes remote libraries and reloads the app.
 */
package me.digi.app.screens.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.digi.app.BaseApplication
import me.digi.app.database.DatabaseHelper
import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.modules.RxSchedulers
import me.digi.app.networks.argon.ArgonError
import me.digi.app.networks.argon.ArgonRequestException
import me.digi.app.networks.argon.usermanager.Library
import me.digi.app.remote_access.MainRemoteDataSourceImpl
import me.digi.app.screens.BaseActivity
import me.digi.app.screens.DefaultProgressBarManager
import me.digi.app.screens.NavigationActivity
import me.digi.app.state.OnboardingState
import me.digi.app.util.DisplayUtils
import me.digi.app3.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Unlocks the app with the account password or, when enabled, with biometrics.
 */
class LoginActivity : BaseActivity(), OnboardingScreen, EnterPasswordListener {
    /**
     * Assigned in onCreate; handlePassword, checkPassword, unlockLibrary and
     * invalidPasswordDetected all call into it, so none of them may run before onCreate has built
     * it.
     */
    private lateinit var passwordPresenter: EnterPasswordPresenter

    override fun handlePassword(password: String) {
        // Only two request codes act on the password; CODE_CONFIRM_NEW_PASSWORD,
        // CODE_ONBOARDING_CONNECT_TO_EXISTING_LIBRARY and any other value fall into the empty
        // branch, so the entered password is ignored.
        when (requestCode()) {
            CODE_DEFAULT -> {
                unlockLibrary(password)
            }
            CODE_CONFIRM_PASSWORD_BEFORE_CHANGING -> {
                checkPassword(password)
            }
            else -> { }
        }
    }

    /**
     * Filled by the component inject call in onCreate; only deleteDataAndStartOver reads it, to
     * list the stored accounts.
     */
    @Inject
    lateinit var databaseHelper: DatabaseHelper

    /**
     * Runs from the confirmation dialog on the create-new-library link. It records an analytics
     * event keyed by the stored device id, fires one remote library deletion per stored account,
     * then in a coroutine clears app data and cache, waits 500 ms and reloads the app. The remote
     * deletions are not awaited, so the reload can start before they finish.
     */
    fun deleteDataAndStartOver() {
        val deviceID = getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE).getString("DeviceId", "")
        val mixPanelProps = JSONObject()
        // A JSONException here is swallowed without logging, so the event is sent without a
        // distinct id.
        try {
            mixPanelProps.put("distinctid", deviceID)
        } catch (e: JSONException) {
        }
        // Registered as super properties on the analytics instance, so they are attached to the
        // event tracked below and to later events from the same instance.
        val superPropsJson = JSONObject()
        try {
            superPropsJson.put("App Release", "5.1.1")
            superPropsJson.put("App Build Number", 2L)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val mixPanelInstance = BaseApplication.getInstance().mixPanel
        mixPanelInstance.registerSuperProperties(superPropsJson)
        mixPanelInstance.track("delete-user-started", mixPanelProps)

        // The application context is used for the data source and the coroutine because both can
        // outlive this activity once the reload starts.
        val context = applicationContext
        val mRemote = MainRemoteDataSourceImpl(context)
        val accounts = databaseHelper.accountHelper.all()
        if (accounts.isNotEmpty()) {
            for (account in accounts) {
                // Each call subscribes separately on the io scheduler and logs its outcome on the
                // main thread; the returned Disposable is not stored.
                mRemote.deleteLibrary().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { Timber.i("Library deleted") }
                        .subscribe({
                            Timber.i("Library deleted")
                        }) { t: Throwable -> Timber.e("Failed to delete library: " + t.message) }
            }
        }

        // GlobalScope.launch runs on the default dispatcher, off the main thread; the 500 ms delay
        // separates clearing data and cache from the reload.
        GlobalScope.launch {
            BaseApplication.getInstance().clearData(context)
            BaseApplication.getInstance().deleteCache(context)
            delay(500)
            BaseApplication.getInstance().triggerAppReload(context)
        }
    }

    @Inject internal lateinit var rxSchedulers: RxSchedulers

    /**
     * Reads the code that basicIntent wrote; intents from launchLockedScreen carry no such extra,
     * so they resolve to CODE_DEFAULT, which is -1.
     */
    private fun requestCode() = intent?.getIntExtra(KEY_REQUEST_CODE, CODE_DEFAULT) ?: CODE_DEFAULT

    /**
     * Called from the biometric success callbacks and checks no password. It shows the progress
     * bar, waits 2000 ms, then resets the last-logged-in date and opens NavigationActivity.
     */
    private fun unlockAppWithBiometrics() {
        showProgressBar()

        val timeInMillisForFakeProcessing: Long = 2000
        // Handler() binds to the looper of the calling thread, here the main thread because the
        // biometric callbacks run on the main executor, so the delayed block can touch views.
        Handler().postDelayed({
            hideProgressBar()
            appUser.resetUserLastLoggedInDate()

            // start up the navigation activity
            startActivity(NavigationActivity.defaultIntent(this, true))
        }, timeInMillisForFakeProcessing)
    }

    /**
     * The password check runs synchronously before any delay. On a wrong password the bar is
     * hidden at once, the presenter is told and an alert is shown; on a correct one the 2000 ms
     * delay passes before navigation.
     */
    private fun unlockLibrary(password: String) {
        showProgressBar()

        val timeInMillisForFakeProcessing: Long = 2000 // 2 seconds
        if (appUser.appUnlocked(password)) {
            Handler().postDelayed({
                hideProgressBar()
                appUser.resetUserLastLoggedInDate()

                // start up the navigation activity
                startActivity(NavigationActivity.defaultIntent(this, true))
            }, timeInMillisForFakeProcessing)

        } else {
            hideProgressBar()
            passwordPresenter.onInvalidPasswordEntered()
            showIncorrectPasswordShouldConfirmCurrentPrompt()
        }
    }

    /**
     * Used for the confirm-before-change flow: a correct password starts ChangePasswordActivity
     * for a result, and its return reaches onActivityResult, which finishes this screen.
     */
    private fun checkPassword(password: String) {
        if (appUser.appUnlocked(password)) {
            ChangePasswordActivity.startForResult(this)
        }
        else {
            hideProgressBar()
            passwordPresenter.onInvalidPasswordEntered()
            showIncorrectPasswordShouldConfirmCurrentPrompt()
        }
    }

    /**
     * Part of EnterPasswordListener; it only forwards the notice back to the presenter.
     */
    override fun invalidPasswordDetected() {
        passwordPresenter.onInvalidPasswordEntered()
    }

    /**
     * Used by both the unlock and the confirm-before-change failure paths, so both show the same
     * title and message.
     */
    private fun showIncorrectPasswordShouldConfirmCurrentPrompt() {
        AlertDialog.Builder(this)
                .setTitle(R.string.alertIncorrect)
                .setMessage(R.string.alertFirstConfirmPassword)
                .setPositiveButton(R.string.actionGotIt, null)
                .create()
                .show()
    }

    /**
     * Called when inner sub-activity finishes
     *
     * @param requestCode The integer request code originally supplied to
     * startActivityForResult(), allowing you to identify who this
     * result came from.
     * @param resultCode The integer result code returned by the child activity
     * through its setResult().
     * @param data An Intent, which can return result data to the caller
     * (various data can be attached to Intent "extras").
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a cancelled result for CODE_SET_PASSWORD is passed on to the caller. Any result at
        // all finishes this screen.
        if (requestCode == ChangePasswordActivity.CODE_SET_PASSWORD && resultCode == RESULT_CANCELED) {
            setResult(resultCode)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        // Fills the @Inject fields of this class, databaseHelper and rxSchedulers.
        BaseApplication.component(this).inject(this)

        // Face unlock is checked first and fingerprint only when it is off; both branches build
        // the same prompt, so enabling either one gives the same behaviour.
        val faceIDEnabled = appUser.isFaceIDEnabled
        if (faceIDEnabled) {
            val loginLayout = findViewById<View>(R.id.enterPasswordLayout)
            // The form stays hidden while the prompt is up; in this branch only the error callback
            // shows it again.
            loginLayout.visibility = View.GONE

            // login via BiometricPrompt
            val executor = ContextCompat.getMainExecutor(this)
            // Callbacks run on the main executor, so they may change view visibility and start the
            // delayed navigation directly.
            val biometricPrompt: BiometricPrompt = BiometricPrompt(this, executor,
                    object : BiometricPrompt.AuthenticationCallback() {
                // Pressing the negative button is also reported through this callback, so choosing
                // the account password lands here and reveals the form.
                override fun onAuthenticationError(
                        errorCode: Int,
                        errString: CharSequence
                ) {
                    super.onAuthenticationError(errorCode, errString)

                    // fall back to the password form whenever the prompt ends with an error
                    loginLayout.visibility = View.VISIBLE
                }

                override fun onAuthenticationSucceeded(
                        result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)
                    unlockAppWithBiometrics()

                }

                // Only delegates to super; a single rejected attempt changes nothing on this
                // screen.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                }
            })

            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Biometric login for my app")
                    .setSubtitle("Log in using your biometric credential")
                    .setNegativeButtonText("Use account password")
                    .build()
            biometricPrompt.authenticate(promptInfo)

        } else {
            // Reuses the name faceIDEnabled but holds the fingerprint flag, shadowing the outer
            // value inside this branch.
            val faceIDEnabled = appUser.isFingerprintEnabled
            if (faceIDEnabled) {
                val loginLayout = findViewById<View>(R.id.enterPasswordLayout)
                loginLayout.visibility = View.GONE

                // login via BiometricPrompt
                val executor = ContextCompat.getMainExecutor(this)
                val biometricPrompt: BiometricPrompt = BiometricPrompt(this, executor,
                        object : BiometricPrompt.AuthenticationCallback() {
                            override fun onAuthenticationError(
                                    errorCode: Int,
                                    errString: CharSequence
                            ) {
                                super.onAuthenticationError(errorCode, errString)

                                // fall back to the password form whenever the prompt ends with an error
                                loginLayout.visibility = View.VISIBLE
                            }

                            override fun onAuthenticationSucceeded(
                                    result: BiometricPrompt.AuthenticationResult
                            ) {
                                super.onAuthenticationSucceeded(result)
                                unlockAppWithBiometrics()

                            }

                            override fun onAuthenticationFailed() {
                                super.onAuthenticationFailed()
                            }
                        })

                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Biometric login for my app")
                        .setSubtitle("Log in using your biometric credential")
                        .setNegativeButtonText("Use account password")
                        .build()
                biometricPrompt.authenticate(promptInfo)

            }
        }



        // Built after the prompt is started, with this activity's lifecycle and the password input
        // views.
        passwordPresenter = EnterPasswordPresenter(this,
                findViewById(R.id.password_input_layout),
                findViewById(R.id.password_input_edittext),
                lifecycle)

        // A throttled click opens a confirmation dialog; only its positive button runs
        // deleteDataAndStartOver, and the negative button just dismisses it.
        findViewById<TextView>(R.id.create_new_library).setOnClickListenerWithThrottle {

            AlertDialog.Builder(this)
                    .setMessage("Delete your downloaded data and start over?")
                    .setPositiveButton("Delete") { dialog, id ->
                        deleteDataAndStartOver()
                    }
                    .setNegativeButton("Cancel") { dialog, id ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
        }

        setProgressBarManager(DefaultProgressBarManager(
                findViewById(R.id.progress_bar),
                findViewById(R.id.dim_screen),
                findViewById(R.id.progress_bar_message)))

        // Passes FADE_IN_DELAY, 700, as the delay; this runs even when the password form is hidden
        // behind a biometric prompt.
        DisplayUtils.showKeyboard(findViewById(R.id.password_input_edittext), FADE_IN_DELAY)

        // Returning false lets the editor's default Done handling continue after the presenter has
        // been told.
        findViewById<TextInputEditText>(R.id.password_input_edittext).setOnEditorActionListener {
            _, actionId, _ ->
            if ((actionId == EditorInfo.IME_ACTION_DONE)) {
                passwordPresenter.onPasswordEntered()
            }
            false
        }
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * RESULT_CANCELED.
     */
    override fun onBackPressed() {
        // pass the result back to the caller
        setResult(RESULT_CANCELED)
        when (requestCode()) {
            CODE_ONBOARDING_CONNECT_TO_EXISTING_LIBRARY -> { }
            else -> { }
        }
        super.onBackPressed()
    }

    /**
     * Sticky delivery means an exception posted before this screen registered still arrives;
     * removing it first stops it from being delivered again to later sticky subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    override fun onEventMainThread(exception: ArgonRequestException) {
        eventBus.removeStickyEvent(exception)
        // An INVALID_PASSWORD error is dropped once the saved onboarding state is FINISHED; every
        // other case goes to the base handler.
        when (exception.code) {
            /**
             * password cannot be validated against Argon platform
             */
            ArgonError.INVALID_PASSWORD -> {
                val savedState = OnboardingState.currentState(this)
                if (savedState == OnboardingState.FINISHED) {
                    return
                } else {
                    super.onEventMainThread(exception)
                }
            }
            else -> {
                super.onEventMainThread(exception)
            }
        }
    }

    /**
     * Each request code serves both as the startActivityForResult code and as the KEY_REQUEST_CODE
     * extra that requestCode() reads back.
     */
    companion object {

        private const val CODE_CONFIRM_PASSWORD_BEFORE_CHANGING = 101
        private const val CODE_CONFIRM_NEW_PASSWORD = 103
        private const val CODE_ONBOARDING_CONNECT_TO_EXISTING_LIBRARY = 105

        private const val CODE_DEFAULT = -1
        private const val FADE_IN_DELAY: Int = 700

        private const val KEY_LIBRARY = "KEY_LIBRARY"
        private const val KEY_REQUEST_CODE = "KEY_REQUEST_CODE"

        /**
         * Basic intent to launch activity to unlock app for e.g. biometric login
         */
        @JvmStatic
        fun launchLockedScreen(context: Context) {
            // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK empties the
            // task so back from this screen cannot reach earlier screens. No request code is
            // added, so it behaves as CODE_DEFAULT.
            context.startActivity(Intent(context, LoginActivity::class.java).apply {
                // clear activity stack
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }

        fun launchChangePassword(activity: Activity) {
            activity.startActivityForResult(
                    basicIntent(activity, requestCode = CODE_CONFIRM_PASSWORD_BEFORE_CHANGING),
                    CODE_CONFIRM_PASSWORD_BEFORE_CHANGING)
        }

        /**
         * The same value, 103, is passed as the extra and as the result code the caller will see.
         */
        fun launchConfirmPassword(activity: Activity) {
            activity.startActivityForResult(
                    basicIntent(activity, requestCode = CODE_CONFIRM_NEW_PASSWORD),
                    CODE_CONFIRM_NEW_PASSWORD)
        }

        @JvmStatic
        fun launchConnectToLibrary(
                activity: FragmentActivity,
                library: Library?
        ) {
            // Throws IllegalArgumentException for a null library before any intent is built; the
            // cast to Serializable below throws if Library does not implement it.
            require(library != null) { "failed to launch ${this::class.simpleName}: library null!" }

            activity.startActivityForResult(
                    basicIntent(activity, requestCode = CODE_ONBOARDING_CONNECT_TO_EXISTING_LIBRARY)
                            .putExtra(KEY_LIBRARY, library as Serializable),
                    CODE_ONBOARDING_CONNECT_TO_EXISTING_LIBRARY)
        }

        /**
         * Shared by the result-returning launchers; the stored code is what handlePassword
         * branches on.
         */
        private fun basicIntent(context: Context, requestCode: Int) =
                Intent(context, LoginActivity::class.java).apply {
                    putExtra(KEY_REQUEST_CODE, requestCode)
                }
    }
}
