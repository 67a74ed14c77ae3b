/*
 * Records each usable location fix into CoronaBotApplication.location and plays a spoken prompt
 * when the user goes idle. onUserInteraction keeps one delayed timeoutTask on the Handler, waiting
 * 10 seconds before the first prompt and 20 seconds after it. playTimeoutAudio chooses
 * calculator.mp3 or rehbar.mp3 from the fragment in R.id.container, and its completion callback
 * posts the task again. onPause ends location updates, marks the screen paused, stops audio and
 * cancels the task. onResume restores the saved language, restarts location and rearms the timer.
 */
package pk.valletia.gov.rahbar.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.example.easywaylocation.EasyWayLocation;
import com.example.easywaylocation.Listener;
import com.google.android.gms.location.LocationRequest;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.callback.BooleanCallback;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.fragment.CoronaCalculatorFragment;
import pk.valletia.gov.rahbar.util.AppState;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class DashCoronaBotLocationActivity extends CoronaBotActivity implements Listener {
    /**
     * Stays null until startLocationUpdates runs with a location permission granted.
     */
    public EasyWayLocation locationClient;
    /**
     * Setting this false before onResume keeps location updates off for this screen.
     */
    protected boolean locationEnabled = true;
    private int timeoutMillis = 10000;
    /**
     * Used in place of timeoutMillis once warned is true.
     */
    private int longTimeoutMillis = 20000;
    private String audioFile = "tryagain.wav";

    @Override
    public void currentLocation(Location location) {
        // Fixes with a zero latitude or longitude are skipped; 31.5 and 74.3 are stored as the
        // string "31.5,74.3".
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            CoronaBotApplication.location = location.getLatitude() + "," + location.getLongitude();
        }
    }
    /* ================ IDLE HANDLING ================= */

    private boolean paused = false;
    /**
     * Flips to true after the first prompt finishes and stays true, which switches later waits to
     * 20 seconds.
     */
    private boolean warned = false;
    Handler handler;
    Runnable timeoutTask;

    public DashCoronaBotLocationActivity() {
        super();
        // Bound to the constructing thread's Looper; timeoutTask runs on that thread.
        handler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playTimeoutAudio();
                    }
                });
            }
        };
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // ALWAYS use Urdu by default
        LocaleHelper.applyPersistedLocale(newBase, "ur");
    }

    /**
     * Zero or negative values leave the delay unchanged; a task already posted keeps its old
     * delay.
     */
    public void setTimeout(int millis) {
        if (millis > 0) this.timeoutMillis = millis;
    }

    public void setAudioFile(String fileName) {
        if (fileName != null && fileName.trim().length() > 0) this.audioFile = fileName;
    }

    public void showTimeoutMessage(String message) {
        if (message == null || message.trim().length() <= 0) {
            // For an unwarned screen this yields "Session Out after 10 seconds!" from 10000 /
            // 1000.
            String defaultMessage = "Session Out after " + ((warned ? longTimeoutMillis : timeoutMillis) / 1000) + " seconds!";
        }
    }

    public void onSessionExpired() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationClient != null)
            locationClient.endUpdates();

        // Flagged first so that playTimeoutAudio refuses to play while the screen is hidden.
        paused = true;
        AppUtil.stopAudio();
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // re-apply the saved locale

        if (pk.valletia.gov.rahbar.util.AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !pk.valletia.gov.rahbar.util.AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty()) {
            // An empty or missing saved language leaves the default Urdu locale in place.
            LocaleHelper.setLocale(this, pk.valletia.gov.rahbar.util.AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
        }

        if (locationEnabled)
            startLocationUpdates();

        // Must be cleared before onUserInteraction, or the rearmed prompt would be skipped.
        paused = false;
        onUserInteraction();
    }

    /* ================ END IDLE HANDLING ================= */

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (AppState.idleTimeoutEnabled) {
            if (handler != null) {
                // Cancelling before posting guarantees only one pending prompt at a time.
                handler.removeCallbacks(timeoutTask);
                if (!warned) handler.postDelayed(timeoutTask, DashCoronaBotLocationActivity.this.timeoutMillis);
                else handler.postDelayed(timeoutTask, DashCoronaBotLocationActivity.this.longTimeoutMillis);
            }
        } else {
            stopTimeout();
        }
    }

    public void startLocationUpdates() {
        try {
            // Fine or coarse permission suffices; without either, a running client is ended.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The client is created once with a 5-second balanced-power request and reused
                // afterwards.
                if (locationClient == null) {
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setInterval(5 * 1000L);
                    locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    locationClient = new EasyWayLocation(this, locationRequest, false,
                            this);
                }
                if (locationClient != null)
                    locationClient.startLocation();
            } else {
                if (locationClient != null)
                    locationClient.endUpdates();
            }
        } catch (Exception e) {
            // Any exception is logged and dropped so the resume sequence continues.
            e.printStackTrace();
        }
    }

    public void stopTimeout() {
        if (handler != null) handler.removeCallbacks(timeoutTask);
    }

    public void playTimeoutAudio() {
        Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.container);
        // Asset choice follows the fragment currently in the container.
        if (fragmentById instanceof CoronaCalculatorFragment)
            audioFile = "calculator.mp3";
        else
            audioFile = "rehbar.mp3";
        if (!paused) {
            AppUtil.playAudioAsset(this, audioFile, new BooleanCallback() {
                @Override
                public void onResult(boolean isComplete) {
                    if (!warned) {
                        warned = true;
                    }
                    // Posts the task again after playback, with the longer delay from now on.
                    onUserInteraction();
                }
            });
        }
    }
}
