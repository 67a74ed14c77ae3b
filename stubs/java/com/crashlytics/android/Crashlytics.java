// Stand-in for Crashlytics (not served): reports go to android.util.Log (tag Crashlytics) with the user set last.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static String userIdentifier;
    private static String userName;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal for user " + userIdentifier + " (" + userName + ")", throwable);
    }
}
