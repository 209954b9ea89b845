/*
 * Callbacks that link a job or intent-driven service to its host: finishing a job, receiving an
 * intent, and stopping by start ID.
 */
package app.analytics;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobBridge {
    void onJobFinished(JobParameters jobParameters, boolean needsReschedule);

    void onIntentReceived(Intent intent);

    boolean onStopJob(int startId);
}
