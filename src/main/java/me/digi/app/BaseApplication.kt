package me.digi.app

import android.app.Application
import android.content.Context
import com.evernote.android.job.JobManager
import com.mixpanel.android.mpmetrics.MixpanelAPI
import me.digi.app.background.DigiJobCreator
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.DigiMeOpenHelper
import me.digi.app.database.entity.DaoMaster
import me.digi.app.logger.ReleaseTree
import me.digi.app.modules.ConnectingServicesRepository
import me.digi.app.modules.ServicesRepository
import me.digi.app.notifications.createChannels
import me.digi.app.screens.NavigationActivity
import me.digi.app.state.AppUser
import me.digi.app.state.SharedPrefs
import me.digi.app3.R
import org.greenrobot.eventbus.EventBus
import rx.subjects.BehaviorSubject
import timber.log.Timber
import java.io.File
import javax.inject.Inject

/**
 * The application: builds the Dagger graph, opens the database and sets up the background jobs,
 * notification channels, lifecycle trackers and logging that nothing else creates.
 */
open class BaseApplication : Application() {

    @Inject
    lateinit var servicesRepo: ServicesRepository

    @Inject
    lateinit var connectingServicesRepo: ConnectingServicesRepository

    private lateinit var component: ApplicationComponent

    var databaseHelper: DatabaseHelper? = null
        private set

    /** A bus of its own for the onboarding screens, apart from the default one. */
    val eventBusOnCreate: EventBus = EventBus.builder().build()

    /** Each user interaction is pushed here. */
    private val userInteraction = BehaviorSubject.create<Boolean>()

    @get:JvmName("mixPanel")
    val mixPanel: MixpanelAPI by lazy { MixpanelAPI.getInstance(this, getString(R.string.mixpanelToken)) }

    val versionName: String
        get() = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(ReleaseTree())
        // A cold start: BaseActivity asks for the password once more if one is set.
        SharedPrefs.get(this).edit().putBoolean("APP_LAUNCH", SharedPrefs.get(this).getBoolean(AppUser.PASSWORD_SET, false)).apply()
        openDatabase()
        component = DaggerApplicationComponent.builder().application(this).build()
        component.inject(this)
        JobManager.create(this).addJobCreator(DigiJobCreator())
        createChannels(this)
        registerActivityLifecycleCallbacks(AppLifecycleTracker())
        registerActivityLifecycleCallbacks(AppStateTracker())
    }

    fun component(): ApplicationComponent = component

    fun getMixPanel(): MixpanelAPI = mixPanel

    fun setSubject(interacted: Boolean) = userInteraction.onNext(interacted)

    private fun openDatabase() {
        val db = DigiMeOpenHelper(this, DATABASE_NAME).writableDb
        databaseHelper = DatabaseHelper(DaoMaster(db).newSession())
    }

    /** Closes and deletes the database, then opens a new empty one. */
    fun removeDb() {
        databaseHelper?.daoSession?.database?.close()
        deleteDatabase(DATABASE_NAME)
        openDatabase()
    }

    /** Wipes what the app stored: the database, every preference file and the private files. */
    fun clearData(context: Context) {
        removeDb()
        File(context.applicationInfo.dataDir, "shared_prefs").list()?.forEach {
            val name = it.removeSuffix(".xml")
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
            context.deleteSharedPreferences(name)
        }
        context.filesDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun deleteCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Starts the app again from its launcher, in a new task. */
    fun triggerAppReload(context: Context) {
        context.startActivity(NavigationActivity.defaultIntent(context, true))
    }

    companion object {
        private const val DATABASE_NAME = "library-db"

        @get:JvmName("instance")
        lateinit var instance: BaseApplication
            private set

        @JvmStatic
        fun getInstance(): BaseApplication = instance

        @JvmStatic
        fun context(): Context = instance

        @JvmStatic
        fun getEventBus(): EventBus = EventBus.getDefault()

        @JvmStatic
        fun component(context: Context?): ApplicationComponent =
            ((context?.applicationContext as? BaseApplication) ?: instance).component
    }
}
