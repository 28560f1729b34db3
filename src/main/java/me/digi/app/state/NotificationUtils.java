/*
 * Schedules or cancels the flashback background job from the stored flashback mode, and shows the
 * flashback notification at most once per calendar day. Last-shown times are saved as milliseconds
 * in the default time zone and compared with today by day. Tapping the notification opens
 * NavigationActivity with the search filter as JSON. The self-assessment date helpers follow the
 * same pattern under their own key.
 */
package me.digi.app.state;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import me.digi.app.background.FlashbackNotificationJob;
import me.digi.app.database.SearchFilter;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.util.DateUtils;
import me.digi.app.util.gson.GsonUtils;
import me.digi.app3.R;

public class NotificationUtils {

	private static final String PREFIX = "me.digi.app3.state.NotificationState.";

	private static final String PREF_SELF_ASSESSMENT_LAST_SHOWN_DATE = PREFIX + "SELF_ASSESSMENT_LAST_SHOWN_DATE";
	private static final String PREF_FLASHBACK_LAST_SHOWN_DATE = PREFIX + "FLASHBACK_LAST_SHOWN_DATE";

	private static final String FLASHBACK_NOTIFICATION_TAG = "me.digi.app3.FLASHBACK";
	private static final String SELF_ASSESSMENT_NOTIFICATION_TAG = "me.digi.app3.SELF_ASSESSMENT";

	/**
	 * Daily and weekly modes make the same scheduling call; nothing here tells them apart.
	 */
	public static void scheduleFlashbackNotificationJob(Context context) {
		final FlashbackModeSharedPrefRepository repository = new FlashbackModeSharedPrefRepository(SharedPrefs.get(context));

		switch (repository.get()) {
			case NO_FLASHBACKS:
				FlashbackNotificationJob.cancelJob();
				break;

			case DAILY_FLASHBACKS:
			case WEEKLY_FLASHBACKS:
				FlashbackNotificationJob.scheduleJob();
				break;
		}
	}

	private static void setSelfAssessmentNotificationLastShownDate(Context context, DateTime date) {
		SharedPrefs.get(context)
				.edit()
				.putLong(PREF_SELF_ASSESSMENT_LAST_SHOWN_DATE, date.getMilliseconds(TimeZone.getDefault()))
				.apply();
	}

	private static void setFlashbackLastShownDate(Context context, DateTime date) {
		SharedPrefs.get(context)
				.edit()
				.putLong(PREF_FLASHBACK_LAST_SHOWN_DATE, date.getMilliseconds(TimeZone.getDefault()))
				.apply();
	}

	/**
	 * A missing key reads as the epoch, which is never today, so the first call allows showing.
	 * The test is by calendar day, not 24 hours: shown at 23:50, the notification can show again
	 * at 00:10.
	 */
	private static boolean canShowFlashbackAgain(Context context) {
		final DateTime lastShown = DateTime.forInstant(SharedPrefs.get(context)
				.getLong(PREF_FLASHBACK_LAST_SHOWN_DATE, 0), TimeZone.getDefault());

		final boolean sameDays = DateUtils.areSameDays(lastShown, DateTime.now(TimeZone.getDefault()));

		return !sameDays;
	}

	private static boolean canShowSelfAssessmentNotificationAgain(Context context) {
		final DateTime lastShown = DateTime.forInstant(SharedPrefs.get(context)
				.getLong(PREF_SELF_ASSESSMENT_LAST_SHOWN_DATE, 0), TimeZone.getDefault());

		final boolean sameDays = DateUtils.areSameDays(lastShown, DateTime.now(TimeZone.getDefault()));

		return !sameDays;
	}

	/**
	 * The date is saved only after notify. Reusing the tag with id 0 means a new flashback
	 * replaces one still on screen.
	 */
	public static void showFlashbackNotification(Context context, SearchFilter filter) {
		if (!canShowFlashbackAgain(context)) {
			return;
		}
		NotificationManagerCompat.from(context)
				.notify(FLASHBACK_NOTIFICATION_TAG, 0, getFlashbacksNotification(context, filter));
		setFlashbackLastShownDate(context, DateTime.now(TimeZone.getDefault()));
	}

	private static Notification getFlashbacksNotification(Context context, SearchFilter filter) {
		Intent flashbacksIntent = new Intent(context, NavigationActivity.class);
		flashbacksIntent.putExtra("content_preview", true);
		flashbacksIntent.putExtra("search_filter", GsonUtils.getGson().toJson(filter));
		// The current time cut to int gives a changing request code, so each PendingIntent is a
		// new one carrying its own filter extra instead of matching an earlier intent with old
		// extras.
		int uid = (int) System.currentTimeMillis();
		final PendingIntent pendingIntent = PendingIntent
				.getActivity(context, uid, flashbacksIntent, PendingIntent.FLAG_IMMUTABLE);

		final Resources res = context.getResources();
		// Posts on the channel id generic, and auto-cancel removes the notification once it is
		// tapped.
		return new NotificationCompat.Builder(context, "generic")
				.setSmallIcon(R.mipmap.ic_launcher)
				.setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
				.setContentTitle(res.getString(R.string.applicationName))
				.setContentText(res.getString(R.string.alertFlashbackContent))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
	}
}
