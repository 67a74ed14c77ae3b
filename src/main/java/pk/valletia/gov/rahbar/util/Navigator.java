/*
 * Starts the given activity class with a plain explicit intent and, when finish is true, closes
 * the calling activity right after.
 */
package pk.valletia.gov.rahbar.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen, closing the current one when asked.
 */
public class Navigator {
    public static void openActivity(Activity activity, Class<?> screen, boolean finish) {
        activity.startActivity(new Intent(activity, screen));
        if (finish) {
            activity.finish();
        }
    }
}
