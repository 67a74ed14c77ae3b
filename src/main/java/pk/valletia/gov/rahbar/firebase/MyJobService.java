/*
 * A scheduled job service that only logs when a job starts; returning false from onStartJob
 * reports the work as finished, and false from onStopJob asks that the job not be retried.
 */
package pk.valletia.gov.rahbar.firebase;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
