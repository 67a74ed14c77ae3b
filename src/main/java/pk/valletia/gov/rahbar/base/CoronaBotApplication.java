/*
 * Sets global state when the process starts. Before the base context attaches, it makes sure a
 * language preference exists, wraps the context in that locale and initialises Sugar ORM. onCreate
 * then publishes the static instance and context, creates a MediaPlayer, initialises Firebase,
 * starts the SMS retriever, and copies crypto keys and server values from the native methods into
 * CryptoConfig and AppState.
 */
package pk.valletia.gov.rahbar.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.orm.SugarContext;

import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppState;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.CryptoConfig;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class CoronaBotApplication extends MultiDexApplication {
    private static CoronaBotApplication instance;
    /**
     * Null until onCreate assigns it.
     */
    public static Context appContext;

    public static String location = "";
    private MediaPlayer mediaPlayer;

    /**
     * Null until startSmsRetriever runs, which onCreate calls.
     */
    private SmsRetrieverClient retriever;


    public SmsRetrieverClient getRetriever() {
        return retriever;
    }


    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }


    public static CoronaBotApplication getInstance() {
        return instance;
    }


    @Override
    protected void attachBaseContext(Context context) {

        String lang = "ur";

        //set default lang if not set
        if (AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) == null || AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()).isEmpty()) {
            // An absent or empty language is stored as "ur" before the locale is chosen.
            AppPreferences.putString(context, "ur", PrefKey.LANGUAGE.getValue());

        }

        if (AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) == null) {
            AppPreferences.putString(context, "ur", PrefKey.LANGUAGE.getValue());
            lang = "ur";
        } else {
            lang = AppPreferences.getString(context, PrefKey.LANGUAGE.getValue());
        }

        // The base context is wrapped in the chosen locale before super.attachBaseContext, so the
        // application's resources use that language.
        context = LocaleHelper.setLocale(context, lang);
        super.attachBaseContext(context);

        // Sugar is initialised here, during attachBaseContext, before onCreate runs.
        SugarContext.init(this);
    }


    public void startSmsRetriever() {
        // Starting the retriever is asynchronous; both success and failure are only logged, and
        // nothing else waits on the task.
        retriever = SmsRetriever.getClient(this);
        Task<Void> task = retriever.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void avoid) {
                Log.d("SMS Retriever", "Successfully started retriever, expect broadcast intent");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("SMS Retriever", "Failed to start retriever, inspect Exception for more details");

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set first, so getInstance and appContext are available to everything
        // that runs after.
        instance = this;
        appContext = this;

        mediaPlayer = new MediaPlayer();


        FirebaseApp.initializeApp(this);
        startSmsRetriever();

        //init encryptor

        CryptoConfig.key1 = crypto1();
        CryptoConfig.key2 = crypto2();
        // init is called only after both keys have been assigned.
        CryptoConfig.init();

        AppState.BASE_URL = baseurl();

        // The chained assignment gives ALTERNATE_BASE_URL and apiUrl the same value.
        AppState.ALTERNATE_BASE_URL = AppState.apiUrl = apiurl();
        AppState.apiUrlFacility = apiurlfacility();
        // headerValue, hospitalKey and key all receive apikey(); the next line then overwrites key
        // with serverkey(), so key ends up equal to serverAppId.
        AppState.headerValue = AppState.hospitalKey = AppState.key = apikey();
        AppState.serverAppId = AppState.key = serverkey();

        // The hash is taken for this application's own package name.
        AppState.packageHash = AppUtil.getPackageHash(this, getPackageName());

    }


    public static native String serverkey();

    public static native String apikey();

    public static native String baseurl();

    public static native String apiurl();

    public static native String apiurlfacility();

    public static native String crypto1();

    public static native String crypto2();


    static {
        // The library loads when the class is loaded, before onCreate makes any native call.
        System.loadLibrary("native-lib");
    }
}
