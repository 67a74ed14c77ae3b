/*
 * Sends diagnostics to Crashlytics and tags each report with the user_id preference, used as both
 * user identifier and user name. logException reports the given exception. logRequestResponse and
 * logEvent first add log lines and then report a new Exception built from the request or the event
 * name. Every call therefore produces a non-fatal report.
 */
package pk.valletia.gov.rahbar.util;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class CrashReporter {

    public static void logException(Context context, Exception e) {
        Crashlytics.setUserIdentifier(AppPreferences.getString(context, "user_id"));
        Crashlytics.setUserName(AppPreferences.getString(context, "user_id"));
        Crashlytics.logException(e);
    }

    public static void logRequestResponse(Context context, String request, String response) {
        Crashlytics.log(1, "request", request);
        Crashlytics.log(1, "response", response);
        Crashlytics.setUserIdentifier(AppPreferences.getString(context, "user_id"));
        Crashlytics.setUserName(AppPreferences.getString(context, "user_id"));
        Crashlytics.logException(new Exception(request));
    }

    public static void logEvent(Context context, String name, String description) {
        Crashlytics.log(Log.DEBUG, name, description);
        Crashlytics.setUserIdentifier(AppPreferences.getString(context, "user_id"));
        Crashlytics.setUserName(AppPreferences.getString(context, "user_id"));
        Crashlytics.logException(new Exception(name));
    }
}
