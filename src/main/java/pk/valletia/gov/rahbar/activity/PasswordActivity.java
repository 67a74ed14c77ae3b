/*
 * Collects the password for a mobile number handed over by the previous screen. PasswordViewModel
 * handles the input and server calls and reports back through the PasswordListener methods here. A
 * successful sign-in stores the login flag and the number, opens DashboardActivity and finishes.
 * Verification passes the pin, number, password and flags to VerificationCodeActivity; for a
 * forgot-password request it waits for a result, and an OK result clears the field so a new
 * password can be typed.
 */
package pk.valletia.gov.rahbar.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.InputBaseBinding;
import pk.valletia.gov.rahbar.presenter.PasswordViewModel;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.Navigator;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class PasswordActivity extends CoronaBotActivity implements PasswordViewModel.PasswordListener {

    /**
     * Read from the launching intent in onCreate; userExists also decides whether the
     * forgot-password link is shown.
     */
    public String mobileNumber;
    public boolean userExists;
    /**
     * Becomes true once verification returns OK for a forgot-password request.
     */
    public boolean forgotPasswordMode = false;
    private InputBaseBinding passwordBinding;
    private PasswordViewModel passwordPresenter;
    private Context context;

    private void openDashboard() {
        Navigator.openActivity(PasswordActivity.this, DashboardActivity.class, true);
        finish();
    }

    @Override
    public void showMessage(String message) {
        // Puts the message on the password field as its error and focuses it with the keyboard
        // open, so the user can correct it in place.
        passwordBinding.passwordInput.setError( message );
        AppUtil.focusAndShowKeyboard(this, passwordBinding.passwordInput);
    }

    public void openVerification(String pinCode, boolean isForgotPassword) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("user_pin_code", pinCode);
        intent.putExtra("user_exist", userExists);
        intent.putExtra("user_mobile_no", mobileNumber);
        intent.putExtra("user_forgot_password", isForgotPassword);
        intent.putExtra("user_password", passwordPresenter.getPassword());
        // Request code 1 links the forgot-password result to onActivityResult. The normal path
        // finishes this screen instead, so back does not return here.
        if (isForgotPassword) {
            startActivityForResult(intent, 1);
        } else {
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSignIn(SignInUserResponse baseResponse) {
        ((CoronaBotActivity) context).showToast(baseResponse.getMessage(), 4 );
        // These two preferences are read back elsewhere: "user_id" supplies the drawer name in
        // NewDashActivity and the CellNumber in RateActivity.
        AppPreferences.putBoolean(this, true, "is_login");
        AppPreferences.putString(this, mobileNumber, "user_id");
        openDashboard();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LocaleHelper.applyPersistedLocale(newBase, "ur");
    }

    @Override
    public void onFailure(ServerResponse serverResponse) {
        showToast(serverResponse.getMessage(), 2);
    }

    @Override
    public void onError(ServerResponse baseResponse) {
        showToast(baseResponse.getMessage(), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK switches to new-password entry. The forgot link is hidden
        // because that request has now been made.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            forgotPasswordMode = true;
            showToast(getResources().getString(R.string.enter_new_password), 4);
            passwordBinding.passwordInput.setText("");
            passwordBinding.forgotPasswordText.setVisibility(View.GONE);
            AppUtil.focusAndShowKeyboard(this, passwordBinding.passwordInput);
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        try {
            super.onCreate(savedInstance);
            context = this;
            if (getIntent() != null) {
                // Extras are read before initBinding, since it uses userExists to set the link
                // visibility.
                userExists = getIntent().getBooleanExtra("user_exist", false);
                mobileNumber = getIntent().getStringExtra("user_mobile_no");
            }
            initBinding();
        } catch (Exception exception) {
            // Any exception during creation is printed and not rethrown.
            exception.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden on both pause and resume, so it never carries over when the
        // screen comes back.
        AppUtil.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.hideKeyboard(this);
    }

    public void initBinding() {
        passwordBinding = DataBindingUtil.setContentView(this, R.layout.activity_password);
        passwordPresenter = new PasswordViewModel(this, passwordBinding);
        passwordPresenter.setListener(this);
        passwordBinding.setSearch(passwordPresenter);
        passwordBinding.forgotPasswordText.setVisibility(userExists ? View.VISIBLE : View.GONE);
    }
}
