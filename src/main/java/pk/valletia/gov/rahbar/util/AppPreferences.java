/*
 * Wraps one SharedPreferences file in static getters and setters for int, boolean and String
 * values. The first call of any method opens the file with the Context it was given and keeps it
 * in a static field. Later calls share that file and ignore their own Context. Every method
 * catches its own exceptions and hands them to ErrorLogger instead of throwing.
 */
package pk.valletia.gov.rahbar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * Stays null until initPrefs succeeds; a failed open leaves it null, so the next call retries
     * with its own Context.
     */
    private static SharedPreferences prefs = null;

    public static int getInt(Context context, String key) {
        try {
            if (prefs == null) {
                initPrefs(context);
            }
            // Gives -1 for a missing key. If prefs could not be opened, prefs.getInt throws on
            // null and the catch also returns -1, so a stored -1, a missing key and a failure look
            // the same.
            return prefs.getInt(key, -1);
        } catch (Exception e) {
            ErrorLogger.log("AppPreference", e);
        }
        return -1;
    }

    private static void initPrefs(Context context) {
        try {
            // MODE_PRIVATE keeps the file readable only by this app's own user id.
            prefs = context.getSharedPreferences("Sample", Context.MODE_PRIVATE);
        } catch (Exception e) {
            ErrorLogger.log("AppPreference", e);
        }
    }

    public static void putInt(Context context, int value, String key) {
        try {
            if (prefs == null) {
                initPrefs(context);
            }
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.remove(key);
                } catch (Exception e) {
                    ErrorLogger.log("AppPreference", e);
                }
                editor.putInt(key, value);
                // commit writes to storage before returning, on the calling thread; its boolean
                // result is not checked.
                editor.commit();
            }
        } catch (Exception e) {
            ErrorLogger.log("AppPreference", e);
        }
    }

    public static void putString(Context context, String value, String key) {
        try {
            if (prefs == null) {
                initPrefs(context);
            }
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.remove(key);
                } catch (Exception e) {
                    ErrorLogger.log("AppPreference", e);
                }
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            ErrorLogger.log("AppPreference", e);
        }
    }

    public static void putBoolean(Context context, boolean value, String key) {
        try {
            if (prefs == null) {
                initPrefs(context);
            }
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.remove(key);
                } catch (Exception e) {
                    ErrorLogger.log("AppPreference", e);
                }
                editor.putBoolean(key, value);
                editor.commit();
            }
        } catch (Exception e) {
            ErrorLogger.log("AppPreference", e);
        }
    }

    /**
     * Falls back to false both for a missing key and for any failure, including a file that could
     * not be opened.
     */
    public static boolean getBoolean(Context context, String key) {
        boolean value = false;
        try {
            if (prefs == null) {
                initPrefs(context);
            }

            if (prefs != null) {
                value = prefs.getBoolean(key, false);
            }
        } catch (Exception e) {
            ErrorLogger.log("AppPreference", e);
        }
        return value;
    }

    public static String getString(Context context, String key) {
        try {
            if (prefs == null) {
                initPrefs(context);
            }

            // A missing key gives an empty string, while a failure to open prefs reaches the catch
            // and returns null, so callers must handle both.
            return prefs.getString(key, "");
        } catch (Exception e) {
            ErrorLogger.log("AppPreference", e);
        }
        return null;
    }
}
