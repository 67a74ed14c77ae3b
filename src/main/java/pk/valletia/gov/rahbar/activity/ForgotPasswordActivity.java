/*
 * Runs the password reset form: initViews binds the layout to PasswordResetPresenter and registers
 * this activity as its callback, so validation and network outcomes come back through the callback
 * methods. On success the user is marked logged in, with the phone number stored as user_id, and
 * sent to the dashboard; every error path only writes to the log under the tag ERROR. The stored
 * language is applied again in onCreate and onResume when one is set.
 */
package pk.valletia.gov.rahbar.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.AbstractAccountFormBinding;
import pk.valletia.gov.rahbar.presenter.PasswordResetPresenter;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.Navigator;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class ForgotPasswordActivity extends CoronaBotActivity implements PasswordResetPresenter.PasswordResetCallback {
    private AbstractAccountFormBinding binding;
    private PasswordResetPresenter viewModel;


    private void logError(String error) {
        Log.e("ERROR", error);
    }

    @Override
    public void showPasswordError(String error) {
        logError(error);
    }

    @Override
    public void onPasswordChanged(SignInUserResponse response) {
        // Success is signalled by the status string "true", compared ignoring case; any other
        // status logs the server message and leaves the user on this screen.
        if (response.getStatus().equalsIgnoreCase("true")) {
            AppPreferences.putBoolean(this, true, "is_login");
            // The phone number becomes user_id and appears in the dashboard header.
            AppPreferences.putString(this, binding.phoneInput.getText().toString(), "user_id");
            Navigator.openActivity(this, DashboardActivity.class, true);
        } else {
            logError(response.getMessage());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Same locale hook as the dashboard, using the Urdu code.
        LocaleHelper.applyPersistedLocale(newBase, "ur");
    }

    @Override
    public void showPhoneError(String error) {
        logError(error);
    }

    @Override
    public void onRequestFailed(ServerResponse response) {
        logError(response.getMessage());
    }

    @Override
    public void showConfirmError(String error) {
        logError(error);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(AppPreferences.getString(this,PrefKey.LANGUAGE.getValue())!=null&& !AppPreferences.getString(this,PrefKey.LANGUAGE.getValue()).isEmpty())
        {
            LocaleHelper.setLocale(this,AppPreferences.getString(this,PrefKey.LANGUAGE.getValue()));
        }
        super.onCreate(savedInstanceState);
        // Setup errors are only printed, so a failure leaves the form partly bound.
        try {
            initViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AppPreferences.getString(this,PrefKey.LANGUAGE.getValue())!=null&& !AppPreferences.getString(this,PrefKey.LANGUAGE.getValue()).isEmpty())
        {
            LocaleHelper.setLocale(this,AppPreferences.getString(this,PrefKey.LANGUAGE.getValue()));
        }

    }

    public void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        viewModel = new PasswordResetPresenter(this, binding);
        viewModel.setCallback(this);
        binding.setData(viewModel);
        getIntent().getStringExtra("pin_code");
        viewModel.setCellNumber(getIntent().getStringExtra("phone"));
        // A phone extra of exactly 11 characters after trimming is shown and made non-focusable,
        // so it cannot be edited; a missing value or one of any other length leaves the field
        // editable.
        if (getIntent().getStringExtra("phone") != null && getIntent().getStringExtra("phone").trim().length() == 11) {
            binding.phoneInput.setFocusable(false);
            binding.phoneInput.setText(getIntent().getStringExtra("phone"));
        }else {
            binding.phoneInput.setFocusable(true);
        }
        // Html.fromHtml renders the markup in the hint resource strings instead of showing it as
        // plain text.
        binding.phoneInput.setHint(Html.fromHtml( getResources().getString(R.string.phone_number_steric)));
        binding.passwordInput.setHint(Html.fromHtml(getResources().getString(R.string.password_steric)));
        binding.confirmPasswordInput.setHint(Html.fromHtml(getResources().getString(R.string.confirm_password_steric)));
    }

}
