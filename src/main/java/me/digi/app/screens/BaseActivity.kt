/*
 * Base class for the app's activities: it injects shared services, sends the user to login or
 * onboarding when needed, and ties Rx subscription groups, EventBus registration and a
 * connectivity receiver to matching lifecycle stages. onCreate runs the login check, onStart runs
 * the onboarding check and registers the receiver, and onResume registers on the bus. onPause,
 * onStop and onDestroy undo the resume, start and create stages in turn. Sticky bus events carry
 * request failures and service state updates to whichever activity is resumed. Progress calls go
 * to a replaceable delegate.
 */
package me.digi.app.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import me.digi.app.BaseApplication
import me.digi.app.ViewContainer
import me.digi.app.database.entity.Account
import me.digi.app.modules.ConnectingServicesRepository
import me.digi.app.modules.ServicesRepository
import me.digi.app.networks.argon.ArgonError
import me.digi.app.networks.argon.ArgonRequestException
import me.digi.app.networks.argon.usermanager.ArgonService
import me.digi.app.screens.login.ConnectServiceContract
import me.digi.app.screens.login.LoginActivity
import me.digi.app.screens.login.OnboardingScreen
import me.digi.app.screens.login.ServiceStateUpdateEvent
import me.digi.app.screens.login.State
import me.digi.app.screens.onboarding.OnboardingActivity
import me.digi.app.state.AppUser
import me.digi.app.state.OnboardingState
import me.digi.app.state.SharedPrefs
import me.digi.app.state.SpotlightManager
import me.digi.app.util.NetworkStatus
import me.digi.app.util.StringUtils
import me.digi.app.util.rx.RxUtils
import me.digi.app3.R
import me.digi.sdk.interapp.AppCommunicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.HttpException
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

/**
 * Progress calls are forwarded to a delegate. Subclasses can change the login and onboarding
 * gating by overriding the open checks.
 */
abstract class BaseActivity : AppCompatActivity(),
        ProgressBarManager,
        DialogManager {

    /**
     * Set only in onCreate after the login check, so an activity that finishes early for login
     * never sets it. The same bus is registered in onResume and unregistered in onPause.
     */
    protected lateinit var eventBus: EventBus

    @Inject
    lateinit var servicesRepository: ServicesRepository

    @Inject
    lateinit var appUser: AppUser

    @Inject
    lateinit var connectingServicesRepo: ConnectingServicesRepository

    @Inject
    lateinit var viewContainer: ViewContainer

    @Inject
    lateinit var argonService: ArgonService

    /**
     * Keeps the last re-auth dialog so showAccountReAuthConfirmationDialog can skip making a
     * second one while this one is still on screen.
     */
    var accountReAuthDialog: AlertDialog? = null

    /**
     * Subscription groups are paired with lifecycle stages: create with destroy, start with stop,
     * and resume with pause.
     */
    protected var subscriptionsOnCreate: CompositeSubscription? = null
    protected var subscriptionsOnStart: CompositeSubscription? = null

    /**
     * Readable from outside, but only this class and its subclasses replace it.
     */
    var subscriptionsOnResume: CompositeSubscription? = null
        protected set

    private lateinit var progressBarManager: ProgressBarManager

    private var configFile: ConfigFile? = null

    private var isTablet: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before the login check, because doesUserNeedToLogin reads the
        // injected appUser.
        BaseApplication.component(this).inject(this)

        // When login is needed, the launch flag is cleared, the locked login screen opens and this
        // activity finishes. Nothing below is set up: not the bus, the subscriptions or the
        // progress manager.
        if (doesUserNeedToLogin()) {
            SharedPrefs.get(this).edit().putBoolean("APP_LAUNCH", false).apply()
            LoginActivity.launchLockedScreen(this)
            finish()
            return
        }

        eventBus = BaseApplication.getEventBus()

        isTablet = resources.getBoolean(R.bool.is_tablet)
        // Each group goes through this RxUtils helper when its stage begins and through
        // cleanSubscriptionsIfNotNull when its stage ends.
        subscriptionsOnCreate = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptionsOnCreate)

        // Starts with an empty manager so progress calls have a target before a subclass supplies
        // one through setProgressBarManager.
        progressBarManager = EmptyProgressBarManager()

        // Checks the connection only once, at creation; later changes are shown by
        // NetworkStateReceiver while the activity is started.
        checkInternetConnection()
    }

    open fun doesUserNeedToLogin() = appUser.doesUserNeedToLogin(this)

    private fun openNewTabWindow(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val extras = Bundle()
        extras.putBoolean("new_window", true) //sets new window
        intent.putExtras(extras)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Nothing on the device can open this URL, so nothing is opened.
        }
    }

    /**
     * Limited to activities that also implement ResultViewActions. It stores a contract built from
     * the activity, and onEventMainThread(ServiceStateUpdateEvent) passes every update to it. The
     * contract stays null unless a subclass calls this.
     */
    protected fun <T> T.setUpConnectServiceContract() where T : Activity, T : ConnectServiceContract.ResultViewActions {
        connectServiceContract = ConnectServiceContract(this)
    }

    private var connectServiceContract: ConnectServiceContract<*>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result also goes to the SDK's shared AppCommunicator; the !! throws if
        // getSharedInstance returns null.
        AppCommunicator.getSharedInstance(this)!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * True while onboarding is unfinished, except in screens marked OnboardingScreen, so the
     * onboarding flow is not sent back into itself.
     */
    open fun shouldStartOnboarding(): Boolean {
        return (OnboardingState.currentState(this) != OnboardingState.FINISHED
                && this !is OnboardingScreen)
    }

    fun setLayoutView(@LayoutRes layoutResId: Int) {
        val layoutInflater = LayoutInflater.from(this)
        // Inflates into the container that the injected ViewContainer returns for this activity,
        // rather than setting the content view directly.
        layoutInflater.inflate(layoutResId, viewContainer.forActivity(this))
    }

    override fun onStart() {
        super.onStart()

        // Returning here skips the start subscription group and the receiver registration. onStop
        // still runs and finds an empty receiver set.
        if (shouldStartOnboarding()) {
            OnboardingActivity.navigate(this)
            return
        }

        subscriptionsOnStart = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptionsOnStart)

        // A new receiver is registered on each start and recorded in broadcastReceivers, so onStop
        // unregisters exactly the ones registered.
        NetworkStateReceiver().let {
            registerReceiver(it, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            broadcastReceivers.add(it)
        }
    }

    override fun onResume() {
        super.onResume()

        subscriptionsOnResume = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptionsOnResume)

        Timber.d("EventBus registered")
        // Registration happens on resume, so sticky events posted while paused, such as
        // ArgonRequestException and ServiceStateUpdateEvent, are delivered now.
        eventBus.register(this)

        // Sent only once this activity is registered on the bus.
        EventUtils.sendRebindSubscriptionsEvent()
    }

    override fun onPause() {
        super.onPause()

        Timber.d("EventBus unregistered")
        eventBus.unregister(this)

        // Let spotlight manager clears spotlight event queue because activity is on
        // paused state
        SpotlightManager.get().flush()

        // The resume group is cleared after the bus has stopped delivering events to this
        // activity.
        RxUtils.cleanSubscriptionsIfNotNull(subscriptionsOnResume)
    }

    override fun onStop() {
        super.onStop()

        RxUtils.cleanSubscriptionsIfNotNull(subscriptionsOnStart)
        // Unregisters every receiver added in onStart. The set is then emptied so the next onStop
        // does not unregister a receiver twice, which would throw.
        broadcastReceivers.forEach {
            unregisterReceiver(it)
        }
        broadcastReceivers.clear()
    }

    override fun onDestroy() {
        super.onDestroy()

        RxUtils.cleanSubscriptionsIfNotNull(subscriptionsOnCreate)
    }

    fun setProgressBarManager(progressBarManager: ProgressBarManager?) {
        // A null argument restores the empty manager, so progressBarManager is never null once
        // onCreate has set it.
        this.progressBarManager = progressBarManager ?: EmptyProgressBarManager()
    }

    override fun showProgressBar() {
        progressBarManager.showProgressBar()
    }

    override fun showProgressBar(messageResId: Int) {
        progressBarManager.showProgressBar(messageResId)
    }

    override fun hideProgressBar() {
        progressBarManager.hideProgressBar()
    }

    override fun isShowingProgressBarWith(message: String): Boolean {
        return progressBarManager.isShowingProgressBarWith(message)
    }

    override fun isShowingProgressBar(): Boolean {
        return progressBarManager.isShowingProgressBar()
    }

    private fun checkAppVersionIfNecessary() {
        if (!NetworkStatus.isConnected(this))
            return

        val MILLS_DAY = TimeUnit.DAYS.toMillis(1)
        val today = System.currentTimeMillis()
        val lastCheckedTime = AppUser.getVersionCheckedAndEnabledDate(this)

        if (today - lastCheckedTime > MILLS_DAY) {
            argonService.checkAppVersion()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                                   val enabled = it.enabled
                                   if (enabled!!) {
                                       AppUser.setVersionCheckedAndEnabledDate(this)
                                       if (!StringUtils.isEmpty(it.message)) {
                                           showAdvisoryWarningDialog(this, it.message!!)
                                       }
                                   } else {
                                       val message: String
                                       message = if (!StringUtils.isEmpty(it.message)) {
                                           it.message!!
                                       } else {
                                           getString(R.string.alertUnsupportedVersion)
                                       }
                                       showAppNotSupportedDialog(this, message)
                                   }
                               },
                               {
                                   Timber.e(it, "Checking App Version failed: %s", it.message)
                                   if (it is HttpException) {
                                       if (it.code() == 404) {
                                           val message = getString(R.string.alertUnsupportedVersion)
                                           showAppNotSupportedDialog(this, message)
                                       }
                                   }
                               })
        }
    }

    private fun showAppNotSupportedDialog(activity: BaseActivity, message: String) {
        AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.actionInstallFromPlayStore) { _, _ -> activity.goToPlayStorePage() }
                .setCancelable(false).create().show()
    }

    private fun showAdvisoryWarningDialog(activity: BaseActivity, message: String) {
        AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.actionGotIt) { _, _ -> }
                .create().show()
    }

    private fun configFileIsEmpty(configFile: ConfigFile?) =
            (isFieldEmpty(configFile?.actionButtonText) && isFieldEmpty(configFile?.titleText) &&
                    isFieldEmpty(configFile?.dismissButtonText) &&
                    isFieldEmpty(configFile?.bodyText))

    private fun isFieldEmpty(field: String?): Boolean {
        return (field.isNullOrEmpty() ||
                HtmlCompat.fromHtml(field, HtmlCompat.FROM_HTML_MODE_LEGACY).isNullOrEmpty())
    }

    private fun isJsonValid(json: String): Boolean {
        return (json.startsWith("{") &&
                json.endsWith("}"))
    }

    /**
     * Lets DialogManager users get this activity as a plain Activity.
     */
    override fun activity(): Activity = this

    private fun goToPlayStorePage() {
        val appPackageName = this.packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    /**
     * No thread mode is set, so this is delivered on the posting thread despite its name. The
     * subscription joins the start group and is cleared in onStop; it is dropped if that group is
     * null.
     */
    @Subscribe
    fun onEventMainThread(newSubscriptionEvent: EventUtils.NewSubscriptionEvent) {
        subscriptionsOnStart?.add(newSubscriptionEvent.subscription)
    }

    private fun checkInternetConnection() {
        if (!NetworkStatus.isConnected(this)) {
            NetworkStatus.addNoInternetConnectionBanner(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: ArgonRequestException) {
        // Sticky events stay on the bus until removed, so removing it first handles it once rather
        // than again at every later registration. The progress bar is always hidden, and only
        // INVALID_PASSWORD leads on to the confirm dialog.
        eventBus.removeStickyEvent(event)
        hideProgressBar()
        if (event.code == ArgonError.INVALID_PASSWORD) {
            invalidPasswordDetected()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Pair<Account.Flag, Account>) {
        // Only REAUTH_REQUIRED acts; every other flag is ignored.
        when (event.first) {
            Account.Flag.REAUTH_REQUIRED -> showAccountReAuthConfirmationDialog(event.second)
            else -> {
            }
        }
    }

    fun showAccountReAuthConfirmationDialog(account: Account) {
        // Nothing is shown without vault data or while a re-auth dialog is visible, so repeated
        // flag events give a single dialog.
        appUser.vaultData() ?: return
        if (accountReAuthDialog?.isShowing == true) return

        val providerId = account.credentials.providerId
        val type = account.serviceType
        // The label is looked up from the service type and provider id, and the message names it
        // together with the account's actor label.
        val label = servicesRepository.label(this, type, providerId)
        val alertDialog = AlertDialog.Builder(this)
                .setTitle(R.string.actionRenewConection)
                .setMessage(getString(R.string.alertReauth, label, account.actor.label()))
                .setPositiveButton(R.string.actionLogIn, { _, _ -> })
                .create()
        alertDialog.show()
        accountReAuthDialog = alertDialog
    }

    private fun postUnhandledImportException(exception: Exception) {
        eventBus.postSticky(UnhandledImportException(exception))
    }

    /**
     * Asks the user to confirm the password again, sending them to the confirm password screen
     */
    @CallSuper
    open fun invalidPasswordDetected() {
        // Not cancelable, so the only way out is the button, which opens the confirm password
        // screen and finishes this activity. Overrides must call super.
        val alertDialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.alertPasswordUpdatedMessage))
                .setPositiveButton(R.string.actionConfirmPassword) { _, _ ->
                    LoginActivity.launchConfirmPassword(this@BaseActivity)
                    finish()
                }
                .setCancelable(false)
                .create()
        alertDialog.show()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: ServiceStateUpdateEvent) {
        // Removed first so the update is not delivered again on a later registration. The
        // contract, if set, handles it before the connecting repository changes.
        eventBus.removeStickyEvent(event)
        connectServiceContract?.handle(event)
        val service = event.service
        // A service still in CONNECTING stays in the repository; any other state removes it.
        if (service.state != State.CONNECTING) {
            connectingServicesRepo.remove(service)
        }
    }

    fun isTablet() = isTablet

    fun isPhone() = !isTablet

    protected fun hideNavigation() {
        // Hides the status and navigation bars in sticky immersive mode. The layout flags keep
        // content laid out as if the bars were hidden, so it does not shift when they reappear.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every key, touch or trackball interaction passes true to the application's setSubject.
        BaseApplication.getInstance().setSubject(true)
    }

    /**
     * Receivers currently registered by this activity: filled in onStart and emptied in onStop.
     */
    private val broadcastReceivers = HashSet<BroadcastReceiver>()

    /**
     * Inner, so it can reach this activity's banner and its restore hook.
     */
    inner class NetworkStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // When connected, the subclass hook runs and the banner is hidden. Otherwise the
            // banner is shown. The banner is this activity's, whichever context delivers.
            if (NetworkStatus.isConnected(context)) {
                onRestoreNetworkConnection()
                NetworkStatus.noInternetConnectionBannerVisibility(this@BaseActivity, View.GONE)
            } else {
                NetworkStatus.noInternetConnectionBannerVisibility(this@BaseActivity, View.VISIBLE)
            }
        }
    }

    /**
     * Empty hook for subclasses. NetworkStateReceiver calls it on every connectivity broadcast
     * that finds the network connected, not only when the network comes back.
     */
    open fun onRestoreNetworkConnection() {
    }

    /**
     * Wraps an exception in its own type so it can be posted on the event bus.
     */
    class UnhandledImportException(val exception: Exception)

}
