/*
 * Shows the sign-up form, unless the stored "is_login" flag is already true, in which case it goes
 * straight to MainActivity. The saved language is applied before the activity is set up and again
 * on each resume. initBinding inflates the layout, creates a SignUpViewModel around the binding
 * and registers this activity as its listener. The view model then reports back through
 * showMessage, showError, onFailure and onSignIn. A successful sign-in stores the login flag and
 * user id, clears the stored Messages and opens the main screen.
 */
package pk.valletia.gov.rahbar.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.text.HtmlCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.FormBaseBinding;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.presenter.SignUpViewModel;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.Navigator;
import pk.valletia.gov.rahbar.widget.CustomTextView;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class SignUpActivity extends CoronaBotActivity implements SignUpViewModel.SignUpListener {

    private FormBaseBinding binding;
    private SignUpViewModel presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null or empty language preference leaves the current locale alone. Otherwise the saved
        // locale is set before super.onCreate, so it is in place before any layout is inflated.
        if (AppPreferences.getString(SignUpActivity.this, PrefKey.LANGUAGE.getValue()) != null &&
                !AppPreferences.getString(SignUpActivity.this, PrefKey.LANGUAGE.getValue()).isEmpty()) {
            LocaleHelper.setLocale(SignUpActivity.this, AppPreferences.getString(SignUpActivity.this, PrefKey.LANGUAGE.getValue()));
        }

        super.onCreate(savedInstanceState);

        try {
            // When already logged in, initBinding never runs, so binding and presenter stay null
            // in this activity.
            if (AppPreferences.getBoolean(this, "is_login")) {

                Navigator.openActivity(this, MainActivity.class, true);
            } else {
                initBinding();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same language check as in onCreate, repeated each time the activity resumes.
        if (AppPreferences.getString(SignUpActivity.this, PrefKey.LANGUAGE.getValue()) != null &&
                !AppPreferences.getString(SignUpActivity.this, PrefKey.LANGUAGE.getValue()).isEmpty()) {
            LocaleHelper.setLocale(SignUpActivity.this, AppPreferences.getString(SignUpActivity.this, PrefKey.LANGUAGE.getValue()));
        }
    }

    public void initBinding() {

        // This must run before anything reads binding, since the presenter and both spinners use
        // it.
        binding = DataBindingUtil.setContentView(SignUpActivity.this, R.layout.activity_signup);
        // Flag 0 is the legacy HTML mode, which renders the markup held in the string resource as
        // styled text.
        Spanned signUpText = HtmlCompat.fromHtml(
                getString(R.string.already_member_login), 0
        );
        binding.loginLink.setText(signUpText);

        // The presenter receives the binding, so it is created only after setContentView. It is
        // made the form handler after its listener is set.
        presenter = new SignUpViewModel(this, binding);
        presenter.setListener(this);

        binding.setFormHandler(presenter);

        setupGenderSpinner();
        setupCitySpinner();

        //Highlight hint field with the required symbol
        binding.phoneInput.setHint(Html.fromHtml("Phone Number<sup>*</sup>"));
        binding.passwordInput.setHint(Html.fromHtml("Password<sup>*</sup>"));
    }

    /**
     * The adapter reads labels from the captured items list by position. The closed spinner shows
     * white text and the dropdown rows show black text with padding. Both inflate row_spinner only
     * when there is no convertView to reuse.
     */
    private ArrayAdapter createSpinnerAdapter(final ArrayList<String> items) {
        return new ArrayAdapter<String>(
                this,
                R.layout.row_spinner,
                items
        ) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.row_spinner, null);
                }

                CustomTextView tv = view.findViewById(R.id.tv_text);
                tv.setTextColor(Color.BLACK);

                // Padding is given in raw pixels, 15 on each side, with no density scaling.
                int pad = 15;
                tv.setPadding(pad, pad, pad, pad);

                tv.setText(items.get(position));

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.row_spinner, null);
                }

                CustomTextView tv = view.findViewById(R.id.tv_text);
                tv.setTextColor(Color.WHITE);
                tv.setText(items.get(position));

                return view;
            }
        };
    }

    private void logAndShowError(String error) {
        Log.e("ERROR", error);
        showToast(error, 3);
    }

    private void setupGenderSpinner() {
        final ArrayList<String> genderList = new ArrayList<String>();
        // Index 0 holds a label entry rather than a real choice, and a spinner shows its first
        // item by default.
        genderList.add("Gender");
        genderList.add("Male");
        genderList.add("Female");
        binding.genderSpinner.setAdapter(createSpinnerAdapter(genderList));
    }

    private void setupCitySpinner() {
        final ArrayList<String> cityList = new ArrayList<String>();
        // As with gender, index 0 is a label entry and the real cities follow it.
        cityList.add("CITY");
        cityList.add("Lahore");
        cityList.add("Karachi");
        cityList.add("Islamabad");
        cityList.add("Multan");
        binding.citySpinner.setAdapter(createSpinnerAdapter(cityList));
    }

    @Override
    public void showMessage(String error) {
        logAndShowError(error);
    }

    @Override
    public void onSignIn(SignInUserResponse responseBody) {
        // Status is compared as text, ignoring case, so both "true" and "TRUE" count as success.
        // Any other value shows the server's message instead.
        if (responseBody.getStatus().equalsIgnoreCase("true")) {
            AppPreferences.putBoolean(this, true, "is_login");
            // The text of phoneInput is what gets stored under "user_id".
            AppPreferences.putString(this, binding.phoneInput.getText().toString(), "user_id");
            // Deletes every stored Messages record, so the new session starts with no earlier
            // messages.
            com.orm.SugarRecord.deleteAll(Messages.class);
            Navigator.openActivity(this, MainActivity.class, true);
        } else {
            logAndShowError(responseBody.getMessage());
        }
    }

    @Override
    public void showError(String error) {
        logAndShowError(error);
    }

    @Override
    public void onFailure(ServerResponse errorResponse) {
        logAndShowError(errorResponse.getMessage());
    }
}
