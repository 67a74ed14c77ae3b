/*
 * Presenter for the audio settings screen. It keeps the context so that the close button's
 * listener can finish the hosting activity. On either server response it hides its progress
 * dialog. The callback setter and its interface carry nothing.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import pk.valletia.gov.rahbar.binding.AudioSettingsBaseBinding;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;

public class SettingsPresenter implements Presenter, ResponseListener {

    private Context context;
    private ProgressDialog progressDialog;

    public SettingsPresenter(Context context, AudioSettingsBaseBinding binding) {
        this.context = context;
    }

    public View.OnClickListener getCloseListener() {
        // Returns a new listener on each call. The cast requires the constructor's context to be
        // an Activity, otherwise a click throws ClassCastException.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((Activity)context).finish();
            }
        };
    }

    @Override
    public void onError(ServerResponse serverResponse) {
        // hide keeps the dialog attached so it can be shown again, unlike the dismiss that the
        // other presenters call.
        if(progressDialog != null)progressDialog.hide();
    }

    @Override
    public void onSuccess(ServerResponse serverResponse) {
        if(progressDialog != null)progressDialog.hide();
    }

    public void setCallback(SettingsCallback settingsCallback) {}

    public interface SettingsCallback{}
}
