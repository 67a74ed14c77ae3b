/*
 * Routes each launch to the right sign-in step. A stored login flag sends the user straight on to
 * the info questions or the dashboard. A pending sign-up number in preferences reopens the
 * code-entry screen with the saved pin, number and password. Otherwise the phone-number form is
 * built, backed by SignInPresenter, which reports back through the PhoneListener callbacks here.
 * Binding and presenter exist only in that third case, so the callbacks and openPasswordScreen
 * depend on initViews having run.
 */
package pk.valletia.gov.rahbar.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.EditText;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.LoginFormBinding;
import pk.valletia.gov.rahbar.presenter.SignInPresenter;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.DashFormatWatcher;
import pk.valletia.gov.rahbar.util.Navigator;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class UsernameActivity extends CoronaBotActivity implements SignInPresenter.PhoneListener {

    private Context context;
    private SignInPresenter presenter;
    private LoginFormBinding binding;

    /**
     * Reads the number from the presenter, so it is only valid once initViews has created it; the
     * flag tells PasswordActivity whether the number is already registered.
     */
    private void openPasswordScreen(boolean userExist) {
        Intent setPasswordIntent = new Intent(this,
                PasswordActivity.class);
        setPasswordIntent.putExtra("user_exist", userExist);
        setPasswordIntent.putExtra("user_mobile_no", presenter.getPhoneNumber());
        startActivity(setPasswordIntent);
    }

    /**
     * Uses the context field, so it must run after onCreate sets it. The extra keys match those
     * VerificationCodeActivity reads, and both flags are fixed to false, marking a fresh sign-up
     * rather than a known user or a password reset.
     */
    public void openVerificationScreen(String code, String mobileNo, String password) {
        Intent verificationIntent = new Intent(context,
                VerificationCodeActivity.class);
        verificationIntent.putExtra("user_pin_code", code);
        verificationIntent.putExtra("user_exist", false);
        verificationIntent.putExtra("user_mobile_no", mobileNo);
        verificationIntent.putExtra("user_forgot_password", false);
        verificationIntent.putExtra("user_password", password);
        startActivity(verificationIntent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The persisted locale is applied to the incoming base context after the superclass has
        // attached it, with "ur" passed as the second argument.
        LocaleHelper.applyPersistedLocale(newBase, "ur");
    }

    @Override
    public void showError(String error) {
        // The message is shown on the phone field itself, and focus and keyboard go there so the
        // number can be corrected at once.
        binding.phoneInput.setError(error);
        AppUtil.focusAndShowKeyboard(this, binding.phoneInput);
    }

    @Override
    public void onError(ServerResponse serverResponse) {
        showToast(serverResponse.getMessage(), 3);
    }

    @Override
    public void onUserExists(ServerResponse serverResponse) {
        openPasswordScreen(true);
    }

    @Override
    public void onUserMissing(ServerResponse serverResponse) {
        openPasswordScreen(false);
        showToast(serverResponse.getMessage(), 4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            context = this;

            // "is_login" is set true only by VerificationCodeActivity after a successful sign-in.
            final boolean isLogin = AppPreferences.getBoolean(this, "is_login");

            // The pending check trims the stored number, so a blank or whitespace-only value
            // counts as no pending sign-up; the new_user_* keys are written by
            // VerificationCodeActivity.updateViews and blanked on success or change of number.
            if (isLogin) {
                final boolean needInfo = AppPreferences.getBoolean(this, "info_enable");
                Class nextScreen = needInfo ? InfoQuestionActivity.class : DashboardActivity.class;
                Navigator.openActivity(this, nextScreen, true);

            } else if (AppPreferences.getString(UsernameActivity.this,
                    "new_user_num").trim().length() > 0) {
                // A sign-up is still waiting for its verification code
                openVerificationScreen(AppPreferences.getString(UsernameActivity.this,
                        "new_user_pin"), AppPreferences.getString(UsernameActivity.this,
                        "new_user_num"), AppPreferences.getString(UsernameActivity.this,
                        "new_user_password"));
            } else {
                // Only this branch builds the form; the other two leave binding and presenter
                // null.
                initViews();
            }
        } catch (Exception e) {
            // Any exception from the three branches is printed and not rethrown.
            e.printStackTrace();
        }
    }

    public void initViews() {
        // The presenter receives the binding so it can work with the form's views, and it is also
        // bound into the layout as its handler.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_username);
        presenter = new SignInPresenter(this, binding);
        presenter.setListener(this);
        binding.setLoginPresenter(presenter);

        final EditText phoneInput = binding.phoneInput;
        phoneInput.addTextChangedListener(new DashFormatWatcher(phoneInput));
    }
}
