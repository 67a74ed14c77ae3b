/*
 * Fetches COVID statistics from the server and passes the result to a registered CovidListener.
 * fetchCovidStats enqueues the request tagged with code 10009. ApiCallback later calls onSuccess
 * or onError on this object, and both forward only replies that carry that code. Call setListener
 * before the reply arrives, because both callbacks dereference listener directly. getCloseListener
 * casts the context to Activity and finishes it.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import pk.valletia.gov.rahbar.binding.StatsBaseBinding;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.covidstat.StatResponse;
import pk.valletia.gov.rahbar.util.AppUtil;

public class CovidViewModel implements Presenter, ResponseListener {

    private Context context;
    private ProgressDialog progressDialog;
    private CovidListener listener;

    public CovidViewModel(Context context, StatsBaseBinding binding) {
        this.context = context;
    }

    public void fetchCovidStats() {
        // The call is asynchronous and returns at once; its result comes back only through
        // onSuccess or onError on this object.
        new ApiClient("api").getApiService().getCovidStats(AppUtil.buildBaseHeaders(context)).enqueue(new ApiCallback<>(this, 10009,context));
    }

    public void setListener(CovidListener covidListener) {
        this.listener = covidListener;
    }

    @Override
    public void onError(ServerResponse serverResponse) {
        dismissProgress();
        // Replies with any other request code are dropped after the dialog step.
        if (serverResponse.getRequestCode() == 10009) {
            listener.onError(serverResponse);
        }
    }

    public void dismissProgress() {
        if (progressDialog != null)progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ServerResponse serverResponse) {
        dismissProgress();
        if (serverResponse.getRequestCode() == 10009) {
            listener.onStats((StatResponse) serverResponse);
        }
    }

    public View.OnClickListener getCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        };
    }

    public interface CovidListener{

        void onStats(StatResponse statResponse);
        void onError(ServerResponse serverResponse);
    }
}
