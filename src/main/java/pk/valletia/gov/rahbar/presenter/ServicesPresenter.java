/*
 * Presenter for the services drawer that also receives server responses. Both callbacks just
 * dismiss the progress dialog, which nothing in this class ever creates.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import pk.valletia.gov.rahbar.binding.ServicesDrawerBase;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;

public class ServicesPresenter implements Presenter, ResponseListener {

    private ProgressDialog progressDialog;

    public ServicesPresenter(Context context, ServicesDrawerBase binding){

    }

    public void dismissProgress(){
        // The field stays null unless something assigns it, so without this check dismiss would
        // throw.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(ServerResponse response) {
        dismissProgress();
    }

    @Override
    public void onSuccess(ServerResponse response) {
        dismissProgress();
    }
}
