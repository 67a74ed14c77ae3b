/*
 * Shows a sign-up form for phone number, password and password confirmation, filled in from the
 * launching intent, and binds it to a SignUpPresenter. The presenter reports validation errors and
 * the sign-in result back through the SignUpView callbacks. Validation errors only go to the error
 * log. On a "true" status the activity stores a login flag and the phone number in preferences,
 * then opens the dashboard. If the flag is already set when the activity is created, it goes
 * straight to the dashboard without building the form.
 */
package pk.valletia.gov.rahbar.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.AbstractPasswordFormBinding;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.presenter.SignUpPresenter;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.Navigator;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class AddUserActivity extends CoronaBotActivity implements SignUpPresenter.SignUpView
{

	private AbstractPasswordFormBinding binding;
	private SignUpPresenter presenter;


	private void logError(String msg) {
		Log.e("ERROR", msg);
	}

	@Override
	public void showPasswordError(String message) {
		logError(message);
	}

	@Override
	public void onSignInSuccess(SignInUserResponse response) {

		// The status is compared case-insensitively, so "TRUE" and "True" also count as success.
		if (response.getStatus().equalsIgnoreCase("true")) {
			AppPreferences.putBoolean(this, true, "is_login");
			// The phone is read from the input field as it stands at success time, not from the
			// response. ComplaintsActivity later sends this value as CellNumber.
			AppPreferences.putString(this, binding.phoneInput.getText().toString(), "user_id");
			showToast(response.getMessage(), 4);
			Navigator.openActivity(this, DashboardActivity.class, true);
		} else {
			showToast(response.getMessage(), 3);
			logError(response.getMessage());

		}

	}

	@Override
	public void showPhoneError(String message) {
		logError(message);
	}

	@Override
	public void onRequestFailed(ServerResponse response) {
		logError(response.getMessage());
	}

	@Override
	public void showConfirmPasswordError(String message) {
		logError(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The saved language is applied before super.onCreate and before any layout is inflated,
		// so resources resolve in the chosen language.
		if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) !=null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty())
		{
			LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
		}
		super.onCreate(savedInstanceState);
		try{
			// On the logged-in path initViews never runs, so binding and presenter stay null for
			// the lifetime of this instance.
			if (AppPreferences.getBoolean(this, "is_login")){
				Navigator.openActivity(this, DashboardActivity.class, true);

			} else {
				initViews();
			}
		if (getIntent()!=null)
		{
			boolean isMainScreen = getIntent().getBooleanExtra("main_screen",false);
		}}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void initViews()
	{

		binding = DataBindingUtil.setContentView(this, R.layout.activity_add_user);
		presenter = new SignUpPresenter(this, binding);
		presenter.setView(this);
		binding.setData(presenter);
		// The launching intent must carry a "phone" extra. The field is locked only when the
		// trimmed value has exactly 11 characters; for example, "03001234567" locks it and a
		// 10-character number leaves it editable.
		if(getIntent().getStringExtra("phone").trim().length() == 11){
			binding.phoneInput.setEnabled(false);
		}
		// Presenter and view are each given the same values. The confirm field also receives the
		// password extra, so both fields start out matching.
		presenter.setPhone(getIntent().getStringExtra("phone"));
		binding.phoneInput.setText(getIntent().getStringExtra("phone"));
		presenter.setPassword(getIntent().getStringExtra("password"));
		binding.passwordInput.setText(getIntent().getStringExtra("password"));
		presenter.setConfirmPassword(getIntent().getStringExtra("password"));
		binding.confirmPasswordInput.setText(getIntent().getStringExtra("password"));

		// The hints come from HTML-formatted string resources, so any markup in them is rendered
		// rather than shown as text.
		binding.passwordInput.setHint(Html.fromHtml(getResources().getString(R.string.password_steric)));
		binding.phoneInput.setHint(Html.fromHtml(getResources().getString(R.string.phone_number_steric)));
		binding.confirmPasswordInput.setHint(Html.fromHtml(getResources().getString(R.string.confirm_password_steric)));

	}


}
