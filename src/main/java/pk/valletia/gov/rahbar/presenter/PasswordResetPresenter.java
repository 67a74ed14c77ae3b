/*
 * Drives a two-step password reset form. The first submit validates the phone number, locks that
 * field and asks the server for a pin code; a successful reply opens EnterCodeDialog with the
 * returned pin. showNewPasswordFields then marks the pin verified, reveals the password fields and
 * tags the submit button "true", so the next submit validates the new password and sends it. Field
 * values arrive through the TextWatchers, and results and validation errors go to a
 * PasswordResetCallback, which must be set before submit is pressed.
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
import pk.valletia.gov.rahbar.binding.AbstractAccountFormBinding;
import pk.valletia.gov.rahbar.dialog.EnterCodeDialog;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;

public class PasswordResetPresenter implements Presenter, ResponseListener {

    private Context context;
    private AbstractAccountFormBinding binding;
    /**
     * Each is updated on every keystroke by its TextWatcher, so it holds the current text of its
     * field; all start empty rather than null.
     */
    private String cellNumber = "", password = "", confirmPassword = "";
    private ProgressDialog progress;
    private Dialog dialog;
    private PasswordResetCallback callback;
    /**
     * Set only by showNewPasswordFields; while it is false and a pin response is stored, submit
     * reopens the code dialog instead of changing the password.
     */
    private boolean pinVerified = false;
    /**
     * The reply to the pin request, kept so the code dialog can be reopened with the same pin
     * without sending another request.
     */
    private SignInUserResponse signInResponse;

    public PasswordResetPresenter(Context context, AbstractAccountFormBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    public TextWatcher createCellNumberWatcher() {
        return new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cellNumber = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public TextWatcher createPasswordWatcher() {
        return new TextWatcher() {
            @Override


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public TextWatcher createConfirmPasswordWatcher() {
        return new TextWatcher() {
            @Override


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPassword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public View.OnClickListener createSubmitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A valid number has exactly 11 characters after trimming and starts with "03":
                // 03001234567 passes, while 3001234567 (10 characters) or 04001234567 fail and
                // show the phone error.
                if (getCellNumber() != null && !getCellNumber().equalsIgnoreCase("") && (getCellNumber().trim().length() == 11) && (getCellNumber().substring(0, 2).equalsIgnoreCase("03"))) {


                    // a "true" tag means the pin was requested and the new password is being entered
                    if (view.getTag().equals("true")) {
                        // With a pin response stored but no verification recorded, a toast asks
                        // for a valid pin and the code dialog is shown again with the stored pin.
                        if (!pinVerified && signInResponse != null) {
                            ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.enter_valid_pin), 3);
                            EnterCodeDialog.create(PasswordResetPresenter.this, context, signInResponse.getPinCode(), getCellNumber().trim()).show();
                        } else {
                            if (getPassword() != null && !getPassword().trim().equalsIgnoreCase("")) {
                                // The minimum is five characters after trimming, so "abcd" fails
                                // and "abcde" passes; the match check below compares the untrimmed
                                // strings, so a trailing space in only one field counts as a
                                // mismatch.
                                if (getPassword().trim().length() >= 5) {
                                    if (getConfirmPassword() != null && !getConfirmPassword().trim().equalsIgnoreCase("")) {
                                        if (getPassword().equals(getConfirmPassword())) {
                                            if (NetworkUtils.isNetworkAvailable(context)) {
                                                changePassword(getCellNumber(), getPassword());
                                            } else {
                                                ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.error_network), 3);
                                            }
                                        } else {
                                            binding.confirmPasswordInput.setError(context.getResources().getString(R.string.password_mismatch));
                                            AppUtil.focusAndShowKeyboard(context, binding.confirmPasswordInput);
                                            callback.showConfirmError(context.getResources().getString(R.string.password_mismatch));
                                        }
                                    } else {
                                        callback.showConfirmError(context.getResources().getString(R.string.enter_confirm_password));
                                        binding.confirmPasswordInput.setError(context.getResources().getString(R.string.enter_confirm_password));
                                        AppUtil.focusAndShowKeyboard(context, binding.confirmPasswordInput);
                                    }
                                } else {
                                    callback.showPasswordError(context.getResources().getString(R.string.error_password_length));
                                    binding.passwordInput.setError(context.getResources().getString(R.string.error_password_length));
                                    AppUtil.focusAndShowKeyboard(context, binding.passwordInput);
                                }
                            } else {
                                callback.showPasswordError(context.getResources().getString(R.string.enter_valid_password));
                                binding.passwordInput.setError(context.getResources().getString(R.string.enter_valid_password));
                                AppUtil.focusAndShowKeyboard(context, binding.passwordInput);
                            }
                        }
                    } else {
                        // The phone field is disabled before the network check, so it stays locked
                        // even when no request is sent.
                        binding.phoneInput.setEnabled(false);
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            requestPinCode(getCellNumber());
                        } else {
                            ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.error_network), 3);
                        }
                    }
                } else {
                    callback.showPhoneError(context.getResources().getString(R.string.enter_valid_phone_no));
                    AppUtil.focusAndShowKeyboard(context, binding.phoneInput);
                    binding.phoneInput.setError(context.getResources().getString(R.string.enter_valid_phone_no));
                }
            }
        };
    }

    /**
     * Each call creates a new dialog and overwrites the progress field, so only the latest one can
     * be hidden or dismissed later.
     */
    private void showProgress(String message, int total) {
        progress = new ProgressDialog(context);

        progress.setMax(total);
        progress.setMessage(message);
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progress.show();
    }


    public void requestPinCode(String cellNumber) {
        // Closes the code dialog stored by showNewPasswordFields, if it is still showing, before
        // the progress dialog appears.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppUtil.hideKeyboard((Activity) context);

        showProgress(context.getResources().getString(R.string.loading_request_pin_code), 100);
        ApiClient client = new ApiClient();
        // Option "1" marks this as the pin request, and changePassword sends "2" to the same
        // endpoint; the cell number is escaped with JSONObject.quote.
        String body = "{\"CellNumber\":" + JSONObject.quote(cellNumber) + " , \"option\":\"1\" ,\"lng\":\"" + AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) + "\" }";
        // This request reports to its own listener rather than the presenter, so the presenter's
        // onSuccess and onError receive only the changePassword reply even though both calls use
        // request code 10001.
        client.getApiService().resetPassword(AppUtil.buildBaseHeaders(context), NetworkUtils.toRequestBody(body)).enqueue(new ApiCallback<>(new ResponseListener() {
            @Override
            public void onError(ServerResponse response) {
                // On failure only the progress dialog closes; the callback is not told and the
                // phone field stays disabled.
                if (progress != null)
                    progress.dismiss();


            }

            @Override
            public void onSuccess(ServerResponse response) {

                SignInUserResponse user = (SignInUserResponse) response;
                if (progress != null)
                    progress.dismiss();
                if (response != null && response.getMessage() != null) {

                    // The status is compared as the text "true"; any other status shows the server
                    // message as a toast and opens no dialog.
                    if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("true")) {

                        ((CoronaBotActivity) context).showToast(response.getMessage(), 4);
                        // Stored before the dialog opens so a later submit can reopen it with the
                        // same pin.
                        signInResponse = user;
                        EnterCodeDialog.create(PasswordResetPresenter.this, context, user.getPinCode(), getCellNumber().trim()).show();
                    } else {
                        ((CoronaBotActivity) context).showToast(response.getMessage(), 3);
                    }
                }
            }
        }, 10001, context));
    }

    public void changePassword(String cellNumber, String password) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppUtil.hideKeyboard((Activity) context);
        showProgress(context.getResources().getString(R.string.loading_changing_password), 100);
        ApiClient client = new ApiClient();
        // The password in the body comes from getPassword(), not from the password parameter; when
        // called from the submit listener both hold the same value.
        String body = "{\"CellNumber\":" + JSONObject.quote(cellNumber) + " , \"password\":" + JSONObject.quote(getPassword()) + " , \"option\":\"2\" ,\"lng\":\"" + AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) + "\" }";
        client.getApiService().resetPassword(AppUtil.buildBaseHeaders(context), NetworkUtils.toRequestBody(body)).enqueue(new ApiCallback<>(this, 10001, context));
    }

    /**
     * Stores the dialog so later requests and server replies can dismiss it, records the pin as
     * verified and switches the form to its second step.
     */
    public void showNewPasswordFields(String expectedPin, String enteredPin, Dialog dialog) {
        this.dialog = dialog;
        pinVerified = true;
        if (progress != null) {
            progress.hide();
        }

        if (this.dialog != null)
            this.dialog.dismiss();

        // The submit listener reads this tag to choose the password branch, so the tag and the
        // visible fields must change together.
        binding.nextButton.setTag("true");
        ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.type_new_password), 1);
        binding.nextButton.setText(context.getResources().getString(R.string.reset));
        binding.passwordLayout.setVisibility(View.VISIBLE);
        binding.confirmPasswordLayout.setVisibility(View.VISIBLE);
    }

    public void setCallback(PasswordResetCallback callback) {
        this.callback = callback;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public String getPassword() {
        return password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    @Override
    public void onError(ServerResponse response) {
        if (progress != null)
            progress.hide();

        if (dialog != null)
            dialog.dismiss();

        // Only replies tagged 10001 reach the callback; requestPinCode uses the same code but
        // reports to its own listener.
        if(response.getRequestCode() == 10001){
            callback.onRequestFailed(response);
        }
    }

    @Override
    public void onSuccess(ServerResponse response) {
        if (progress != null)
            progress.hide();

        if (dialog != null)
            dialog.dismiss();

        if (response.getRequestCode() == 10001) {
            // Only a "true" status shows the server message and passes the cast response to
            // onPasswordChanged; any other status ends once the dialogs are closed.
            if (response.getStatus().equalsIgnoreCase("true")) {
                ((CoronaBotActivity) context).showToast(response.getMessage(), 4);

                callback.onPasswordChanged((SignInUserResponse) response);
            }
        }
    }

    public interface PasswordResetCallback {
        void showPasswordError(String message);

        void onPasswordChanged(SignInUserResponse response);

        void showPhoneError(String message);

        void onRequestFailed(ServerResponse response);

        void showConfirmError(String message);
    }
}
