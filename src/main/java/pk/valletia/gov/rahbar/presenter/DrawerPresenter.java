/*
 * Presenter for the navigation drawer that also listens for server responses. Whether a call
 * succeeds or fails, the only effect is dismissing the progress dialog.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.ProgressDialog;
import android.content.Context;

import pk.valletia.gov.rahbar.binding.NavDrawerBinding;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;

public class DrawerPresenter implements Presenter, ResponseListener {

    /**
     * Never assigned in this class, so it stays null and dismissProgress finds nothing to dismiss.
     */
    private ProgressDialog progressDialog;

    public interface DialogListener {

    }

    public DrawerPresenter(Context context, NavDrawerBinding binding) {


    }

    /**
     * The null check lets both response callbacks call this even when no dialog exists.
     */
    public void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    @Override
    public void onError(ServerResponse serverResponse) {
        dismissProgress();
    }

    @Override
    public void onSuccess(ServerResponse serverResponse) {
        dismissProgress();
    }
}
