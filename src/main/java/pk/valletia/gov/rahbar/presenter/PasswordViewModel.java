/*
 * Drives the password screen. It checks the typed password, then signs in, resets the password or
 * requests an SMS verification code, depending on flags read from the hosting PasswordActivity.
 * The constructor wires a press-and-hold reveal on the eye icon. createTextWatcher styles the
 * field and icons and caches the text in password, which the submit listener reads through
 * getPassword. Each request shows the shared LoadingDialog, is enqueued with a request code and
 * lands in a callback that dismisses the dialog and notifies the PasswordListener. Call
 * setListener before any submit.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;

import okhttp3.RequestBody;

import java.util.Calendar;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.activity.PasswordActivity;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.InputBaseBinding;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.response.signin.VerificationCodeResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;

public class PasswordViewModel implements Presenter, ResponseListener {

    private Context context;
    /**
     * Holds the last text seen by the watcher and stays null until the first edit, so it reflects
     * the field only once createTextWatcher is attached.
     */
    private String password;
    private PasswordListener listener;
    /**
     * Created lazily by the first showLoading and reused for every later request.
     */
    private LoadingDialog loadingDialog;
    private InputBaseBinding binding;

    public PasswordViewModel(Context context,final InputBaseBinding binding) {
        this.context = context;
        this.binding = binding;
        // Holding the icon reveals the password, releasing it masks it again
        binding.eyeIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // UP and CANCEL both restore masking, so the text is hidden again however the
                // touch ends; a new PasswordTransformationMethod is set each time.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    binding.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                    binding.eyeIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                }else if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // A null transformation method shows the raw characters while the finger is
                    // down.
                    binding.passwordInput.setTransformationMethod(null);
                    binding.eyeIcon.setColorFilter(ContextCompat.getColor(context, R.color.off_white), PorterDuff.Mode.SRC_IN);
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                    binding.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                    binding.eyeIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                }

                // Returning true for ACTION_DOWN is what makes Android deliver the matching UP or
                // CANCEL to this listener; without it the password would stay revealed.
                return true;
            }
        });
    }

    private void resendVerificationCode(String phone,final boolean isForget) {
        // Without a connection nothing is sent and only a toast appears; the listener is not
        // notified.
        if (NetworkUtils.isNetworkAvailable(context)) {
            AppUtil.hideKeyboard((Activity) context);
            showLoading(context.getResources().getString(R.string.loading_resending_verification_code));
            ApiClient apiClient = new ApiClient();
            // The body carries the cell number and the stored language preference, e.g. phone
            // 01234567890 becomes {"CellNumber":"01234567890" ,"lng":"<language>"}.
            RequestBody params = NetworkUtils.toRequestBody("{\"CellNumber\":" + JSONObject.quote(phone) + " ,"+ "\"lng\":\"" + AppPreferences.getString(context,PrefKey.LANGUAGE.getValue()) + "\"}");
            // This request uses its own anonymous listener rather than this object, so its reply
            // never reaches the class-level onSuccess or onError.
            apiClient.getApiService().sendVerificationCode(AppUtil.buildBaseHeaders(context),params).enqueue(new ApiCallback<VerificationCodeResponse>(new ResponseListener() {
                @Override
                public void onSuccess(ServerResponse serverResponse) {
                    dismissLoading();
                    if (serverResponse != null){
                        VerificationCodeResponse response = (VerificationCodeResponse) serverResponse;
                        // Opens verification only when the reply has a non-empty pin and a
                        // message; otherwise the dialog closes and nothing else happens.
                        if (response.getPinCode() != null && response.getPinCode().length() > 0 && serverResponse.getMessage() != null) {
                            ((CoronaBotActivity) context).showToast(serverResponse.getMessage(), 4);
                            AppPreferences.putString(context,String.valueOf(Calendar.getInstance().getTimeInMillis()),"user_pin_time");
                            ((PasswordActivity) context).openVerification(response.getPinCode(), isForget);
                        }
                    }
                }

                @Override
                public void onError(ServerResponse serverResponse) {
                    dismissLoading();
                    // Errors here go to the listener without any request-code check.
                    listener.onError(serverResponse);
                }
            }, 10003,context));
        }else
            ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.error_network),3);
    }

    public String getPassword() {
        return password;
    }

    public void showLoading(String message) {
        // Only the message text changes between calls, so a second call updates the dialog that is
        // already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.getMessageView().setText(message);
        loadingDialog.show();
    }

    public void signIn(String phone, String password) {
        // Casts the context to Activity without a check, as every request method here does.
        AppUtil.hideKeyboard((Activity) context);
        showLoading(context.getResources().getString(R.string.loading_sign_in));
        ApiClient apiClient = new ApiClient();
        // Phone and password go through JSONObject.quote, so quotes or backslashes in them stay
        // valid JSON; the push token and a fixed clientType are added as literal fields.
        RequestBody params = NetworkUtils.toRequestBody("{\"CellNumber\":" + JSONObject.quote(phone) + " , \"password\":" + JSONObject.quote(password) + " ," +
                "\"FirebaseToken\":\"" + AppUtil.getPushToken() + "\" ," +
                "\"clientType\":\"android\" ," +
                "\"lng\":\"" + AppPreferences.getString(context,PrefKey.LANGUAGE.getValue()) + "\"}");
        // Tagged 10000, so onSuccess routes the reply to the sign-in branch.
        apiClient.getApiService().login(AppUtil.buildBaseHeaders(context),params).enqueue(new ApiCallback<>(this, 10000,context));
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ServerResponse serverResponse) {
        // Every error reaches the listener whatever its request code, which covers both sign-in
        // and password reset.
        dismissLoading();
        listener.onError(serverResponse);
    }

    public TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text dims the border and both icons to off-white; any character switches
                // them to white.
                if(s.toString().isEmpty()){
                    binding.passwordLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.edit_text_background_border_off_white));
                    binding.eyeIcon.setColorFilter(ContextCompat.getColor(context, R.color.off_white), PorterDuff.Mode.SRC_IN);
                    binding.passwordIcon.setColorFilter(ContextCompat.getColor(context, R.color.off_white), PorterDuff.Mode.SRC_IN);
                }else{
                    binding.passwordLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.edit_text_background_border_white));
                    binding.eyeIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                    binding.passwordIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                }

                // Stored untrimmed; the submit checks trim only for measuring, so surrounding
                // spaces are sent as typed.
                password = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public void changePassword(String phone, String password) {
        AppUtil.hideKeyboard((Activity) context);
        showLoading(context.getResources().getString(R.string.loading_changing_password));
        ApiClient apiClient = new ApiClient();
        // The option field is always the literal "2"; the new password travels with the phone
        // number and language.
        RequestBody params = NetworkUtils.toRequestBody("{\"CellNumber\":" + JSONObject.quote(phone) + " , \"password\":" + JSONObject.quote(password) + " , \"option\":\"2\" ," +
                "\"lng\":\"" + AppPreferences.getString(context,PrefKey.LANGUAGE.getValue()) + "\" }");
        // Tagged 10007, and onSuccess handles this reply the same way as a sign-in reply.
        apiClient.getApiService().resetPassword(AppUtil.buildBaseHeaders(context),params).enqueue(new ApiCallback<>(this, 10007,context));
    }

    @Override
    public void onSuccess(ServerResponse serverResponse) {
        dismissLoading();
        // A null reply is dropped after the dialog closes, and the listener hears nothing.
        if (serverResponse != null) {
            if (serverResponse.getRequestCode() == 10000) {
                // Status is compared as text, ignoring case, so only "true" in any casing counts
                // as success; anything else goes to onFailure, and a null status would throw.
                if (serverResponse.getStatus().equalsIgnoreCase("true")) {
                    listener.onSignIn((SignInUserResponse) serverResponse);
                }else
                    listener.onFailure(serverResponse);
            } else if (serverResponse.getRequestCode() == 10007) {
                if (serverResponse.getStatus().equalsIgnoreCase("true")) {
                    listener.onSignIn((SignInUserResponse) serverResponse);
                }else
                    listener.onFailure(serverResponse);
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public View.OnClickListener getSubmitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lengths are measured after trimming. Blank input is rejected first, then
                // anything under 5 characters; e.g. "  abc " trims to 3 and fails the second
                // check.
                if(binding.passwordInput.getText().toString().trim().length() == 0){
                    listener.showMessage(context.getResources().getString(R.string.enter_valid_password));
                    AppUtil.focusAndShowKeyboard(context,binding.passwordInput);
                    return;
                }else if(binding.passwordInput.getText().toString().trim().length() < 5){
                    listener.showMessage(context.getResources().getString(R.string.error_password_length));
                    AppUtil.focusAndShowKeyboard(context,binding.passwordInput);
                    return;
                }
                // The order decides the action: forgotPasswordMode beats userExists, and a user
                // who does not exist gets a verification code with isForget false instead of a
                // sign-in.
                if (((PasswordActivity)context).forgotPasswordMode) {
                    changePassword(((PasswordActivity)context).mobileNumber, getPassword());
                }else if (((PasswordActivity)context).userExists){
                    signIn(((PasswordActivity)context).mobileNumber, getPassword());
                }else
                    resendVerificationCode(((PasswordActivity)context).mobileNumber,false);
            }
        };
    }

    public View.OnClickListener getResendListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend always passes isForget as true, whatever mode the activity is in.
                resendVerificationCode(((PasswordActivity)context).mobileNumber,true);
            }
        };
    }

    /**
     * onFailure receives successful replies whose status is not "true", onError whatever
     * ApiCallback reports through its error path, and showMessage the local validation messages.
     */
    public interface PasswordListener {
        void onFailure(ServerResponse serverResponse);
        void onSignIn(SignInUserResponse response);
        void onError(ServerResponse serverResponse);
        void showMessage(String message);
    }
}
