// Stand-in for Firebase JobDispatcher's JobParameters (not served): the job being run; the app reads nothing from it.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
