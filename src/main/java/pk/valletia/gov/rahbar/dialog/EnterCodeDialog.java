/*
 * Bottom-sheet dialog where the user types a four-digit code sent to a phone number; the entry is
 * checked locally against the code the caller passed in. Instances come only from the create
 * factories, one for each flow. In the sign-up flow a matching entry goes to
 * SignUpPresenter.verifyPin; in the password-reset flow it goes to
 * PasswordResetPresenter.showNewPasswordFields. Construction inflates the sheet, binds views and
 * listeners, and starts a countdown; when the countdown ends the resend link appears. A successful
 * resend replaces the expected code and restarts the countdown, and show() must be called to
 * display the sheet.
 */
package pk.valletia.gov.rahbar.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaos.view.PinView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.presenter.PasswordResetPresenter;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.presenter.SignUpPresenter;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;

public class EnterCodeDialog implements View.OnClickListener {

    private Context context;
    private BottomSheetDialog dialog;
    private View dialogView;
    /**
     * expectedPin is the code an entry must match; each successful resend overwrites it.
     */
    private String expectedPin, phoneNumber;
    /**
     * Only one of the two presenters is set, by whichever constructor ran; the verify click checks
     * signUpPresenter first and otherwise uses resetPresenter.
     */
    private SignUpPresenter signUpPresenter;
    private PasswordResetPresenter resetPresenter;
    /**
     * Length of each countdown in milliseconds; with 1000 ms ticks, the display starts at about 60
     * seconds.
     */
    private long countdownMillis = 61000;
    private int secondsLeft;
    private TextView timerView, resendView;
    private LinearLayout verifyButton;
    private PinView pinView;
    private ProgressDialog progressDialog;

    private EnterCodeDialog(SignUpPresenter presenter, Context context, String code, String number) {
        this.context = context;
        expectedPin = code;
        signUpPresenter = presenter;
        phoneNumber = number;

        // A new instance always has a null dialog, so this block runs once per instance. bindViews
        // must come before bindListeners and startCountdown, because both use the bound views.
        if (dialog == null) {
            dialogView = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.enter_code_dialog, null);
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(dialogView);
            bindViews();
            bindListeners();
            startCountdown();

        }
    }

    private EnterCodeDialog(PasswordResetPresenter presenter, Context context, String code, String number) {
        this.context = context;
        expectedPin = code;
        resetPresenter = presenter;
        phoneNumber = number;

        if (dialog == null) {
            dialogView = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.enter_code_dialog, null);
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(dialogView);
            bindViews();
            bindListeners();
            startCountdown();

        }
    }


    public static EnterCodeDialog create(SignUpPresenter presenter, Context context, String code, String number) {

        return new EnterCodeDialog(presenter, context, code, number);
    }

    public static EnterCodeDialog create(PasswordResetPresenter presenter, Context context, String code, String number) {

        return new EnterCodeDialog(presenter, context, code, number);
    }

    /**
     * The spinner style draws no maximum, so count has no visible effect. Errors while building or
     * showing are printed and swallowed, which can leave progressDialog holding a dialog that was
     * never shown.
     */
    private void showProgress(String message, int count) {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(count);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked locally first; the network check and the presenter call run
                // only for a matching entry.
                if (isPinValid()) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                      // Passes the expected code, the typed code and the sheet itself to whichever
                      // presenter this dialog was created with.
                      if(signUpPresenter!=null)
                          signUpPresenter.verifyPin(expectedPin, pinView.getText().toString(), dialog);
                      else
                          resetPresenter.showNewPasswordFields(expectedPin, pinView.getText().toString(), dialog);

                    } else {
                        ((CoronaBotActivity)context).showToast(context.getResources().getString(R.string.error_network), 3);

                    }
                }
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The keyboard is hidden before the non-cancelable progress dialog appears
                    // over the sheet.
                    AppUtil.hideKeyboard((Activity) context);
                    showProgress(context.getResources().getString(R.string.loading_resending_verification_code), 100);
                    // The JSON body is built by concatenation from the stored phone number and the
                    // saved language preference.
                    String body = "{\"CellNumber\":\"" + phoneNumber + "\" ,\"lng\":\"" + AppPreferences.getString(context, PrefKey.LANGUAGE.getValue()) + "\"}";

                    new ApiClient().getApiService().resendVerificationCode(AppUtil.buildBaseHeaders(context),
                            NetworkUtils.toRequestBody(body)).enqueue(new ApiCallback<>(new ResponseListener() {
                        @Override
                        public void onError(ServerResponse errorResponse) {

                            // Dismissed only if showProgress managed to create the progress
                            // dialog.
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            ((CoronaBotActivity)context).showToast(errorResponse.getMessage(), 3);

                        }

                        @Override
                        public void onSuccess(ServerResponse response) {
                            // The response is cast to SignInUserResponse and its pin becomes the
                            // new expected code, so the code from before the resend no longer
                            // passes isPinValid.
                            expectedPin = ((SignInUserResponse) response).getPinCode();
                            if (response.getMessage() != null)
                                ((CoronaBotActivity)context).showToast(response.getMessage(), 4);

                            if (progressDialog != null)
                                progressDialog.dismiss();
                            // Restarting the countdown hides the resend link on its first tick and
                            // shows it again when the new countdown finishes.
                            startCountdown();
                        }
                    },10003,context));
                } else {
                    ((CoronaBotActivity)context).showToast(context.getResources().getString(R.string.error_network), 3);
                }
            }
        }) ;
    }

    private void bindViews() {
        pinView = dialogView.findViewById(R.id.pin_view);
        timerView = dialogView.findViewById(R.id.tv_timer);
        resendView = dialogView.findViewById(R.id.tv_resend);
        verifyButton = dialogView.findViewById(R.id.ll_verify);
    }

    private boolean isPinValid() {
        // An entry is valid when it is exactly four characters long and equals expectedPin,
        // ignoring case. For example, "1234" against "1234" passes, while "123" fails on length. A
        // null expectedPin fails every entry, because equalsIgnoreCase(null) returns false.
        if (pinView.getText().toString().length() != 4 || !pinView.getText().toString().equalsIgnoreCase(expectedPin)) {
            ((CoronaBotActivity)context).showToast(context.getResources().getString(R.string.enter_valid_pin), 3);
            // Focus and the keyboard return to the pin field so the user can retype the code.
            AppUtil.focusAndShowKeyboard(context, pinView);
            return false;
        }
        return true;
    }

    /**
     * Displays the sheet; the countdown already started during construction, so any time before
     * this call counts against it.
     */
    public void show() {
        if (dialog != null)
            dialog.show();
    }

    // Shows the remaining seconds and reveals the resend option once time is up
    void startCountdown() {

        // Each call starts a new timer. Resend is visible only after the previous timer has
        // finished, so a resend never runs two timers at once.
        new CountDownTimer(countdownMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                timerView.setVisibility(View.VISIBLE);
                resendView.setVisibility(View.GONE);
                // Whole seconds remaining, truncated; for example, 30500 ms left shows 30.
                secondsLeft = (int) (millisUntilFinished / 1000);
                timerView.setText("" + secondsLeft);
            }

            public void onFinish() {
                timerView.setVisibility(View.GONE);
                resendView.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


}
