/*
 * Shows a dialog-sized screen where the user picks one of three ratings, may add a comment, and
 * submits them to the server. Rating row taps go through setRatingSelection, which stores the
 * chosen label in selectedRating. Submit sends only once a label is set; otherwise a toast asks
 * for a choice. sendRating shows a progress dialog and enqueues the request, and either callback
 * hides the dialog again; a true status closes the screen.
 */
package pk.valletia.gov.rahbar.activity;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.FeedbackBaseBinding;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;

public class RateActivity extends CoronaBotActivity implements View.OnClickListener, ResponseListener {

    private FeedbackBaseBinding rateBinding;
    private ProgressDialog progressDialog;
    /**
     * Null until a rating row is tapped. After that it holds "Satisfied", "Normal" or
     * "UnSatisfied", and that label is sent as the rating value.
     */
    private String selectedRating = null;

    /**
     * One ProgressDialog is created lazily and kept. dismiss() detaches its window, and the same
     * instance is shown again on the next submit.
     */
    private void showProgress(boolean show) {
        // Any exception from building, showing or dismissing the dialog is printed and ignored, so
        // sendRating continues either way.
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.submit_rating));
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
            }
            if (show)
                progressDialog.show();
            else
                progressDialog.dismiss();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callers pass exactly one true flag, and each row's icon and label follow their own flag. If
     * all flags are false, the views clear but selectedRating keeps its previous value.
     */
    private void setRatingSelection(boolean satisfied, boolean normal, boolean unsatisfied) {
        rateBinding.satisfiedIcon.setSelected(satisfied);
        rateBinding.satisfiedLabel.setSelected(satisfied);
        rateBinding.normalIcon.setSelected(normal);
        rateBinding.normalLabel.setSelected(normal);
        rateBinding.unsatisfiedIcon.setSelected(unsatisfied);
        rateBinding.unsatisfiedLabel.setSelected(unsatisfied);
        if (satisfied)
            selectedRating = "Satisfied";
        else if (normal)
            selectedRating = "Normal";
        else if (unsatisfied)
            selectedRating = "UnSatisfied";
        else
            return;
    }

    private void initBinding() {
        rateBinding = DataBindingUtil.setContentView(this, R.layout.activity_rate);
        // The width fills the window and the height wraps the content. Together with the next
        // line, a touch outside the window does not close it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);
    }

    private void validateAndSubmit() {
        if (selectedRating != null) {
            sendRating();
        } else {
            // Toast at level 2 shown when no rating has been chosen; nothing is sent.
            showToast("\u0628\u0631\u0627\u0626\u06d2 \u06a9\u0631\u0645 \u0627\u067e\u0646\u06cc \u0631\u0627\u0626\u06d2 \u0645\u0646\u062a\u062e\u0628 \u06a9\u0631\u06cc\u06ba", 2);
        }
    }

    private void setClickListeners() {
        rateBinding.satisfiedLayout.setOnClickListener(this);
        rateBinding.normalLayout.setOnClickListener(this);
        rateBinding.unsatisfiedLayout.setOnClickListener(this);
        rateBinding.submitButton.setOnClickListener(this);
        rateBinding.closeIcon.setOnClickListener(this);
    }

    @Override
    public void onError(ServerResponse serverResponse) {
        showProgress(false);
        showToast(serverResponse.getMessage(),3);
    }

    @Override
    public void onSuccess(ServerResponse baseResponse) {
        showProgress(false);
        // Status is compared as text, so only "true" in any letter case counts as success. Any
        // other status keeps the screen open so the user can submit again.
        boolean status = baseResponse.getStatus().equalsIgnoreCase("true");
        String message = baseResponse.getMessage();
        if (status) {
            showToast(message, 4);
            finish();
        } else {
            showToast(message, 2);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_satisfied:
                setRatingSelection(true, false, false);
                break;
            case R.id.ll_normal:
                setRatingSelection(false, true, false);
                break;
            case R.id.ll_unsatisfied:
                setRatingSelection(false, false, true);
                break;
            case R.id.tv_submit:
                validateAndSubmit();
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        // initWithLocale is called in place of super.onCreate, and the layout and listeners are
        // set up after it.
        super.initWithLocale(savedInstance, this);
        initBinding();
        setClickListeners();
    }

    public void sendRating() {
        showProgress(true);
        try {
            JSONObject jsonObject = new JSONObject();
            // CellNumber is the "user_id" stored at sign-in. The comment is trimmed, so input made
            // only of whitespace is sent as an empty string.
            jsonObject.put("CellNumber", AppPreferences.getString(this, "user_id"));
            jsonObject.put("clientType", "android");
            jsonObject.put("lng", AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
            jsonObject.put("rating", selectedRating);
            jsonObject.put("version", "0.7.0");
            jsonObject.put("comment", rateBinding.commentInput.getText().toString().trim());

            // enqueue runs the call asynchronously, so the progress dialog stays visible until
            // onSuccess or onError hides it.
            new ApiClient().getApiService()
                    .submitRating(AppUtil.buildBaseHeaders(this), NetworkUtils.toRequestBody(jsonObject.toString()))
                    .enqueue(new ApiCallback<>(this, 10008, this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
