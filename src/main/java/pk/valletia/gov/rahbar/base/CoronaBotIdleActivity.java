/*
 * Activity base on top of CoronaBotLocationActivity. It applies the persisted locale when the
 * context is attached and again on every resume, checks the app version on resume, and finishes
 * when the toolbar home button is pressed. A session-out toast appears after a stretch with no
 * user interaction: one Runnable is posted to a Handler, and onUserInteraction reschedules it.
 */
package pk.valletia.gov.rahbar.base;

import android.content.Context;
import android.os.Handler;
import android.view.MenuItem;

import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

/**
 * Base activity to hold basic, common functions
 */

public class CoronaBotIdleActivity extends CoronaBotLocationActivity {
    //Session Time-out Code

    private int sessionTimeoutMillis = 15000;

    /**
     * Created with the activity instance, on the thread that constructs it.
     */
    Handler sessionHandler = new Handler();

    /**
     * The toast goes through runOnUiThread, which runs it at once when already on the UI thread
     * and otherwise posts it there.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {

            CoronaBotIdleActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The text hard-codes 15 seconds and must change along with sessionTimeoutMillis.
                    showToast("Session Out after 15 seconds!", 2);

                }
            });
        }
    };


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Passes "ur" as the fallback language code, the same as CoronaBotActivity.
        LocaleHelper.applyPersistedLocale(newBase, "ur");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                // activity is inherited from CoronaBotLocationActivity. The screen is finished,
                // and the event still goes on to the superclass handler.
                activity.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.checkAppVersion(this);

        //apply the saved language, if any
        if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty()) {
            // This runs on every resume, not only at creation, so a language chosen on another
            // screen takes effect on return.
            LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
        }

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each interaction cancels the pending notice and schedules it again, so it only shows
        // after 15000 ms with no interaction. No timer runs before the first interaction.
        sessionHandler.removeCallbacks(timeoutRunnable);
        sessionHandler.postDelayed(timeoutRunnable, sessionTimeoutMillis);
    }
}
