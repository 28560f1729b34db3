/*
 * Builds a new job object for the job library from a job's tag, so each scheduled request can be
 * matched to the class that runs it.
 */
package me.digi.app.background;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class DigiJobCreator implements JobCreator {

    @Override
    public Job create( String tag ) {
        switch ( tag ) {
            case SyncJob.TAG:
                return new SyncJob();
            case FlashbackNotificationJob.TAG:
                return new FlashbackNotificationJob();
            // Unknown tags return null instead of throwing.
            default:
                return null;
        }
    }
}
