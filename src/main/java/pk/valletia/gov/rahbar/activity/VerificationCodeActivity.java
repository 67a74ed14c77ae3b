/*
 * Handles the code-entry step after a sign-up or a password reset. onCreate takes the pin, number,
 * password and reset flag from the launching intent, builds the view around a
 * VerificationPresenter and starts the app's SMS retriever. While resumed, the screen is
 * registered with UpdateDispatcher, so a code delivered under UPDATE_CODE is put into the pin view
 * and verified automatically. A success sets the login flag, clears the pending sign-up keys and
 * opens the dashboard.
 */
package pk.valletia.gov.rahbar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.binding.OtpBaseBinding;
import pk.valletia.gov.rahbar.dialog.DialogUtils;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.presenter.VerificationPresenter;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.updates.UpdateDispatcher;
import pk.valletia.gov.rahbar.updates.UpdateListener;
import pk.valletia.gov.rahbar.updates.UpdateScope;
import pk.valletia.gov.rahbar.updates.UpdateType;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.Navigator;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class VerificationCodeActivity extends CoronaBotActivity implements VerificationPresenter.VerificationListener, UpdateListener {

    private Context context;

    /**
     * These fields are filled from intent extras in onCreate and stay null when the extras are
     * absent.
     */
    public String code;
    public String password;
    public String mobileNumber;
    public boolean forgotPassword;

    private VerificationPresenter presenter;
    private OtpBaseBinding binding;

    private void goToDashboard() {
        // finishAffinity then closes this activity and those below it in the task, so Back cannot
        // return to the sign-in screens.
        Navigator.openActivity(this, DashboardActivity.class, true);
        finishAffinity();
    }

    private void updateViews() {
        // In reset mode the change-number button is hidden and nothing is stored. For a sign-up,
        // the three new_user_* keys record the pending state that UsernameActivity checks on the
        // next launch. AppPreferences.putString takes the value before the key.
        if (forgotPassword) {
            binding.changeNumberButton.setVisibility(View.GONE);
        } else {
            binding.changeNumberButton.setVisibility(View.VISIBLE);
            AppPreferences.putString(VerificationCodeActivity.this, code, "new_user_pin");
            AppPreferences.putString(VerificationCodeActivity.this, mobileNumber, "new_user_num");
            AppPreferences.putString(VerificationCodeActivity.this, password, "new_user_password");
        }

        binding.mobileLabel.setText(mobileNumber);

        // The HTML label is set only when the stored language is "ur"; in any other language the
        // layout's own text stays.
        if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).equalsIgnoreCase("ur")) {
            // The two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY exists from API level N;
            // older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.loginLabel.setText(Html.fromHtml("\u0622\u067e \u06a9\u06d2 \u0627\u0633 \u0646\u0645\u0628\u0631 \u067e\u0631 &#8201 " + mobileNumber + " &#8201 \u0686\u0627\u0631 \u06c1\u0646\u062f\u0633\u0648\u06ba \u06a9\u0627 \u062a\u0635\u062f\u06cc\u0642\u06cc \u06a9\u0648\u0688 \u0628\u06be\u06cc\u062c\u0627 \u06af\u06cc\u0627 \u06c1\u06d2\u06d4", Html.FROM_HTML_MODE_LEGACY));
            } else {
                binding.loginLabel.setText(Html.fromHtml("\u0622\u067e \u06a9\u06d2 \u0627\u0633 \u0646\u0645\u0628\u0631 \u067e\u0631 &#8201 " + mobileNumber + " &#8201 \u0686\u0627\u0631 \u06c1\u0646\u062f\u0633\u0648\u06ba \u06a9\u0627 \u062a\u0635\u062f\u06cc\u0642\u06cc \u06a9\u0648\u0688 \u0628\u06be\u06cc\u062c\u0627 \u06af\u06cc\u0627 \u06c1\u06d2\u06d4"));
            }
        }
    }

    @Override
    public void onUpdate(UpdateScope scope, UpdateType type, final Bundle bundle) {
        // Only updates whose scope and type are both UPDATE_CODE and that carry a bundle are
        // handled; a bundle without a "code" string is ignored.
        if (scope == UpdateScope.UPDATE_CODE && type == UpdateType.UPDATE_CODE && bundle != null) {
            final String code = bundle.getString("code");
            if (code != null) {
                // The views are touched through runOnUiThread, so this works whatever thread the
                // dispatcher calls from.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.pinView.setText(code);
                        // Verification is triggered only after the received code has been written
                        // into the pin view.
                        presenter.verifyPin();
                    }
                });
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LocaleHelper.applyPersistedLocale(newBase, "ur");
    }

    @Override
    public void onSignInSuccess(SignInUserResponse serverResponse) {
        ((CoronaBotActivity) context).showToast(serverResponse.getMessage(), 4);
        // "is_login" and "user_id" are what the app reads on later launches. Blanking new_user_num
        // makes UsernameActivity's pending-sign-up check fail from now on.
        AppPreferences.putBoolean(this, true, "is_login");
        AppPreferences.putString(this, mobileNumber, "user_id");
        AppPreferences.putString(this, "", "new_user_pin");
        AppPreferences.putString(this, "", "new_user_password");
        AppPreferences.putString(this, "", "new_user_num");
        goToDashboard();
    }

    @Override
    public void onError(ServerResponse serverResponse) {
        showToast(serverResponse.getMessage(), 3);
    }

    @Override
    public void onSignUpFailure(ServerResponse serverResponse) {
        showToast(serverResponse.getMessage(), 2);
    }

    @Override
    public void onBackPressed() {
        // Back never simply pops this screen; it always asks whether to change the number or exit.
        confirmExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            context = this;

            if (getIntent() != null) {
                code = getIntent().getStringExtra("user_pin_code");
                mobileNumber = getIntent().getStringExtra("user_mobile_no");
                password = getIntent().getStringExtra("user_password");
                getIntent().getBooleanExtra("user_exist", false);
                forgotPassword = getIntent().getBooleanExtra("user_forgot_password", false);
            }
            initViews();
            // The retriever starts only after initViews, so the binding and presenter exist before
            // any code can arrive.
            CoronaBotApplication.getInstance().getRetriever().startSmsRetriever();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is tied to resume and pause, so codes dispatched while the screen is not in
        // the foreground do not reach it.
        UpdateDispatcher.getInstance().register(this, UpdateScope.UPDATE_CODE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UpdateDispatcher.getInstance().unregister(this, UpdateScope.UPDATE_CODE);
    }

    public void returnResult() {
        Intent intent = new Intent();
        ((Activity) context).setResult(RESULT_OK, intent);
        ((Activity) context).finish();
    }

    public void changeUsername() {
        // The pending keys must be cleared before UsernameActivity starts, otherwise its onCreate
        // would find new_user_num and send the user straight back here.
        AppPreferences.putString(this, "", "new_user_pin");
        AppPreferences.putString(this, "", "new_user_password");
        AppPreferences.putString(this, "", "new_user_num");
        startActivity(new Intent(context, UsernameActivity.class));
        finishAffinity();
    }

    public void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verification_code);
        presenter = new VerificationPresenter(this, binding);
        presenter.setListener(this);
        binding.setOtpHandler(presenter);
        binding.resendCodeLabel.setText(AppUtil.toSpannedText(getResources().getString(R.string.resend_code)));
        updateViews();
    }

    public void confirmExit() {
        // The "change" button clears the pending sign-up, returns to number entry and dismisses
        // the dialog held in the view's tag. The "exit" button closes the task, leaving the saved
        // sign-up so the next launch returns here.
        DialogUtils.showDualButtonConfirmationDialog(this,
                getResources().getString(R.string.confirm_exit),
                "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeUsername();
                        ((AlertDialog) v.getTag()).dismiss();
                    }
                }, getResources().getString(R.string.change),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAffinity();
                    }
                }, getResources().getString(R.string.exit));
    }
}
