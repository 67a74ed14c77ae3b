/*
 * Runs the sign-up form in two network steps. Text watchers copy each field into phone, password
 * and confirmPassword on every change. The submit listener checks those values in a fixed order
 * and, once all pass, requests a verification code (request code 10003), which opens the pin
 * dialog. That dialog calls verifyPin, which registers the user (request code 10001). ApiCallback
 * sends the registration result to this class's onSuccess or onError. These methods close the
 * progress and pin dialogs, then pass the outcome to the SignUpView. setView must be called before
 * submit is pressed, because view is used with no null check.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.json.JSONObject;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.AbstractPasswordFormBinding;
import pk.valletia.gov.rahbar.dialog.EnterCodeDialog;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.response.signin.VerificationCodeResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;

public class SignUpPresenter implements Presenter, ResponseListener {

    private Context context;
    private String phone = "";
    private String password = "";
    private String confirmPassword = "";
    /**
     * Points only to the spinner most recently created by showProgress, and that is the one the
     * callbacks hide or dismiss.
     */
    private ProgressDialog progressDialog;
    private AbstractPasswordFormBinding binding;
    /**
     * The pin dialog passed in through verifyPin, kept so the registration callbacks can dismiss
     * it.
     */
    private Dialog dialog;
    private SignUpView view;

    /**
     * Stores the dialog first so the registration callbacks can close it, then registers with the
     * phone and password held from the form fields.
     */
    public void verifyPin(String pinCode, String enteredPin, Dialog dialog) {
        this.dialog = dialog;
        if (NetworkUtils.isNetworkAvailable(context))
            register(getPhone(), getPassword());
        else
            ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.error_network), 3);

    }

    public void setView(SignUpView view) {
        this.view = view;
    }

    /**
     * Closes the spinner and pin dialog for any failed request, but shows the toast and notifies
     * view only for the registration request code 10001.
     */
    @Override
    public void onError(ServerResponse serverResponse) {
        if (progressDialog != null)
            progressDialog.hide();

        if (dialog != null)
            dialog.dismiss();

        if (serverResponse.getRequestCode() == 10001) {
            ((CoronaBotActivity) context).showToast(serverResponse.getMessage(), 3);
        }

        if (serverResponse.getRequestCode() == 10001) {
            view.onRequestFailed(serverResponse);
        }
    }

    /**
     * Reached only by the registration call, because the verification-code request uses its own
     * anonymous listener.
     */
    @Override
    public void onSuccess(ServerResponse serverResponse) {

        if (progressDialog != null)
            progressDialog.hide();

        if (dialog != null)
            dialog.dismiss();


        // The cast relies on the 10001 response being a SignInUserResponse; any other type throws
        // ClassCastException here.
        if (serverResponse.getRequestCode() == 10001) {
            view.onSignInSuccess((SignInUserResponse) serverResponse);
        }
    }

    public SignUpPresenter(Context context, AbstractPasswordFormBinding binding) {
        this.context = context;
        this.binding = binding;
    }


    /**
     * Passes this presenter to the dialog so that it can call back into verifyPin, and trims the
     * phone before it is shown or used.
     */
    public void showPinDialog(String pinCode) {
        EnterCodeDialog codeDialog = EnterCodeDialog.create(this, context, pinCode, getPhone().trim());
        codeDialog.show();
    }


    public TextWatcher getPhoneWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text replaces the stored value on each change, so phone always
                // mirrors the field.
                setPhone(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }


    public TextWatcher getPasswordWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setPassword(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public TextWatcher getConfirmPasswordWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setConfirmPassword(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    /**
     * Creates a new non-cancelable spinner on every call; the field is overwritten, so only the
     * newest one is reachable later.
     */
    private void showProgress(String text, int maxProgress) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setMax(maxProgress);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Closes any open pin dialog and hides the keyboard (context must be an Activity), then posts
     * the registration. Request code 10001 routes the reply to this class's onSuccess or onError.
     */
    public void register(String phone, String password) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        AppUtil.hideKeyboard((Activity) context);
        showProgress(context.getResources().getString(R.string.loading_signing_up), 100);

        // User input is quoted so it cannot break the JSON body
        String data = "{\"Name\":\"\" ," +
                "\"CellNumber\":" + JSONObject.quote(phone) + " ," +
                "\"password\":" + JSONObject.quote(password) + "," +
                "\"Gender\":\"\" ," +
                "\"Age\":\"\" ," +
                "\"FirebaseToken\":\"" + AppUtil.getPushToken() + "\" ," +
                "\"clientType\":\"" + "android" + "\" ," +
                "\"lng\":\"" + AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) + "\" }";
        // For example, phone 03001234567 becomes "CellNumber":"03001234567" in the body, and the
        // language comes from the LANGUAGE preference.
        new ApiClient().getApiService().registration(AppUtil.buildBaseHeaders(context),
                NetworkUtils.toRequestBody(data))
                .enqueue(new ApiCallback<>(this, 10001, context));

    }


    /**
     * Posts only the phone and language. The reply goes to an inline listener with request code
     * 10003, so it never reaches this class's onSuccess or onError.
     */
    private void sendVerificationCode(String phone) {

        if (NetworkUtils.isNetworkAvailable(context)) {
            AppUtil.hideKeyboard((Activity) context);
            showProgress(context.getResources().getString(R.string.loading_resending_verification_code), 100);

            String data = "{\"CellNumber\":" + JSONObject.quote(phone) + " ," + "\"lng\":\"" + AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) + "\"}";
            new ApiClient().getApiService().sendVerificationCode(AppUtil.buildBaseHeaders(context),
                    NetworkUtils.toRequestBody(data))
                    .enqueue(new ApiCallback<>(new ResponseListener() {
                @Override
                public void onError(ServerResponse serverResponse) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ((CoronaBotActivity) context).showToast(serverResponse.getMessage(), 3);
                }

                @Override
                public void onSuccess(ServerResponse serverResponse) {
                    // The pin dialog opens only when the reply carries a non-empty pin. The
                    // spinner is dismissed either way once a response arrives.
                    if (serverResponse != null) {
                        VerificationCodeResponse response = (VerificationCodeResponse) serverResponse;
                        if (response.getPinCode() != null && response.getPinCode().length() > 0) {
                            if (serverResponse.getMessage() != null)
                                ((CoronaBotActivity) context).showToast(serverResponse.getMessage(), 4);
                            else
                                ((CoronaBotActivity) context).showToast(serverResponse.getMessage(), 3);

                            showPinDialog(response.getPinCode());

                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss();

                        }
                    }
                }
            }, 10003, context));
        } else
            ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.error_network), 3);

    }

    public View.OnClickListener getSubmitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The conditions short-circuit: substring(0, 2) runs only once the trimmed length
                // is 11, so short input can't throw. "03001234567" passes; "3001234567" fails on
                // length.
                if (getPhone() == null || getPhone().equalsIgnoreCase("") || !(getPhone().trim().length() == 11) || !getPhone().substring(0, 2).equalsIgnoreCase("03")) {
                    binding.phoneInput.setError(context.getResources().getString(R.string.enter_valid_phone_no));
                    SignUpPresenter.this.view.showPhoneError(context.getResources().getString(R.string.enter_valid_phone_no));
                    AppUtil.focusAndShowKeyboard(context, binding.phoneInput);
                } else if (getPassword() == null || getPassword().trim().equalsIgnoreCase("")) {
                    binding.passwordInput.setError(context.getResources().getString(R.string.enter_valid_password));
                    SignUpPresenter.this.view.showPasswordError(context.getResources().getString(R.string.enter_valid_password));
                    AppUtil.focusAndShowKeyboard(context, binding.passwordInput);
                } else if (getPassword().trim().length() < 5) {
                    binding.passwordInput.setError(context.getResources().getString(R.string.error_password_length));
                    SignUpPresenter.this.view.showPasswordError(context.getResources().getString(R.string.error_password_length));
                    AppUtil.focusAndShowKeyboard(context, binding.passwordInput);
                } else if (getConfirmPassword() == null || getConfirmPassword().trim().equalsIgnoreCase("")) {
                    binding.confirmPasswordInput.setError(context.getResources().getString(R.string.enter_confirm_password));
                    SignUpPresenter.this.view.showConfirmPasswordError(context.getResources().getString(R.string.enter_confirm_password));
                    AppUtil.focusAndShowKeyboard(context, binding.confirmPasswordInput);
                } else if (!getPassword().equals(getConfirmPassword())) {
                    binding.confirmPasswordInput.setError(context.getResources().getString(R.string.password_mismatch));
                    SignUpPresenter.this.view.showConfirmPasswordError(context.getResources().getString(R.string.password_mismatch));
                    AppUtil.focusAndShowKeyboard(context, binding.confirmPasswordInput);
                } else {
                    // Reached only when every check passes, and only this branch starts the
                    // network flow.
                    sendVerificationCode(getPhone());
                }
            }
        };
    }

    /**
     * The screen implements these callbacks to receive the sign-in result, request failures and
     * per-field error messages.
     */
    public interface SignUpView {

        public void onSignInSuccess(SignInUserResponse serverResponse);

        public void showPasswordError(String msg);

        public void onRequestFailed(ServerResponse serverResponse);

        public void showPhoneError(String msg);

        public void showConfirmPasswordError(String msg);
    }
}
