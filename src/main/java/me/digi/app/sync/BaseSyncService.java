/*
 * Base for background sync services. While a service is alive it listens for connectivity
 * broadcasts, and when the network is lost it records a failed API call in SyncState and stops
 * itself. It also posts one auto-cancelling notification saying the account was updated, which
 * opens the navigation screen. A static helper clears all of the app's notifications. The receiver
 * is registered in onCreate and unregistered in onDestroy, so the two must stay paired.
 */
package me.digi.app.sync;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import me.digi.app.BaseApplication;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.state.SyncState;
import me.digi.app.util.NetworkStatus;
import me.digi.app3.R;

import timber.log.Timber;

public abstract class BaseSyncService extends Service {
    /**
     * A fixed ID means a later completion notification replaces the one already shown rather than
     * adding a second.
     */
    private static final int SYNC_NOTIFICATION_ID = 1;

    private BroadcastReceiver networkStatusReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("created");

        networkStatusReceiver = new NetworkStateReceiver();
        registerReceiver(networkStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    static boolean isVaultOpen(Context context) {
        return BaseApplication.component(context).appUser().isVaultOpen();
    }

    final void showSyncCompleteNotification() {
        final Intent notificationIntent = NavigationActivity.defaultIntent(
                getApplicationContext(), false);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_MUTABLE);

        Resources res = getResources();

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "generic")
                        .setContentTitle(res.getString(R.string.applicationName))
                        .setContentText(res.getString(R.string.contentAccountUpdated))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setProgress(0, 0, false)
                        .setAutoCancel(true);

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(BaseSyncService.this);

        Notification notification = builder.build();
        notificationManager.notify(SYNC_NOTIFICATION_ID, notification);

    }

    public static void cancelAllNotifications(Context context) {
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        notificationManager.cancelAll();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkStatusReceiver);
    }

    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The connectivity broadcast fires on any change, so the current state is checked, and
            // only a disconnected state marks the sync failed.
            if(!NetworkStatus.isConnected(context)) {
                SyncState.setApiCallHasFailed(true, context);
                // This calls the enclosing service's stopSelf, since the receiver is a non-static
                // inner class.
                stopSelf();
            }
        }
    }

}
