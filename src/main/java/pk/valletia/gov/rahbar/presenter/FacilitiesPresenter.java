/*
 * Fetches the hospital and quarantine facility lists from the server, stores them locally and
 * reports the result to a FacilitiesCallback. loadFacilities enqueues the request with this
 * presenter as the response listener, so the reply comes back through onSuccess or onError tagged
 * with request code 10005. A successful reply rewrites the stored tables on a background task
 * before the callback is told, while any failure goes straight to onFacilitiesError. The caller
 * opens the loading dialog with showLoading, and both result paths close it.
 */
package pk.valletia.gov.rahbar.presenter;

import android.content.Context;

import com.orm.SugarRecord;

import pk.valletia.gov.rahbar.binding.MapBaseBinding;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.task.BackgroundTask;
import pk.valletia.gov.rahbar.task.TaskListener;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.facilities.FacilitiesResponse;
import pk.valletia.gov.rahbar.response.facilities.Hospitals;
import pk.valletia.gov.rahbar.response.facilities.Quarantine;
import pk.valletia.gov.rahbar.util.AppUtil;

public class FacilitiesPresenter implements Presenter, ResponseListener {

    private Context context;
    /**
     * Set through setListener; onError and the background task's onFinish call it without a null
     * check, so it must be set before loadFacilities is called.
     */
    private FacilitiesCallback listener;
    public LoadingDialog loadingDialog;

    public FacilitiesPresenter(Context context, MapBaseBinding binding) {
        this.context = context;
    }

    public void loadFacilities() {
        ApiClient client = new ApiClient("api");
        // The request code passed here is the one onSuccess compares against, so the two must
        // change together.
        client.getApiService().getFacilities(AppUtil.buildHeadersWithKey(context)).enqueue(new ApiCallback<>(this, 10005, context));
    }

    public void showLoading(String message) {
        // The dialog is created once and reused, so later calls only replace its message and show
        // it again.
        if (loadingDialog == null) {

            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.getMessageView().setText(message);
        loadingDialog.show();
    }

    public void setListener(FacilitiesCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ServerResponse response) {
        dismissLoading();
        listener.onFacilitiesError(response);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    @Override
    public void onSuccess(ServerResponse response) {
        if (response.getRequestCode() == 10005) {

            FacilitiesResponse facilitiesResponse = (FacilitiesResponse) response;

            // Any status other than "1" counts as a failure and goes through onError, which closes
            // the dialog and notifies the callback.
            if (facilitiesResponse.getStatus().equalsIgnoreCase("1")) {

                // replace the stored facilities off the main thread
                BackgroundTask bgTask = new BackgroundTask(new TaskListener() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                        // The callback receives the whole response, including lists that were not
                        // stored because they were empty.
                        listener.onFacilitiesLoaded(facilitiesResponse);
                    }

                    @Override
                    public void runWork() {

                        // Each table is cleared only when its new list is non-null and non-empty,
                        // so an empty hospital list keeps the old hospital rows rather than wiping
                        // them; quarantine entries follow the same rule independently.
                        if (facilitiesResponse.getData().getHospitals() != null && facilitiesResponse.getData().getHospitals().size() > 0) {
                            SugarRecord.deleteAll(Hospitals.class);
                            SugarRecord.saveInTx(facilitiesResponse.getData().getHospitals());
                        }

                        if (facilitiesResponse.getData().getQuarantine() != null && facilitiesResponse.getData().getQuarantine().size() > 0) {
                            SugarRecord.deleteAll(Quarantine.class);
                            SugarRecord.saveInTx(facilitiesResponse.getData().getQuarantine());
                        }
                    }
                });
                bgTask.execute();
            } else {
                onError(response);
            }
        }
    }

    public interface FacilitiesCallback {
        void onFacilitiesLoaded(FacilitiesResponse response);

        void onFacilitiesError(ServerResponse response);
    }
}
