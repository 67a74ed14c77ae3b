/*
 * Runs the one-time-code screen: it compares the typed code with the code held by
 * VerificationCodeActivity, then either returns a result for the forgot-password flow or registers
 * the user, and it manages a cooldown before another code may be requested. The context must be a
 * VerificationCodeActivity, also cast to CoronaBotActivity for toasts, and it supplies the mobile
 * number, password, expected code and forgotPassword flag. A Boolean tag on the resend label says
 * whether resending is allowed: startCountdown sets it false and the timer's end sets it true.
 * setListener must be called before any request completes, since responses go to the listener
 * unchecked.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import org.json.JSONObject;

import java.util.Calendar;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.activity.VerificationCodeActivity;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.OtpBaseBinding;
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

public class VerificationPresenter implements Presenter, ResponseListener {

    private OtpBaseBinding binding;
    private Context context;
    private LoadingDialog loadingDialog;
    private VerificationListener listener;
    /**
     * Last whole number of seconds shown by the timer; written on each tick and not read anywhere
     * else here.
     */
    private int secondsLeft;
    /**
     * Cooldown length, 30 × 60 × 1000 = 1,800,000 ms (thirty minutes); the constructor may shrink
     * it to the time still remaining.
     */
    private long timeoutMillis = (30 * 60 * 1000);

    /**
     * Instantiates a new Verification presenter.
     *
     * @param context the context
     * @param binding the binding
     */
    public VerificationPresenter(Context context, OtpBaseBinding binding) {
        this.binding = binding;
        this.context = context;

        AppUtil.focusAndShowKeyboard(context, binding.pinView);
        // Resume the resend cooldown from the time the last code was sent
        if(AppPreferences.getString(context, "user_pin_time").trim().length()>0){
            // The saved value is read as epoch milliseconds; e.g. a code sent ten minutes ago
            // gives timepassed 600,000, leaving 1,800,000 − 600,000 = 1,200,000 ms, a
            // twenty-minute countdown.
            long time = Long.valueOf(AppPreferences.getString(context, "user_pin_time"));
            long timepassed = Calendar.getInstance().getTimeInMillis()-time;
            if(timeoutMillis>timepassed){
                timeoutMillis = timeoutMillis-timepassed;
                startCountdown();
            }else{
                // Thirty minutes or more have passed, so resending is enabled at once and the
                // timer label hidden.
                binding.resendCodeLabel.setTag(true);
                binding.timerLabel.setVisibility(View.GONE);
                binding.resendCodeLabel.setTextColor(context.getResources().getColor(R.color.white));
            }
        }else{
            // No saved send time, so the full thirty-minute countdown runs.
            startCountdown();
        }
        binding.resendCodeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every constructor path sets the tag before this listener is attached, so the
                // cast always finds a Boolean; false means the cooldown is still running and a
                // wait toast is shown instead.
                if((boolean)v.getTag()) {
                    resendCode(((VerificationCodeActivity)context).mobileNumber);
                }else{
                    ((CoronaBotActivity)context).showToast(context.getResources().getString(R.string.resend_code_wait), 2);
                }
            }
        });
    }


    private void resendCode(String mobileNumber){
        // Without a network the request is never sent and only an error toast appears; the
        // countdown state is left unchanged.
        if(NetworkUtils.isNetworkAvailable(context)) {
            AppUtil.hideKeyboard((Activity) context);
            showLoading(context.getResources().getString(R.string.loading_resending_verification_code));

            final ApiClient apiClient = new ApiClient();
            // Only the number and language are sent; the reply carries the new code, which is kept
            // on the activity for verifyPin to compare against.
            final String payload = "{\"CellNumber\":" + JSONObject.quote(mobileNumber) + " ,\"lng\":\"" + AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) + "\"}";

            apiClient.getApiService().sendVerificationCode(AppUtil.buildBaseHeaders(context), NetworkUtils.toRequestBody(payload))
                    .enqueue(new ApiCallback<>(new ResponseListener() {
                        @Override
                        public void onError(ServerResponse response) {
                            hideLoading();
                            listener.onError(response);

                        }

                        @Override
                        public void onSuccess(ServerResponse response) {
                            hideLoading();
                            if (response != null) {
                                // A new code is accepted only when the response has a non-empty
                                // pin code and a non-null message; otherwise the old code and
                                // countdown stay as they are.
                                if (((VerificationCodeResponse) response).getPinCode() != null && ((VerificationCodeResponse) response).getPinCode().length() > 0) {
                                    if (response.getMessage() != null) {
                                        ((CoronaBotActivity) context).showToast(response.getMessage(), 4);
                                        if (((VerificationCodeResponse) response).getPinCode() != null && ((VerificationCodeResponse) response).getPinCode().trim().length()>0) {
                                            AppPreferences.putString(context, String.valueOf(Calendar.getInstance().getTimeInMillis()), "user_pin_time");
                                            ((VerificationCodeActivity)context).code = ((VerificationCodeResponse) response).getPinCode();
                                            // Clears the typed digits; the countdown then restarts
                                            // from the current timeoutMillis, which is thirty
                                            // minutes unless the constructor shortened it.
                                            binding.pinView.setText("");
                                            startCountdown();
                                        }
                                    }
                                }
                            }
                        }
                    }, 10003, context));
        }else {
            ((CoronaBotActivity)context).showToast(context.getResources().getString(R.string.error_network), 3);
        }
    }

    private void startCountdown(){
        // Resend is blocked from the moment the timer is created, not just from the first tick.
        binding.resendCodeLabel.setTag(false);
        new CountDownTimer(timeoutMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                binding.resendCodeLabel.setTag(false);
                binding.timerLabel.setVisibility(View.VISIBLE);
                binding.resendCodeLabel.setTextColor(context.getResources().getColor(R.color.white));
                // Integer division drops the fraction, e.g. 1,199,500 ms left shows 1199.
                secondsLeft = (int) (millisUntilFinished / 1000);
                binding.timerLabel.setText(""+secondsLeft);
            }

            public void onFinish() {
                // When the timer ends the label's tag turns true, so the next click resends a
                // code.
                binding.resendCodeLabel.setTag(true);
                binding.timerLabel.setVisibility(View.GONE);
                binding.resendCodeLabel.setTextColor(context.getResources().getColor(R.color.white));
            }

        }.start();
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
     * Show loading.
     *
     * @param message the message
     */
    public void showLoading(String message) {
        // Lazily creates a single non-cancelable dialog and reuses it for every request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false);
        }

        loadingDialog.getMessageView().setText(message);
        loadingDialog.show();
    }

    /**
     * Sign up.
     *
     * @param phoneNumber the phone number
     * @param password    the password
     */
    public void signUp(String phoneNumber, String password) {
        AppUtil.hideKeyboard((Activity) context);
        showLoading(context.getResources().getString(R.string.loading_signing_up));

        final ApiClient apiClient = new ApiClient();
        // Name, Gender and Age go as empty strings; the phone number and password are quoted
        // through JSONObject.quote.
        final String payload = "{\"Name\":\"\" ,\"CellNumber\":" + JSONObject.quote(phoneNumber) + " ,\"password\":" + JSONObject.quote(password) + ",\"Gender\":\"\" ,\"Age\":\"\" ,\"FirebaseToken\":\"" + AppUtil.getPushToken() + "\" ,\"clientType\":\"android\" ,\"lng\":\"" + AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) + "\" }";

        // Request code 10001 is the one onSuccess acts on.
        apiClient.getApiService().registration(AppUtil.buildBaseHeaders(context), NetworkUtils.toRequestBody(payload))
                .enqueue(new ApiCallback<>(this, 10001, context));
    }

    /**
     * Sets listener.
     *
     * @param verificationListener the verification listener
     */
    public void setListener(VerificationListener verificationListener) {
        listener = verificationListener;
    }

    @Override
    public void onError(ServerResponse response) {
        hideLoading();
        // Unlike the sign-in presenter, every error is forwarded regardless of request code.
        listener.onError(response);
    }

    /**
     * Create change number click listener view . on click listener.
     *
     * @return the view . on click listener
     */
    public View.OnClickListener createChangeNumberClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VerificationCodeActivity) context).confirmExit();
            }
        };
    }

    @Override
    public void onSuccess(ServerResponse response) {
        hideLoading();
        if (response != null) {
            // Only registration responses (10001) are handled; status "true" is cast to
            // SignInUserResponse and reported as a sign-in, any other status as a sign-up failure.
            if (response.getRequestCode() == 10001) {
                if (response.getStatus().equalsIgnoreCase("true")) {
                    listener.onSignInSuccess((SignInUserResponse) response);
                } else {
                    listener.onSignUpFailure(response);
                }
            }
        }
    }

    /**
     * Create verify click listener view . on click listener.
     *
     * @return the view . on click listener
     */
    public View.OnClickListener createVerifyClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyPin();
            }
        };
    }

    /**
     * Verify pin.
     */
    public void verifyPin() {
        //full length pin matching only
        if (binding.pinView.getText().toString().equals(((VerificationCodeActivity) context).code)) {
            // A match in the forgot-password flow hands control back to the activity without any
            // request; otherwise registration runs with the number and password the activity
            // holds.
            if (((VerificationCodeActivity) context).forgotPassword) {
                ((VerificationCodeActivity) context).returnResult();
            } else {
                signUp(((VerificationCodeActivity) context).mobileNumber, ((VerificationCodeActivity) context).password);
            }
        } else {
            ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.enter_valid_pin), 3);
            // A mismatch, including when the activity has no code yet, shows an error and
            // refocuses the pin field for another try.
            AppUtil.focusAndShowKeyboard(context, binding.pinView);
        }
    }

    /**
     * The interface Verification listener.
     */
    public interface VerificationListener {
        /**
         * On sign in success.
         *
         * @param signInUserResponse the sign in user response
         */
        void onSignInSuccess(SignInUserResponse signInUserResponse);

        /**
         * On error.
         *
         * @param serverResponse the server response
         */
        void onError(ServerResponse serverResponse);

        /**
         * On sign up failure.
         *
         * @param serverResponse the server response
         */
        void onSignUpFailure(ServerResponse serverResponse);
    }
}
