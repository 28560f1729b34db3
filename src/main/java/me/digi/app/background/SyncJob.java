/*
 * Declares a periodic background job every four hours. The scheduler enforces that it runs only
 * while the device is charging, idle and on an unmetered network. onRunJob returns FAILURE until
 * onboarding is finished. Otherwise it injects dependencies and returns SUCCESS without doing any
 * further work.
 */
package me.digi.app.background;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.digi.app.BaseApplication;
import me.digi.app.state.AppUser;
import me.digi.app.state.OnboardingState;

public class SyncJob extends Job {
	static final String TAG = "sync_job_tag";

	@Inject AppUser appUser;

	@Override protected Job.Result onRunJob( Params params ) {
		Context context = getContext();
		if ( OnboardingState.currentState( context ) != OnboardingState.FINISHED ) return Result.FAILURE;
		BaseApplication.component( context ).inject( this );
		return Result.SUCCESS;
	}

	public static void schedule() {
		// 4 hours comes to 14,400,000 ms. setRequirementsEnforced makes the run wait until
		// charging, idle and the unmetered network all hold at once.
		new JobRequest.Builder( TAG )
			.setPeriodic( TimeUnit.HOURS.toMillis( 4 ) )
			.setRequiresCharging( true )
			.setRequiresDeviceIdle( true )
			.setRequiredNetworkType( JobRequest.NetworkType.UNMETERED )
			.setRequirementsEnforced( true )
			.setUpdateCurrent( true ) // if job exists we are overwriting it with new.
			.build()
			.schedule();
	}
}
