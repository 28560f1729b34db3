/*
 * Runs the background import for a data source as an Android started service. A caller first
 * stores the activity, service details, flags and tile in static fields through startSyncProcess
 * and then starts the service. onStartCommand uses those fields to pick one of four flows: first
 * authorization of a new user, adding a source for a known user, re-authorizing one account, or a
 * plain resync of stored accounts. Each flow is an Rx chain that calls the remote data source on
 * the IO scheduler and handles results on the main thread. Along the way it saves accounts,
 * rebuilds account tiles in one database transaction, parses each delivered file into the database
 * and records analytics events. The chains end through onSyncComplete, handleSyncError or
 * onAddServiceFailed, each of which calls stopSelf, and onDestroy then clears the tracked
 * subscriptions unless an onboarding is still marked in progress.
 */
package me.digi.app.sync;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import hirondelle.date4j.DateTime;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import javax.inject.Inject;

import me.digi.app.BaseApplication;
import me.digi.app.Entry;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.Enums;
import me.digi.app.database.TileHelper;
import me.digi.app.database.entity.Tile;
import me.digi.app.jfs.JFSAccountStorage;
import me.digi.app.jfs.JFSEntity;
import me.digi.app.remote_access.MainRemoteDataSourceImpl;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.state.AppUser;
import me.digi.app.state.NotificationUtils;
import me.digi.app.state.SyncState;
import me.digi.app.util.TilesUtil;
import me.digi.app.util.rx.CompositeSubscriptionTracker;
import me.digi.app.util.rx.RxUtils;
import me.digi.app3.R;
import me.digi.jfsmodels.JFSAccount;
import me.digi.sdk.entities.response.Account;

import org.greenrobot.greendao.database.Database;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class JFSSyncService extends BaseSyncService {

    /**
     * Every remote call below goes through this: authorize, add, re-authorize, account listing and
     * session file delivery. It is injected in onCreate, so it is null until that call returns.
     */
    @Inject
    MainRemoteDataSourceImpl mainRemoteDataSourceImpl;

    /**
     * Supplies the account and tile helpers and the raw database used for the tile transaction. It
     * is also passed to the parsing and error handlers in DatabaseSyncService.
     */
    @Inject
    DatabaseHelper databaseHelper;

    /**
     * Holds the authorized service count that authorizeAndDataRead compares with its account list.
     * updateAuthorizedServices is called on it after each successful add or authorization.
     */
    @Inject
    AppUser appUser;

    /**
     * Looper of the HandlerThread started in onCreate. The Rx chains in this class subscribe on
     * Schedulers.io and observe on the main thread, not on this looper. onDestroy quits it.
     */
    private volatile Looper mServiceLooper;
    /**
     * Collects the Disposable returned for the flow chosen in each onStartCommand. onDestroy hands
     * it to RxUtils for cleanup unless onboardInProgress is set.
     */
    private volatile CompositeSubscriptionTracker mainLoopSubscriptions;


    /**
     * These fields are static because startSyncProcess runs without a service instance and must
     * hand values to the instance that startService creates. They are volatile because the
     * caller's thread writes them and the service reads them in onStartCommand. Each call
     * overwrites the previous values, so a second request made before onStartCommand runs replaces
     * the first.
     */
    private static volatile String mServiceId, mServiceName, serviceGroupName;
    /**
     * Serves as the context for the remote authorization calls, and is cast to NavigationActivity
     * for navigation, tile refresh and error display. When it is null, the authorize, add and
     * re-authorize flows return null without subscribing to anything.
     */
    private static volatile Activity mActivity;
    /**
     * These boxed flags are unboxed by the if tests in onStartCommand, so passing null for either
     * one to startSyncProcess would throw there.
     */
    private static volatile Boolean authorize = false,reAuthorize = false;
    /**
     * Its account id selects the account to re-authorize. It is read only on the reAuthorize path.
     */
    private static volatile Tile tile = null;
    /**
     * Passed to authorizeAccess and addService as their sample-data argument.
     */
    private static volatile Boolean sampleData = false;
    /**
     * An instance flag, set when an authorize request with a service id begins and cleared by that
     * flow's success and failure callbacks. While it is true, onDestroy leaves the tracked
     * subscriptions undisposed.
     */
    private Boolean onboardInProgress = false;

    /**
     * All fields must be assigned before start(), since onStartCommand reads them as soon as the
     * system delivers the command. authorize takes precedence over reAuthorize, and with both
     * false a plain resync runs. reAuthTile is dereferenced only on the re-authorize path.
     */
    public static void startSyncProcess(Context context, Activity activity, String serviceName, String serviceId, String groupName, Boolean isAuthorizing, Boolean isReAuthorizing, Tile reAuthTile, Boolean isSampleData) {
        mActivity = activity;
        mServiceName = serviceName;
        mServiceId = serviceId;
        serviceGroupName = groupName;
        authorize = isAuthorizing;
        reAuthorize = isReAuthorizing;
        tile = reAuthTile;
        sampleData = isSampleData;
        // startService creates the service if it is not running. Otherwise it delivers another
        // onStartCommand to the running instance, which then reads the fields just written.
        start(context, new Intent(context, JFSSyncService.class));
    }


    /**
     * The intent carries no extras, so every input reaches the service through the static fields.
     */
    private static void start(Context context, Intent intent) {
        context.startService(intent);
    }

    /**
     * Asks the system to stop the service, which leads to onDestroy and its cleanup of
     * subscriptions, syncing accounts and the looper.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, JFSSyncService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("JFSSyncService[import-sync-main]", 1);
        thread.start();
        // The thread must be started before this call. getLooper returns null for a thread that is
        // not alive, and otherwise blocks until the thread has prepared its looper.
        mServiceLooper = thread.getLooper();
        // Passes the current field to CompositeSubscriptionTracker to obtain the tracker. On a
        // freshly created instance the field is still null at this point.
        mainLoopSubscriptions = CompositeSubscriptionTracker.getNewCompSubTrackerIfUnsubscribed(mainLoopSubscriptions);
        // Fills the three @Inject fields. The service lifecycle runs onCreate before any
        // onStartCommand, so the fields are set by the time the flows use them.
        BaseApplication.component(this).inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Records the import year at every start. The matching end call is in onSyncComplete and
        // onAddServiceFailed.
        SyncState.updateYearOfImportOnSyncStarted(getApplicationContext());
        if(authorize) {
            // An authorize request without a service id starts nothing.
            if(mServiceId != null) {
                // Set before the flow is subscribed, so a stop that arrives during onboarding
                // leaves the subscriptions alive. The flow's own callbacks clear the flag again.
                onboardInProgress = true;
                // Known users only add a source; new users go through the full authorization first
                if (getApplicationContext().getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE).getBoolean("UserExists", false)) {
                    // authorizeAndDataRead writes UserExists as true on success, so only a device
                    // without that value takes the first-authorization branch below.
                    mainLoopSubscriptions.add(addSourceAndDataRead(getApplicationContext(), mServiceName, mServiceId, sampleData));
                } else {
                    mainLoopSubscriptions.add(authorizeAndDataRead(getApplicationContext(), mServiceName, mServiceId, sampleData));
                }
            }
        }else if(reAuthorize){
            // The account id is read from the static tile inside reAuthorizeService, and only when
            // an activity is set.
            mainLoopSubscriptions.add(reAuthorizeService(getApplicationContext(), tile));
        }else{
            // A resync starts only when at least one account is stored locally.
            if (!databaseHelper.getAccountHelper().all().isEmpty()) {
                mainLoopSubscriptions.add(syncAndReadData(getApplicationContext()));
            }
        }
        // If the process is killed, the system restarts the service and redelivers this intent.
        // After a restart the static flags hold their declared default of false, so the
        // redelivered command takes the resync branch.
        return Service.START_REDELIVER_INTENT;
    }

    private Disposable syncAndReadData(Context context) {
        // The remote source emits one item per delivered file. Completion calls onSyncComplete,
        // and an error goes to handleSyncError, which also ends in onSyncComplete. The empty error
        // consumer passed to subscribe keeps RxJava from sending the error to its global handler,
        // because doOnError has already dealt with it.
        return mainRemoteDataSourceImpl.getSessionData(null,false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onSyncComplete)
                .doOnError(e -> handleSyncError(e, databaseHelper))
                .subscribe(file -> {
                            // The Entry exists only so JFSEntity can choose a type from the file
                            // name. The other arguments are empty strings, false and the current
                            // time in the default time zone.
                            Entry entry = new Entry("", file.getFileName(), "", false, DateTime.now(TimeZone.getDefault()));
                            // A type with no parse class yields null, and that file is skipped.
                            Class<?> classToParse = JFSEntity.getType(entry).getClassToParse();
                            if (classToParse != null) {
                                // Parse failures are caught per file, so one bad file neither ends
                                // the stream nor blocks the files after it.
                                try {
                                    DatabaseSyncService.Companion.parseData(file.getFileContent(), classToParse, databaseHelper, mActivity);
                                } catch(Exception error) {
                                    error.printStackTrace();
                                }
                            }
                        }
                        , e -> {
                        });
    }

    /**
     * Re-authorizes one stored account through the activity. Both success and failure call
     * onSyncComplete, and on success the account is then marked as re-authorized in the database.
     * With no activity set, nothing is subscribed and null is returned.
     */
    private Disposable reAuthorizeService(Context context, Tile reAuthTile) {
        if(mActivity != null) {
            // reAuthTile must be non-null here; its account id selects the account to re-authorize.
            return mainRemoteDataSourceImpl.reAuthorizeAccount(mActivity, null, reAuthTile.getAccountId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnError(e -> Timber.tag("JFSSyncService").e(e))
                    .subscribe(response -> {
                                // The notification and stop request come before the database
                                // update. stopSelf only requests the stop, so the next line still
                                // runs in this callback.
                                onSyncComplete();
                                // Uses the same account id that was sent with the re-authorization
                                // request.
                                DatabaseSyncService.Companion.updateAccountsSuccessfulReauth(databaseHelper, reAuthTile.getAccountId(), mActivity);
                            },
                            e -> {
                                onSyncComplete();
                            });
        }
        return null;
    }

    /**
     * Adds one more source for a user who already exists. A start event is logged at subscription
     * and addService is called. On success the method refreshes authorized services, goes home,
     * fetches all accounts, stores them, rebuilds their tiles and pulls the session files. On
     * failure it shows the error, finishes the run and logs. With no activity set it returns null
     * without subscribing.
     */
    private Disposable addSourceAndDataRead(Context context, String serviceName, String serviceId, Boolean sampleData) {
        if(mActivity != null) {
            new Gson();
            // Mode 0 equals Context.MODE_PRIVATE, so this opens the same preferences file that
            // onStartCommand reads UserExists from. Every analytics event in this flow takes
            // DeviceId from it.
            SharedPreferences preferences = context.getSharedPreferences("DigiMeXShareableSharedPreferences",0);
            return mainRemoteDataSourceImpl.addService(mActivity, serviceId, null, sampleData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(e -> {
                        // Runs once when the chain is subscribed, before addService is called, and
                        // logs the start event keyed by the stored device id.
                        String deviceId = preferences.getString("DeviceId", "");
                        JSONObject props = new JSONObject();
                        try {
                            props.put("distinctid", deviceId);
                            // service and servicegroup are each one-element lists, holding this
                            // source's name and its group.
                            ArrayList<String> service = new ArrayList<>();
                            service.add(serviceName);
                            ArrayList<String> servicegroup = new ArrayList<>();
                            servicegroup.add(serviceGroupName);
                            props.put("service", service);
                            props.put("servicegroup", servicegroup);
                        } catch (JSONException ex) {
                            Timber.tag("JFSSyncService").e(ex);
                        }
                        JSONObject superProps = new JSONObject();
                        try {
                            // Super properties are registered again before each event, so every
                            // event from this flow carries the release and build values set here.
                            superProps.put("App Release", "5.1.1");
                            superProps.put("App Build Number", 2L);
                        } catch (JSONException exception1) {
                            Timber.tag("JFSSyncService").e(exception1);
                            exception1.printStackTrace();
                        }
                        // Gets the Mixpanel client from the application. track records the named
                        // event with the props built above.
                        MixpanelAPI mixpanel = BaseApplication.getInstance().getMixPanel();
                        mixpanel.registerSuperProperties(superProps);
                        mixpanel.track("data-source-add-started", props);
                    }).doOnError(e -> {
                        // doOnError runs before the subscribe error consumer further down, so the
                        // flag is already cleared when that consumer runs. The consumer then
                        // clears it a second time.
                        onboardInProgress = false;
                        Timber.tag("JFSSyncService").e(e);
                    }).subscribe((response -> {
                                // Success clears the flag. The account and file requests started
                                // below are separate subscriptions and are not added to the
                                // tracker.
                                onboardInProgress = false;
                                // Reads the device id for the success event. The nested file error
                                // and completion handlers below reuse this value.
                                String deviceId = preferences.getString("DeviceId", "");
                                JSONObject props = new JSONObject();
                                try {
                                    props.put("distinctid", deviceId);
                                    ArrayList<String> service = new ArrayList<>();
                                    service.add(serviceName);
                                    ArrayList<String> servicegroup = new ArrayList<>();
                                    servicegroup.add(serviceGroupName);
                                    props.put("service", service);
                                    props.put("servicegroup", servicegroup);
                                } catch (JSONException ex) {
                                    Timber.tag("JFSSyncService").e(ex);
                                }
                                JSONObject superProps = new JSONObject();
                                try {
                                    superProps.put("App Release", "5.1.1");
                                    superProps.put("App Build Number", 2L);
                                } catch (JSONException exception1) {
                                    Timber.tag("JFSSyncService").e(exception1);
                                    exception1.printStackTrace();
                                }
                                MixpanelAPI mixpanel = BaseApplication.getInstance().getMixPanel();
                                mixpanel.registerSuperProperties(superProps);
                                mixpanel.track("data-source-add-success", props);
                                // Runs before navigation and before the account list is requested.
                                appUser.updateAuthorizedServices();
                                ((NavigationActivity) mActivity).goToHome();
                                // Lists every account the remote side holds, not only the one just
                                // added. Local accounts and tiles are then rebuilt from that list.
                                mainRemoteDataSourceImpl.getUserAccounts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .doOnError(e -> Timber.tag("JFSSyncService").e(e))
                                        .subscribe(accountsResponse -> {
                                                    List<Account> accounts = accountsResponse.getReadAccounts().getAccounts();
                                                    List<JFSAccount> jfsAccounts = new ArrayList<>();
                                                    JFSAccountStorage storage = new JFSAccountStorage(databaseHelper, appUser);
                                                    // An account already stored keeps its source id;
                                                    // a new one gets the id that was just added. The
                                                    // provider name is looked up from the service name
                                                    // each account reports.
                                                    for (Account account : accounts) {
                                                        JFSAccount jfsAccount = new JFSAccount();
                                                        // Both entityId and accountId take the remote
                                                        // account id.
                                                        jfsAccount.entityId = account.getId();
                                                        jfsAccount.setAccountId(account.getId());
                                                        me.digi.app.database.entity.Account stored = databaseHelper.getAccountHelper().queryById(account.getId());
                                                        jfsAccount.setSourceId(stored != null ? stored.getServiceId() : serviceId);
                                                        // getTypeByName maps the service's display name to a
                                                        // ServiceType, and its apiId becomes the provider
                                                        // name.
                                                        jfsAccount.setServiceProviderName(Enums.ServiceType.getTypeByName(account.getService().getName()).apiId);
                                                        jfsAccount.setProviderLogo(account.getService().getLogo());
                                                        // fullName and username both take the account's
                                                        // name, while accountName takes the service's name.
                                                        jfsAccount.fullName = account.getName();
                                                        jfsAccount.username = account.getName();
                                                        jfsAccount.setAccountName(account.getService().getName());
                                                        jfsAccounts.add(jfsAccount);
                                                    }
                                                    // Saving begins only after the whole list has been
                                                    // mapped. If mapping any account throws, no account
                                                    // is saved, and the exception reaches the error
                                                    // consumer of this subscription.
                                                    for (JFSAccount saveAccount : jfsAccounts) {
                                                        storage.save(saveAccount);
                                                    }
                                                    // Reads all stored accounts after saving, so tiles
                                                    // cover both the accounts just saved and any that
                                                    // were already stored.
                                                    List<me.digi.app.database.entity.Account> dbAccounts = databaseHelper.getAccountHelper().all();
                                                    Database database = databaseHelper.database();
                                                    // One transaction wraps every tile write so they
                                                    // commit together. The writes commit at
                                                    // endTransaction only because
                                                    // setTransactionSuccessful was called first; without
                                                    // it they would roll back.
                                                    database.beginTransaction();
                                                    for (me.digi.app.database.entity.Account dbAccount : dbAccounts) {
                                                        TileHelper tileHelper = databaseHelper.getTileHelper();
                                                        // An account that already has a tile gets it updated
                                                        // in place; otherwise a new tile is created and
                                                        // inserted. For example, with account A (tile
                                                        // present) and account B (no tile), A's tile is
                                                        // updated and one new tile is inserted for B.
                                                        Tile accountTile = tileHelper.getAccountTile(dbAccount);
                                                        if (accountTile != null) {
                                                            Tile updatedTile = TilesUtil.updateAccountTile(context, accountTile, dbAccount);
                                                            tileHelper.update(updatedTile);
                                                        } else {
                                                            Tile createdTile = TilesUtil.createAccountTile(context, dbAccount);
                                                            tileHelper.insert(createdTile);
                                                        }
                                                    }
                                                    database.setTransactionSuccessful();
                                                    database.endTransaction();

                                                    // Posts the tiles-updated event through the
                                                    // application event bus before AccountsTileUpdate
                                                    // runs.
                                                    BaseApplication.getEventBus().postSticky(new UpdateTilesAction.TilesUpdatedEvent());
                                                    new AccountsTileUpdate(context, databaseHelper).run();
                                                    ((NavigationActivity) mActivity).updateTiles();
                                                    // The second getSessionData argument is true here,
                                                    // where syncAndReadData passes false. Each emitted
                                                    // file is parsed the same way as in that method, and
                                                    // tiles are refreshed after every file.
                                                    mainRemoteDataSourceImpl.getSessionData(null, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                            .doOnNext(file -> {
                                                                Entry entry = new Entry("", file.getFileName(), "", false, DateTime.now(TimeZone.getDefault()));

                                                                Class<?> classToParse = JFSEntity.getType(entry).getClassToParse();
                                                                if (classToParse != null) {
                                                                    try {
                                                                        DatabaseSyncService.Companion.parseData(file.getFileContent(), classToParse, databaseHelper, mActivity);
                                                                    } catch(Exception error) {
                                                                        error.printStackTrace();
                                                                    }
                                                                }
                                                                ((NavigationActivity) mActivity).updateTiles();
                                                            })
                                                            .doOnError(e -> {
                                                                // handleSyncError already calls onSyncComplete, so
                                                                // the notification and stop request come before the
                                                                // failure event and the tile rebuilds that follow.
                                                                handleSyncError(e, databaseHelper);
                                                                JSONObject props1 = new JSONObject();
                                                                try {
                                                                    // deviceId is the value captured in the enclosing
                                                                    // success callback.
                                                                    props1.put("distinctid", deviceId);
                                                                    // The delivery events carry app identity fields and,
                                                                    // on failure, the error message, rather than the
                                                                    // service lists used by the add events.
                                                                    props1.put("appid", context.getResources().getString(R.string.appId));
                                                                    props1.put("app-name", context.getResources().getString(R.string.applicationName));
                                                                    props1.put("app-version", BaseApplication.getInstance().getVersionName());
                                                                    props1.put("platform", "Android");
                                                                    props1.put("message", e.getMessage());
                                                                } catch (JSONException ex) {
                                                                }
                                                                JSONObject superProps1 = new JSONObject();
                                                                try {
                                                                    superProps1.put("App Release", "5.1.1");
                                                                    superProps1.put("App Build Number", 2L);
                                                                } catch (JSONException exception1) {
                                                                    exception1.printStackTrace();
                                                                }
                                                                MixpanelAPI mixpanel1 = BaseApplication.getInstance().getMixPanel();
                                                                mixpanel1.registerSuperProperties(superProps1);
                                                                mixpanel1.track("data-files-delivery-failed", props1);
                                                                // Both tile updates also run on failure, after the
                                                                // failure event has been recorded.
                                                                new AccountsTileUpdate(context, databaseHelper).run();
                                                                new UpdateTilesAction(context).run();
                                                            })
                                                            .doOnComplete(() -> {
                                                                ((NavigationActivity) mActivity).updateTiles();
                                                                JSONObject props1 = new JSONObject();
                                                                try {
                                                                    props1.put("distinctid", deviceId);
                                                                    props1.put("appid", context.getResources().getString(R.string.appId));
                                                                    props1.put("app-name", context.getResources().getString(R.string.applicationName));
                                                                    props1.put("app-version", BaseApplication.getInstance().getVersionName());
                                                                    props1.put("platform", "Android");
                                                                } catch (JSONException ex) {
                                                                }
                                                                JSONObject superProps1 = new JSONObject();
                                                                try {
                                                                    superProps1.put("App Release", "5.1.1");
                                                                    superProps1.put("App Build Number", 2L);
                                                                } catch (JSONException exception1) {
                                                                    exception1.printStackTrace();
                                                                }
                                                                MixpanelAPI mixpanel1 = BaseApplication.getInstance().getMixPanel();
                                                                mixpanel1.registerSuperProperties(superProps1);
                                                                mixpanel1.track("data-files-delivery-success", props1);
                                                                // This is the success exit of the add flow. It runs
                                                                // after the tile refresh and the delivery success
                                                                // event.
                                                                onSyncComplete();
                                                            })
                                                            .subscribe(
                                                                    item -> {
                                                                    },
                                                                    error -> {
                                                                        // Only logs, because doOnError has already handled
                                                                        // the error. This consumer keeps RxJava from sending
                                                                        // the error to its global handler.
                                                                        Timber.tag("JFSSyncService").e(error);
                                                                    }
                                                            );
                                                },
                                                e -> {
                                                    // If listing accounts fails after the add succeeded,
                                                    // the run still ends through onSyncComplete.
                                                    onSyncComplete();
                                                    Timber.tag("JFSSyncService").e(e);
                                                });
                            }),
                            e -> {
                                ((NavigationActivity) mActivity).displayErrorMessage(e);
                                // The error is shown on the activity before this call. stopSelf
                                // inside it only requests the stop, so the failure event below
                                // still runs in this callback.
                                onSyncComplete();
                                String deviceId = preferences.getString("DeviceId", "");
                                onboardInProgress = false;
                                JSONObject props = new JSONObject();
                                try {
                                    props.put("distinctid", deviceId);
                                    ArrayList<String> service = new ArrayList<>();
                                    service.add(serviceName);
                                    ArrayList<String> servicegroup = new ArrayList<>();
                                    servicegroup.add(serviceGroupName);
                                    props.put("service", service);
                                    props.put("servicegroup", servicegroup);
                                    // The failure event adds the error message to the same service
                                    // and group lists used by the start event.
                                    props.put("message", e.getMessage());
                                } catch (JSONException ex) {
                                    Timber.tag("JFSSyncService").e(ex);
                                }
                                JSONObject superProps = new JSONObject();
                                try {
                                    superProps.put("App Release", "5.1.1");
                                    superProps.put("App Build Number", 2L);
                                } catch (JSONException exception1) {
                                    Timber.tag("JFSSyncService").e(exception1);
                                    exception1.printStackTrace();
                                }
                                MixpanelAPI mixpanel = BaseApplication.getInstance().getMixPanel();
                                mixpanel.registerSuperProperties(superProps);
                                mixpanel.track("data-source-add-failed", props);
                            }


                    );
        }
        return null;
    }



    /**
     * First authorization for a new user. A start event is logged at subscription and
     * authorizeAccess is called. On success the method logs, refreshes authorized services, goes
     * home and stores UserExists so that later requests take the add flow. Account and file sync
     * then follow only when the counts differ. With no activity set it returns null without
     * subscribing.
     */
    private Disposable authorizeAndDataRead(Context context, String serviceName, String serviceId, Boolean sampleData) {
        if(mActivity != null) {
            return mainRemoteDataSourceImpl.authorizeAccess(mActivity, null, serviceId, sampleData)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(e -> {
                        // Each handler in this flow reads the preferences through the context
                        // argument. DeviceId keys every event.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE);
                        String deviceId = sharedPreferences.getString("DeviceId", "");
                        JSONObject props = new JSONObject();
                        try {
                            props.put("distinctid", deviceId);
                            ArrayList<String> service = new ArrayList<>();
                            service.add(serviceName);
                            ArrayList<String> servicegroup = new ArrayList<>();
                            servicegroup.add(serviceGroupName);
                            props.put("service", service);
                            props.put("servicegroup", servicegroup);
                        } catch (JSONException ex) {
                        }
                        JSONObject superProps = new JSONObject();
                        try {
                            superProps.put("App Release", "5.1.1");
                            superProps.put("App Build Number", 2L);
                        } catch (JSONException exception1) {
                            exception1.printStackTrace();
                        }
                        MixpanelAPI mixpanel = BaseApplication.getInstance().getMixPanel();
                        mixpanel.registerSuperProperties(superProps);
                        mixpanel.track("data-source-add-started", props);
                    })
                    .subscribe(
                            response -> {
                                // Success clears the flag. The nested account and file requests
                                // below are not added to the tracker.
                                onboardInProgress = false;
                                SharedPreferences sharedPreferences = context.getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE);
                                String deviceId = sharedPreferences.getString("DeviceId", "");
                                JSONObject props = new JSONObject();
                                try {
                                    props.put("distinctid", deviceId);
                                    ArrayList<String> service = new ArrayList<>();
                                    service.add(serviceName);
                                    ArrayList<String> servicegroup = new ArrayList<>();
                                    servicegroup.add(serviceGroupName);
                                    props.put("service", service);
                                    props.put("servicegroup", servicegroup);
                                } catch (JSONException ex) {
                                }
                                JSONObject superProps = new JSONObject();
                                try {
                                    superProps.put("App Release", "5.1.1");
                                    superProps.put("App Build Number", 2L);
                                } catch (JSONException exception1) {
                                    exception1.printStackTrace();
                                }
                                MixpanelAPI mixpanel = BaseApplication.getInstance().getMixPanel();
                                mixpanel.registerSuperProperties(superProps);
                                mixpanel.track("data-source-add-success", props);
                                // Runs before the count comparison below, which reads
                                // getAuthorizedServices.
                                appUser.updateAuthorizedServices();
                                ((NavigationActivity) mActivity).goToHome();
                                new Gson();
                                // apply changes the in-memory preferences at once and writes to
                                // disk in the background. The next onStartCommand in this process
                                // therefore already sees UserExists and routes to
                                // addSourceAndDataRead.
                                sharedPreferences.edit().putBoolean("UserExists", true).apply();
                                Timer timer = new Timer();
                                timer.cancel();
                                // Accounts and files are fetched only when the stored account
                                // count differs from the authorized service count. When they
                                // match, this callback completes and stops the service without syncing.
                                if(appUser.accounts().size() != appUser.getAuthorizedServices()) {
                                    // Performs the same account rebuild as addSourceAndDataRead:
                                    // it maps and saves every remote account, then refreshes every
                                    // stored account's tile in one transaction.
                                    mainRemoteDataSourceImpl.getUserAccounts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(accountsResponse -> {
                                                List<Account> accounts = accountsResponse.getReadAccounts().getAccounts();
                                                List<JFSAccount> jfsAccounts = new ArrayList<>();
                                                JFSAccountStorage storage = new JFSAccountStorage(databaseHelper, appUser);
                                                // An account already stored keeps its source id;
                                                // a new one gets the id just authorized.
                                                for (Account account : accounts) {
                                                    JFSAccount jfsAccount = new JFSAccount();
                                                    jfsAccount.entityId = account.getId();
                                                    jfsAccount.setAccountId(account.getId());
                                                    me.digi.app.database.entity.Account stored = databaseHelper.getAccountHelper().queryById(account.getId());
                                                    jfsAccount.setSourceId(stored != null ? stored.getServiceId() : serviceId);
                                                    jfsAccount.setServiceProviderName(Enums.ServiceType.getTypeByName(account.getService().getName()).apiId);
                                                    jfsAccount.setProviderLogo(account.getService().getLogo());
                                                    jfsAccount.fullName = account.getName();
                                                    jfsAccount.username = account.getName();
                                                    jfsAccount.setAccountName(account.getService().getName());
                                                    jfsAccounts.add(jfsAccount);
                                                }
                                                for (JFSAccount saveAccount : jfsAccounts) {
                                                    storage.save(saveAccount);
                                                }
                                                List<me.digi.app.database.entity.Account> dbAccounts = databaseHelper.getAccountHelper().all();
                                                Database database = databaseHelper.database();
                                                // As in addSourceAndDataRead, all tile writes commit
                                                // together at endTransaction once
                                                // setTransactionSuccessful has been called.
                                                database.beginTransaction();
                                                for (me.digi.app.database.entity.Account dbAccount : dbAccounts) {
                                                    TileHelper tileHelper = databaseHelper.getTileHelper();
                                                    Tile accountTile = tileHelper.getAccountTile(dbAccount);
                                                    if (accountTile != null) {
                                                        Tile updatedTile = TilesUtil.updateAccountTile(context, accountTile, dbAccount);
                                                        tileHelper.update(updatedTile);
                                                    } else {
                                                        Tile createdTile = TilesUtil.createAccountTile(context, dbAccount);
                                                        tileHelper.insert(createdTile);
                                                    }
                                                }
                                                database.setTransactionSuccessful();
                                                database.endTransaction();

                                                BaseApplication.getEventBus().postSticky(new UpdateTilesAction.TilesUpdatedEvent());
                                                new AccountsTileUpdate(context, databaseHelper).run();
                                                ((NavigationActivity) mActivity).updateTiles();
                                                // Unlike the add flow, tiles are not refreshed after
                                                // each file here. They are refreshed by the updates
                                                // above and by onSyncComplete at the end.
                                                mainRemoteDataSourceImpl.getSessionData(null, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                        .doOnNext(file -> {
                                                            Entry entry = new Entry("", file.getFileName(), "", false, DateTime.now(TimeZone.getDefault()));

                                                            Class<?> classToParse = JFSEntity.getType(entry).getClassToParse();
                                                            if (classToParse != null) {
                                                                try {
                                                                    DatabaseSyncService.Companion.parseData(file.getFileContent(), classToParse, databaseHelper, mActivity);
                                                                } catch(Exception error) {
                                                                    error.printStackTrace();
                                                                }
                                                            }
                                                        })
                                                        .doOnComplete(() -> {
                                                            // Reads the device id again for the success event,
                                                            // then ends the run through onSyncComplete.
                                                            SharedPreferences sharedPreferences1 = context.getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE);
                                                            String deviceId1 = sharedPreferences1.getString("DeviceId", "");
                                                            JSONObject props1 = new JSONObject();
                                                            try {
                                                                props1.put("distinctid", deviceId1);
                                                                props1.put("appid", context.getResources().getString(R.string.appId));
                                                                props1.put("app-name", context.getResources().getString(R.string.applicationName));
                                                                props1.put("app-version", BaseApplication.getInstance().getVersionName());
                                                                props1.put("platform", "Android");
                                                            } catch (JSONException ex) {
                                                            }
                                                            JSONObject superProps1 = new JSONObject();
                                                            try {
                                                                superProps1.put("App Release", "5.1.1");
                                                                superProps1.put("App Build Number", 2L);
                                                            } catch (JSONException exception1) {
                                                                exception1.printStackTrace();
                                                            }
                                                            MixpanelAPI mixpanel1 = BaseApplication.getInstance().getMixPanel();
                                                            mixpanel1.registerSuperProperties(superProps);
                                                            mixpanel1.track("data-files-delivery-success", props1);
                                                            onSyncComplete();
                                                        })
                                                        .doOnError(e -> {
                                                            // handleSyncError ends the run before the failure
                                                            // event is logged and the tiles are rebuilt.
                                                            handleSyncError(e, databaseHelper);
                                                            context.getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE);
                                                            sharedPreferences.getString("DeviceId", "");
                                                            JSONObject props1 = new JSONObject();
                                                            try {
                                                                // Uses the deviceId read in the enclosing success
                                                                // callback.
                                                                props1.put("distinctid", deviceId);
                                                                props1.put("appid", context.getResources().getString(R.string.appId));
                                                                props1.put("app-name", context.getResources().getString(R.string.applicationName));
                                                                props1.put("app-version", BaseApplication.getInstance().getVersionName());
                                                                props1.put("platform", "Android");
                                                                props1.put("message", e.getMessage());
                                                            } catch (JSONException ex) {
                                                            }
                                                            JSONObject superProps1 = new JSONObject();
                                                            try {
                                                                superProps1.put("App Release", "5.1.1");
                                                                superProps1.put("App Build Number", 2L);
                                                            } catch (JSONException exception1) {
                                                                exception1.printStackTrace();
                                                            }
                                                            MixpanelAPI mixpanel1 = BaseApplication.getInstance().getMixPanel();
                                                            mixpanel1.registerSuperProperties(superProps);
                                                            mixpanel1.track("data-files-delivery-failed", props1);
                                                            new AccountsTileUpdate(context, databaseHelper).run();
                                                            new UpdateTilesAction(context).run();
                                                        })
                                                        .subscribe(
                                                                item -> {
                                                                },
                                                                error -> Timber.tag("JFSSyncService").e(error)
                                                        );
                                            },
                                            e -> {
                                                // A failed account listing ends through
                                                // onAddServiceFailed. That marks the first sync as
                                                // finished and stops the service, without the
                                                // notification or tile refresh that onSyncComplete
                                                // adds.
                                                onAddServiceFailed();
                                                onboardInProgress = false;
                                                Timber.tag("JFSSyncService").e(e);
                                            });
                                }else{
                                    timer.cancel();
                                    onSyncComplete();
                                }

                            },
                            e -> {
                                ((NavigationActivity) mActivity).displayErrorMessage(e);
                                // Failure path of authorizeAccess: the error is shown first, then
                                // the run is finished, the flag is cleared and the failure event
                                // is logged with the error message.
                                onSyncComplete();
                                onboardInProgress = false;
                                SharedPreferences sharedPreferences = context.getSharedPreferences("DigiMeXShareableSharedPreferences", Context.MODE_PRIVATE);
                                String deviceId = sharedPreferences.getString("DeviceId", "");
                                JSONObject props = new JSONObject();
                                try {
                                    props.put("distinctid", deviceId);
                                    ArrayList<String> service = new ArrayList<>();
                                    service.add(serviceName);
                                    ArrayList<String> servicegroup = new ArrayList<>();
                                    servicegroup.add(serviceGroupName);
                                    props.put("service", service);
                                    props.put("servicegroup", servicegroup);
                                    props.put("message", e.getMessage());
                                } catch (JSONException ex) {
                                }
                                JSONObject superProps = new JSONObject();
                                try {
                                    superProps.put("App Release", "5.1.1");
                                    superProps.put("App Build Number", 2L);
                                } catch (JSONException exception1) {
                                    exception1.printStackTrace();
                                }
                                MixpanelAPI mixpanel = BaseApplication.getInstance().getMixPanel();
                                mixpanel.registerSuperProperties(superProps);
                                mixpanel.track("data-source-add-failed", props);
                            });
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While an onboarding is marked in progress, the tracked subscriptions are not disposed,
        // so its remaining callbacks can still run after the service is destroyed.
        if (!onboardInProgress) {
            RxUtils.cleanSubscriptionsIfNotNull(mainLoopSubscriptions);
        }
        // Resets the set of syncing accounts to empty on every destroy, whichever flow ran.
        SyncState.setSyncingAccounts(new HashSet<>());
        // Ends the HandlerThread's loop. onCreate sets mServiceLooper and always runs before
        // onDestroy.
        mServiceLooper.quit();
    }

    /**
     * This is the common exit for the shown flows. Notify first, then mark the first sync as
     * finished, then close the import year, and finally request the stop. The tile refresh after
     * stopSelf still runs, because the stop takes effect only after this call returns. When set,
     * mActivity must be a NavigationActivity; with no activity the tile refresh is skipped.
     */
    private void onSyncComplete() {
        showSyncCompleteNotification();
        SyncState.setFirstSyncFinished(getApplicationContext(), true);
        SyncState.updateYearOfImportOnSyncEnded(getApplicationContext());
        stopSelf();
        if (mActivity != null) {
            ((NavigationActivity) mActivity).updateTiles();
        }
    }

    /**
     * Shared error exit. DatabaseSyncService handles the error with the current activity, then
     * onSyncComplete notifies and requests the stop. Callers that log or rebuild tiles after this
     * call still run those steps in the same callback.
     */
    private void handleSyncError(Throwable error, DatabaseHelper databaseHelper) {
        DatabaseSyncService.Companion.handleSyncError(error, databaseHelper, mActivity);
        onSyncComplete();
    }

    /**
     * Ends a run without the completion notification or tile refresh. It is used when the account
     * list cannot be fetched after an authorization.
     */
    private void onAddServiceFailed() {
        SyncState.setFirstSyncFinished(getApplicationContext(), true);
        SyncState.updateYearOfImportOnSyncEnded(getApplicationContext());
        stopSelf();
    }

    /**
     * Schedules the flashback notification job through NotificationUtils with the application
     * context.
     */
    private void schedulePeriodicTasks() {
        NotificationUtils.scheduleFlashbackNotificationJob(getApplicationContext());
    }
}
