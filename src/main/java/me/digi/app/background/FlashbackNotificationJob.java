/*
 * Runs a daily flashback check in the background, and only when a network connection is available.
 * It stops with FAILURE unless onboarding is finished and the user's vault is open. Dependencies
 * are injected inside onRunJob, after the onboarding check, so a run that stops early never
 * touches the component. scheduleJob replaces any request with the same tag, and cancelJob drops
 * every request with that tag.
 */
package me.digi.app.background;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.digi.app.BaseApplication;
import me.digi.app.state.AppUser;
import me.digi.app.state.OnboardingState;

public class FlashbackNotificationJob extends Job {
	static final String TAG = "flashback_notification_job_tag";

	@Inject AppUser appUser;

	@Override
	protected Result onRunJob( Params params ) {
		Context context = getContext();
		if ( OnboardingState.currentState( context ) != OnboardingState.FINISHED ) return Result.FAILURE;
		// The job library creates this object through a no-argument constructor, so appUser stays
		// null until this injection runs.
		BaseApplication.component( context ).inject( this );
		if ( !appUser.isVaultOpen() ) return Result.FAILURE;
		new CheckFlashbackAction( context ).run();
		return Result.SUCCESS;
	}

	public static void scheduleJob() {
		// 24 hours comes to 86,400,000 ms between runs.
		new JobRequest.Builder( TAG )
		    .setPeriodic( TimeUnit.HOURS.toMillis( 24 ) )
		    .setRequiredNetworkType( JobRequest.NetworkType.CONNECTED )
		    .setUpdateCurrent( true ) // if job exists we are overwriting it with new.
		    .build()
		    .schedule();
	}

	public static void cancelJob() {
		JobManager.instance().cancelAllForTag( TAG );
	}
}
