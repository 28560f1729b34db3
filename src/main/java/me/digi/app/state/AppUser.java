/*
 * Keeps the current user's state: an in-memory Vault holding the key and secured data, plus flags
 * and timestamps in the shared preferences file. passwordSet and appUnlocked both derive a vault
 * key from the password and store or compare its Base64 form. doesUserNeedToLogin combines a
 * 24-hour timeout, an app-launch flag and whether a password is set. forgetLibrary wipes network
 * calls, preferences, vault, database and jobs, while forgetServiceAccount deletes one account's
 * rows in a single transaction.
 */
package me.digi.app.state;

import android.app.Activity;
import android.content.Context;

import com.evernote.android.job.JobManager;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import javax.inject.Inject;

import me.digi.app.BaseApplication;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.entity.Account;
import me.digi.app.modules.ForArgon;
import me.digi.app.networks.argon.auth.ForAuth;
import me.digi.app.screens.login.OnboardingScreen;
import me.digi.app.store.VaultStore;
import me.digi.app.util.Preconditions;
import me.digi.app.vault.Vault;
import me.digi.security.SecurityUtils;
import me.digi.security.domain.LocalVaultData;
import me.digi.security.domain.VaultSecureData;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;
import org.spongycastle.util.encoders.Base64;

import rx.Observable;

import timber.log.Timber;

/**
 * Holds current user related data.
 */
public class AppUser {

	/**
	 * Only some keys use this prefix; the password and biometric keys are stored bare, so renaming
	 * either kind loses existing values.
	 */
	private static final String PREFIX = "me.digi.app3.state.AppUser.";

	private final static String LAST_CHECKED_VERSION_DATE = PREFIX + "LAST_CHECKED_VERSION_DATE";

	private static final String PASSWORD = "PASSWORD";

	public static final String PASSWORD_SET = "PASSWORD_SET";
	public static final String USE_FACE_ID = "USE_FACE_ID";
	public static final String USE_FINGERPRINT = "USE_FINGERPRINT";

	public static final String LAST_LOGGED_IN_DATE = PREFIX + "LAST_LOGGED_IN_DATE";

	// Number of hours when the user will be logged out after they close the application
	private static final int HOURS_UNTIL_LOCKOUT = 24;

	/**
	 * Stores one more than the account count at the last updateAuthorizedServices call; an absent
	 * value reads as 0.
	 */
	private static final String AUTHORIZATION_SUCCESSFUL = "AUTHORIZATION_SUCCESSFUL";

	private final Vault vault;

	@Inject
	@ForArgon
	OkHttpClient argonHttpClient;

	@Inject
	@ForAuth
	OkHttpClient authHttpClient;

	private final Context context;

	/**
	 * Leaves context null and runs no injection, so methods that read preferences or use the HTTP
	 * clients cannot run on an instance built this way.
	 */
	public AppUser() {
		context = null;
		vault = new Vault();
	}

	public AppUser(Context context, Vault vault) {
		BaseApplication.component(context).inject(this);
		Preconditions.checkArgument(context != null, "Context can't be null");
		Preconditions.checkArgument(vault != null, "Vault can't be null");
		this.context = context;
		this.vault = vault;
	}

	public boolean isVaultOpen() {
		return vault.isOpen();
	}

	/**
	 * For example, with 2 accounts in the database this stores 3.
	 */
	public void updateAuthorizedServices() {
		int libraries = accounts().size();
		libraries++;

		SharedPrefs.get(context).edit().putInt(AUTHORIZATION_SUCCESSFUL, libraries).apply();
	}

	public int getAuthorizedServices() {
		return SharedPrefs.get(context).getInt(AUTHORIZATION_SUCCESSFUL, 0);
	}

	/**
	 * Returns an empty list when no database helper exists, so hasAccounts reports false instead
	 * of failing.
	 */
	public List<Account> accounts() {
		DatabaseHelper dbHelper = BaseApplication.getInstance().getDatabaseHelper();

		if (dbHelper != null) {
			return dbHelper.getAccountHelper().all();
		}

		return new ArrayList<>();
	}

	/**
	 * Clearing the preferences file also removes PASSWORD_SET and the last-login time, so
	 * afterwards doesUserNeedToLogin returns false until a password is set again.
	 */
	public void forgetLibrary() {
		argonHttpClient.dispatcher().cancelAll();
		authHttpClient.dispatcher().cancelAll();
		SecurityUtils.saveVault(new VaultStore(), null);
		SharedPrefs.get(context).edit().clear().apply();
		HeaderParamsState.clearAll();
		clearVault();
		BaseApplication.getInstance().removeDb();
		JobManager.instance().cancelAll();
		StatsUtils.Companion.updateUUID(context, null);
	}

	/**
	 * All deletes share one transaction. If any helper throws, the error is only logged,
	 * setTransactionSuccessful is skipped and endTransaction rolls the deletes back, so the caller
	 * sees no exception. A null database helper throws NullPointerException before the transaction
	 * starts.
	 */
	public void forgetServiceAccount(Account account) {
		final DatabaseHelper databaseHelper = BaseApplication.getInstance().getDatabaseHelper();
		Database db = Objects.requireNonNull(databaseHelper).database();
		db.beginTransaction();

		try {
			databaseHelper.getCollectionHelper().removeAllForAccount(account);
			databaseHelper.getContentItemHelper().removeAllForAccount(account);
			databaseHelper.getCommentHelper().removeAllForAccount(account);
			databaseHelper.getActorHelper().removeAllForAccount(account);
			databaseHelper.getTileHelper().removeAllForAccount(account);
			// The account row goes last, after every table cleared per account.
			databaseHelper.getAccountHelper().remove(account);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Timber.e(e, "Removing account from db has failed");
		} finally {
			databaseHelper.database().endTransaction();
		}
	}

	public void clearVault() {
		vault.clear();
	}

	public static boolean contactSupport() {
		return false;
	}

	public boolean doesUserNeedToLogin(Activity activity) {
		if (activity instanceof OnboardingScreen) {
			return false;
		}

		return doesUserNeedToLogin();
	}

	/**
	 * Returns true only when the freshly derived key equals the one stored by passwordSet, so it
	 * relies on generateVaultSecureData giving the same key for the same password and context.
	 */
	public boolean appUnlocked(String password) {
		final String savedPassword = SharedPrefs.get(context).getString(PASSWORD, "");

		VaultSecureData data = SecurityUtils.generateVaultSecureData(password, context);
		String hashPassword = Base64.toBase64String(data.vaultKey);

		return savedPassword.equals(hashPassword);
	}

	public Boolean isPasswordSet() {
		return SharedPrefs.get(context).getBoolean(PASSWORD_SET, false);
	}

	/**
	 * whichSensor is used directly as the key; pass USE_FACE_ID or USE_FINGERPRINT so the matching
	 * getter sees it.
	 */
	public void enableBiometrics(String whichSensor) {
		SharedPrefs.get(context).edit().putBoolean(whichSensor, true).apply();
	}

	public Boolean isFaceIDEnabled() {
		return SharedPrefs.get(context).getBoolean(USE_FACE_ID, false);
	}

	public Boolean isFingerprintEnabled() {
		return SharedPrefs.get(context).getBoolean(USE_FINGERPRINT, false);
	}

	public boolean hasAccounts() {
		return accounts().size() > 0;
	}

	/**
	 * Derivation runs first, so if it throws, neither PASSWORD nor PASSWORD_SET is written and the
	 * error is only printed.
	 */
	public void passwordSet(String password) {
		try {
			final VaultSecureData secureData = SecurityUtils.generateVaultSecureData(password, context);
			String hashPassword = Base64.toBase64String(secureData.vaultKey);

			SharedPrefs.get(context).edit().putString(PASSWORD, hashPassword).apply();

			SharedPrefs.get(context).edit().putBoolean(PASSWORD_SET, true).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Login is skipped when no password is set, or when the timeout has not passed and APP_LAUNCH
	 * is false. Skipping also moves the last-login time to now, so continued use keeps pushing the
	 * timeout forward. Example with a password set and APP_LAUNCH false: a last login 23 hours ago
	 * gives false, and 25 hours ago gives true.
	 */
	boolean doesUserNeedToLogin() {
		boolean isAppLaunched = SharedPrefs.get(context).getBoolean("APP_LAUNCH", false);
		if ((!isTimeoutLocked() && !isAppLaunched) || !isPasswordSet()) {
			resetUserLastLoggedInDate();
			return false;
		}
		return true;
	}

	private boolean isTimeoutLocked() {
		// A missing timestamp reads as 0, the epoch, so the timeout has long passed and this
		// reports locked.
		DateTime savedDate = DateTime.forInstant(lastLoggedInDate(), TimeZone.getDefault());

		DateTime timeoutDate = savedDate.plus(0, 0, 0, HOURS_UNTIL_LOCKOUT, 0, 0, 0, DateTime.DayOverflow.FirstDay);
		DateTime currentDate = DateTime.now(TimeZone.getDefault());

		// Strictly greater, so at exactly 24 hours the app is not yet locked.
		return currentDate.gt(timeoutDate);
	}

	private long lastLoggedInDate() {
		return SharedPrefs.get(context).getLong(LAST_LOGGED_IN_DATE, 0);
	}

	public void updateUserLastLoggedInDate(DateTime dateTime) {
		SharedPrefs.get(context).edit().putLong(LAST_LOGGED_IN_DATE, dateTime.getMilliseconds(TimeZone.getDefault())).apply();
	}

	public void resetUserLastLoggedInDate() {
		SharedPrefs.get(context).edit().putLong(LAST_LOGGED_IN_DATE, DateTime.now(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault())).apply();
	}

	/**
	 * All vault accessors synchronize on this AppUser, so reads and writes of key and data from
	 * different threads run one at a time.
	 */
	public synchronized Vault wholeVault() {
		return vault;
	}

	public synchronized VaultSecureData vault() {
		return vault.getKey();
	}

	public synchronized LocalVaultData vaultData() {
		return vault.getSecuredData();
	}

	/**
	 * The open check runs on subscription, not when the Observable is built, so a vault closed in
	 * between ends in onError with AppLockedException.
	 */
	public Observable<AppUser> fetchAndValidate() {
		return Observable.fromCallable(() -> {
			if (!isVaultOpen()) {
				throw new AppLockedException("vaultKey or vaultData is null - app is locked");
			}
			return this;
		});
	}

	public synchronized void setVault(VaultSecureData vaultData) {
		vault.setKey(vaultData);
	}

	public synchronized void setVaultData(LocalVaultData securedVaultData) {
		vault.setSecuredData(securedVaultData);
	}

	private static final String PREF_CONSENT_REQUEST_ON_FIRST_INSTALL = PREFIX + "first_install_request_in_progress";

	public void setInstalledForConsentRequest() {
		SharedPrefs.get(context).edit().putBoolean(PREF_CONSENT_REQUEST_ON_FIRST_INSTALL, true).apply();
	}

	public void clearInstalledForConsentRequest() {
		SharedPrefs.get(context).edit().remove(PREF_CONSENT_REQUEST_ON_FIRST_INSTALL).apply();

	}

	public boolean getInstalledForConsentRequest() {
		return SharedPrefs.get(context).getBoolean(PREF_CONSENT_REQUEST_ON_FIRST_INSTALL, false);
	}

	/**
	 * Returns 0 when the date has never been set.
	 */
	public static Long getVersionCheckedAndEnabledDate(Context context) {
		return SharedPrefs.get(context).getLong(LAST_CHECKED_VERSION_DATE, 0L);
	}

	public static void setVersionCheckedAndEnabledDate(Context context) {
		SharedPrefs.get(context).edit()
				.putLong(LAST_CHECKED_VERSION_DATE, System.currentTimeMillis())
				.apply();
	}

}
