/*
 * Drives the phone sign-in screen: a text watcher restyles the phone field and keeps a dash-free
 * copy of the number, the submit listener validates it and posts a user check, and the response is
 * routed to a PhoneListener as user exists, user missing, or error. The context must be an
 * Activity, since keyboard handling casts it, and setListener must be called before any submit,
 * because validation failures and server responses call the listener without a null check. One
 * non-cancelable loading dialog is created lazily and reused across requests.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.json.JSONObject;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.binding.LoginFormBinding;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;

public class SignInPresenter implements Presenter, ResponseListener {

    private Context context;
    private LoadingDialog loadingDialog;
    private PhoneListener listener;
    /**
     * Null until the first text change, then always the field text with dashes removed; the submit
     * listener reads it through getPhoneNumber.
     */
    private String phoneNumber;

    private LoginFormBinding binding;

    /**
     * Instantiates a new Sign in presenter.
     *
     * @param context the context
     * @param binding the binding
     */
    public SignInPresenter(Context context, LoginFormBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    private void checkUser() {
        AppUtil.hideKeyboard((Activity) context);
        // The dialog is shown before the request is queued and hidden in both onSuccess and
        // onError, so every outcome clears it.
        showLoading(context.getResources().getString(R.string.loading_checking_details));

        final ApiClient apiClient = new ApiClient();
        final String payload = "{\"CellNumber\":" + JSONObject.quote(getPhoneNumber()) + " ,\"FirebaseToken\":\"" + AppUtil.getPushToken() + "\",\"hashKey\":\"" + AppPreferences.getString(context, "key_hash") + "\" ,\"clientType\":\"android\" ,\"lng\":\"" + AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) + "\"}";

        // Tagged with request code 10003, which onSuccess and onError use to pick this response
        // out.
        apiClient.getApiService().checkUser(AppUtil.buildBaseHeaders(context), NetworkUtils.toRequestBody(payload))
                .enqueue(new ApiCallback<>(this, 10003, context));
    }

    /**
     * Gets phone number.
     *
     * @return the phone number
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Show loading.
     *
     * @param message the message
     */
    public void showLoading(String message) {
        // Creates the dialog only once and reuses it; setCancelable(false) keeps the user from
        // dismissing it while a request is pending.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false);
        }

        loadingDialog.getMessageView().setText(message);
        loadingDialog.show();
    }

    /**
     * Sets listener.
     *
     * @param phoneListener the phone listener
     */
    public void setListener(PhoneListener phoneListener) {
        listener = phoneListener;
    }

    @Override
    public void onError(ServerResponse response) {
        hideLoading();
        // Only codes 10000 and 10003 reach the listener; any other code just hides the dialog.
        if (response.getRequestCode() == 10000 || response.getRequestCode() == 10003) {
            listener.onError(response);
        }
    }

    /**
     * Create phone watcher text watcher.
     *
     * @return the text watcher
     */
    public TextWatcher createPhoneWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text gets the off-white border and icon tint, any text the white ones, so
                // the field looks active as soon as a digit is typed.
                if (s.toString().isEmpty()) {
                    binding.phoneContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_background_border_off_white));
                    binding.phoneIcon.setColorFilter(ContextCompat.getColor(context, R.color.off_white),
                            PorterDuff.Mode.MULTIPLY);
                } else {
                    binding.phoneContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_text_background_border_white));
                    binding.phoneIcon.setColorFilter(ContextCompat.getColor(context, R.color.white),
                            PorterDuff.Mode.MULTIPLY);
                }
                // Dashes are stripped on every change, e.g. 0300-1234567 becomes 03001234567, so
                // formatting characters do not count toward the length check.
                phoneNumber = s.toString().replace("-", "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void onSuccess(ServerResponse response) {
        hideLoading();
        if (response != null) {
            if (response.getRequestCode() == 10003) {
                // Any status other than "false", compared case-insensitively, counts as an
                // existing user; a null response or another request code does nothing beyond
                // hiding the dialog.
                if(response.getStatus().equalsIgnoreCase("false")){
                    listener.onUserMissing(response);
                }else {
                    listener.onUserExists(response);
                }

            }
        }
    }

    /**
     * Hide loading.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Create submit click listener view . on click listener.
     *
     * @return the view . on click listener
     */
    public View.OnClickListener createSubmitClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts only an 11-character number starting with 03; e.g. 03001234567 passes
                // and calls checkUser, while 3001234567 (10 characters) shows the invalid-number
                // error and refocuses the field.
                if (getPhoneNumber() != null
                        && !getPhoneNumber().equalsIgnoreCase("") && getPhoneNumber().trim().length() == 11
                        && getPhoneNumber().substring(0, 2).equalsIgnoreCase("03")) {
                    checkUser();
                } else {
                    listener.showError(context.getResources().getString(R.string.enter_valid_phone_no));
                    AppUtil.focusAndShowKeyboard(context, binding.phoneInput);
                }
            }
        };
    }

    /**
     * The interface Phone listener.
     */
    public interface PhoneListener {
        /**
         * Show error.
         *
         * @param message the message
         */
        void showError(String message);

        /**
         * On error.
         *
         * @param serverResponse the server response
         */
        void onError(ServerResponse serverResponse);


        void onUserExists(ServerResponse serverResponse);


        void onUserMissing(ServerResponse serverResponse);
    }
}
