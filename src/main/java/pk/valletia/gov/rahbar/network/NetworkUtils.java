/*
 * Two static helpers for network calls. One reports whether the device has a connected active
 * network, and the other wraps a JSON string as an OkHttp request body typed application/json in
 * UTF-8.
 */
package pk.valletia.gov.rahbar.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Connectivity check and the JSON request body every call posts.
 */
public class NetworkUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, so the null check
        // turns that case into false instead of a crash.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static RequestBody toRequestBody(String json) {
        return RequestBody.create(JSON, json);
    }
}
