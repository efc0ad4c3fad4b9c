/*
 * A job that re-arms all schedule alarms through AppActions.refresh each time it runs,
 * synchronously on the main thread.
 */
package com.quadarel.ringtonescheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.AppActions;

/**
 * The daily job that MainActivity.scheduleJob registers: each run arms the schedules' alarms again.
 */
public class SchedulingService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AppActions.refresh(getApplicationContext());
        // The work is done here, so the job has finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Nothing keeps running after onStartJob, so there is nothing to stop; false asks for no
        // retry.
        return false;
    }
}
