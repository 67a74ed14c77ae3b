// Stand-in for Firebase JobDispatcher's JobService (not served): a Service whose jobs run through
// onStartJob/onStopJob. Nothing in the app schedules one.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
