/*
 * Reads and writes sync progress in the app's shared preferences: whether an API call failed,
 * which accounts are syncing, whether the first sync finished, the last update time, and the year
 * of the import chunk in progress. Writes use apply, so they show in memory at once and reach disk
 * asynchronously. The import year can also be watched as a stream of changes.
 */
package me.digi.app.state;

import android.content.Context;
import androidx.annotation.NonNull;

import com.f2prateek.rx.preferences.RxSharedPreferences;

import hirondelle.date4j.DateTime;

import java.util.Set;
import java.util.TimeZone;

import me.digi.app.BaseApplication;

import rx.Observable;

// Keys for the different sync states of the application
public class SyncState {
    public static class LastSyncDateChangedEvent {}

    private static final String PREFIX = "me.digi.app3.state.SyncState.";

    /**
     * Public, and built on its own prefix rather than on PREFIX.
     */
    public static final String PREF_LAST_UPDATE_TIMESTAMP = "me.digi.app3.state.AppUser.jfs_last_update_timestamp";




    public static void setApiCallHasFailed(final boolean hasFailed, @NonNull Context context) {
        SharedPrefs.get(context)
                .edit()
                .putBoolean(KEY_API_CALL_FAILED, hasFailed)
                .apply();
    }

    public static void setSyncingAccounts(Set<String> accounts) {
        // Takes the application context, so callers need not pass one.
        SharedPrefs.get(BaseApplication.context())
                .edit()
                .putStringSet(KEY_SYNCING_ACCOUNTS, accounts)
                .apply();
    }



    /**
     * Sentinel years: -1 while no sync runs, and 0 (below) once a sync has started but no chunk
     * year is known yet.
     */
    public static final int YEAR_OF_CURRENT_IMPORT_NOT_SYNCING = -1;

    public static final int YEAR_OF_CURRENT_IMPORT_UNKNOWN = 0;

    private static final String KEY_SYNCING_ACCOUNTS = "KEY_SYNCING_ACCOUNTS";
    private static final String KEY_FIRST_SYNC_FINISHED = "KEY_FIRST_SYNC_FINISHED";
    private static final String KEY_YEAR_OF_CURRENT_IMPORT = SyncState.PREFIX + "KEY_YEAR_OF_CURRENT_IMPORT";

    private static final String KEY_API_CALL_FAILED = SyncState.PREFIX + "KEY_API_CALL_FAILED";


    public static Observable<Integer> observeYearOfCurrentImport(@NonNull Context context) {
        RxSharedPreferences rxSharedPrefs = RxSharedPreferences.create(SharedPrefs.get(context));
        // Emits the stored year and then every later change; an absent key reads as
        // YEAR_OF_CURRENT_IMPORT_NOT_SYNCING.
        return rxSharedPrefs.getInteger(KEY_YEAR_OF_CURRENT_IMPORT,
                YEAR_OF_CURRENT_IMPORT_NOT_SYNCING)
                .asObservable();
    }

    public static void updateYearOfCurrentImportChunk(@NonNull Context context, int chunkYear) {
        SharedPrefs.get(context)
                .edit()
                .putInt(KEY_YEAR_OF_CURRENT_IMPORT, chunkYear)
                .apply();
    }

    public static void updateYearOfImportOnSyncStarted(@NonNull Context context) {
        updateYearOfCurrentImportChunk(context, YEAR_OF_CURRENT_IMPORT_UNKNOWN);
    }

    public static void updateYearOfImportOnSyncEnded(@NonNull Context context) {
        updateYearOfCurrentImportChunk(context, YEAR_OF_CURRENT_IMPORT_NOT_SYNCING);
    }

    public static void setFirstSyncFinished(@NonNull Context context, final boolean hasFinished) {
        SharedPrefs.get(context)
                .edit()
                .putBoolean(KEY_FIRST_SYNC_FINISHED, hasFinished)
                .apply();
    }

    /**
     * Stored as epoch milliseconds by reading the DateTime in the device's default time zone, so
     * the same DateTime stores different values under different zones.
     */
    public static void setLastUpdatedTimestamp(@NonNull Context context, DateTime datetime) {
        SharedPrefs.get(context)
                .edit()
                .putLong(PREF_LAST_UPDATE_TIMESTAMP, datetime.getMilliseconds(TimeZone.getDefault()))
                .apply();
    }
}
