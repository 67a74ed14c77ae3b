/*
 * Adapts Retrofit callbacks into ResponseListener calls. Each outcome (success, HTTP error or
 * transport failure) becomes a ServerResponse stamped with the requestCode given at construction,
 * so one listener can tell several requests apart. Success delivers the parsed body itself; the
 * other outcomes deliver a fresh ServerResponse that carries a message and, for failures, the
 * throwable.
 */
package pk.valletia.gov.rahbar.network;

import android.content.Context;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.response.ServerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback<T> implements Callback {

    /**
     * Shared by all instances: each construction with a non-null context overwrites it with the
     * localized R.string.error_network text.
     */
    public static String networkErrorMessage = "Network or server is not responding, please try again.";
    private ResponseListener listener;
    private int requestCode;
    private Context context;

    public ApiCallback(ResponseListener listener, int requestCode, Context context) {
        this.context = context;
        this.listener = listener;
        this.requestCode = requestCode;
        if (context != null) {
            networkErrorMessage = context.getResources().getString(R.string.error_network);
        }
    }

    public void notifyError(String message) {
        ServerResponse errorResponse = new ServerResponse();
        errorResponse.setRequestCode(requestCode);
        errorResponse.setMessage(message);
        listener.onError(errorResponse);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        ServerResponse errorResponse = new ServerResponse();
        errorResponse.setRequestCode(requestCode);
        errorResponse.setThrowable(throwable);
        // SSLHandshakeException is itself an IOException, so any I/O failure gets the generic
        // network message; any other throwable passes its own localized message, which can be
        // null.
        errorResponse.setMessage(
                throwable instanceof IOException ||
                        throwable instanceof SSLHandshakeException ?
                        networkErrorMessage :
                        throwable.getLocalizedMessage());
        listener.onError(errorResponse);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A cancelled call returns here without notifying the listener at all.
        if (call.isCanceled()) {
            return;
        }
        // The cast below requires the parsed body to be a ServerResponse or a subclass; a non-2xx
        // code or an empty body reports the raw HTTP status message instead.
        if (response.isSuccessful() && response.body() != null) {
            ServerResponse body = (ServerResponse) response.body();
            body.setRequestCode(requestCode);
            listener.onSuccess(body);
        } else {
            notifyError(response.raw().message());
        }
    }
}
