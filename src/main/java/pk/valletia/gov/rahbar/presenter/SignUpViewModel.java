/*
 * Collects sign-up fields through text watchers and verifies the phone number with Firebase phone
 * authentication; it posts the registration to the server only after the Firebase sign-in
 * succeeds. Submit checks the cached phone and password, then sendVerificationCode starts Firebase
 * verification. The callbacks built in initAuth either finish automatically or open a PinDialog,
 * and a typed code comes back through verifyPhone. Both routes meet in signInWithCredential, which
 * calls register with the cached fields and the selected gender. The reply, tagged 10001, is
 * forwarded to the SignUpListener, and the phone field's tag records whether the number is
 * verified.
 */
package pk.valletia.gov.rahbar.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import org.json.JSONObject;

import okhttp3.RequestBody;

import java.util.concurrent.TimeUnit;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.FormBaseBinding;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.signin.SignInUserResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.PinDialog;

public class SignUpViewModel implements Presenter, ResponseListener {

    private Context context;
    /**
     * Form values start as empty strings and the watchers replace them with s.toString(), so they
     * stay non-null.
     */
    private String name = "";
    private String phone = "";
    private String password = "";
    private SignUpListener listener;
    private ProgressDialog progressDialog;
    /**
     * The PIN dialog handed in by verifyPhone, closed when sign-in or registration finishes.
     */
    private Dialog dialog;
    private String age = "";

    private FormBaseBinding binding;
    private String verificationId;
    private boolean verifying;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    private PhoneAuthProvider.ForceResendingToken resendToken;
    private FirebaseAuth firebaseAuth;


    public SignUpViewModel(Context context, FormBaseBinding binding) {
        this.context = context;
        this.binding = binding;
        initAuth();
    }

    /**
     * The automatic route and the typed-PIN route both end here, so the result of this Firebase
     * sign-in decides whether registration runs.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        AppUtil.hideKeyboard((Activity) context);
        // Passing the Activity ties the listener to that activity's lifecycle, so Firebase removes
        // it when the activity stops.
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // The tag marks the phone as verified: true after a successful sign-in, false
                    // after a failure or when a code has just been sent.
                    binding.phoneInput.setTag(true);
                    // Sign in success, register the user
                    Log.d("SignUpViewModel", "signInWithCredential:success");
                    if(progressDialog != null)progressDialog.hide();
                    if(dialog != null) dialog.dismiss();
                    ((CoronaBotActivity) context).showToast("Phone verification completed!!!",4);
                    // Registration runs only with a connection; offline, the user is signed in to
                    // Firebase but nothing is posted and no message is shown.
                    if (NetworkUtils.isNetworkAvailable(context))
                        register(getName(), getPhone(), getPassword(),binding.genderSpinner.getSelectedItem().toString(),getAge());
                } else {
                    binding.phoneInput.setTag(false);
                    if(progressDialog != null)progressDialog.hide();
                    // Sign in failed, display a message and update the UI
                    Log.w("SignUpViewModel", "signInWithCredential:failure", task.getException());
                    // Failures other than an invalid code are only logged, with no toast.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        ((CoronaBotActivity) context).showToast(context.getResources().getString(R.string.enter_valid_pin),3);
                    }
                }
            }
        });
    }

    private void sendVerificationCode(String mobile) {
        // Every call creates a new ProgressDialog and stores it in progressDialog, so later hide
        // calls act only on the newest one.
        showProgress("Sending code...",100);
        // Starts Firebase verification with a 30-second timeout for automatic SMS retrieval; the
        // results arrive through the callbacks built in initAuth.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobile, 30L, TimeUnit.SECONDS, (Activity) context, callbacks);
    }

    private void showProgress(String title,int maxProgress) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMax(maxProgress);
        progressDialog.setMessage(title);
        // Not cancelable, so the dialog stays until a callback hides it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * The callbacks must exist before sendVerificationCode runs, which is why the constructor
     * calls this.
     */
    private void initAuth() {
        firebaseAuth = FirebaseAuth.getInstance();
        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Log.d("SignUpViewModel", "onVerificationCompleted:" + credential);
                verifying = false;
                if(progressDialog != null)progressDialog.hide();
                if(dialog != null) dialog.dismiss();
                binding.phoneInput.setTag(true);
                signInWithCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                verifying = false;
                binding.phoneInput.setTag(false);
                if(progressDialog != null)progressDialog.hide();
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    Log.e("error",e.getMessage());
                    ((CoronaBotActivity) context).showToast("Invalid phone number!!!",3);
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Log.e("error",e.getMessage());
                    ((CoronaBotActivity) context).showToast("Your limit has been reached for monthly Quota!!!",3);

                }
            }

            @Override
            public void onCodeSent(String verId, PhoneAuthProvider.ForceResendingToken token) {
                Log.d("SignUpViewModel", "onCodeSent:" + verId);
                resendToken = token;
                verificationId = verId;
                binding.phoneInput.setTag(false);
                if(progressDialog != null)progressDialog.hide();
                PinDialog.create(SignUpViewModel.this,context, verId).show();


            }
        };
    }

    public TextWatcher createAgeWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Age stays raw text and is sent as a JSON string, e.g. typing 27 yields
                // "Age":"27".
                age = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public void verifyPhone(String verificationId, String smsCode, Dialog dialog) {
        // Stored so the dialog can be dismissed once sign-in or registration finishes.
        this.dialog = dialog;
        showProgress("Verifying phone number...",100);
        // getCredential only builds the credential; it is checked against Firebase in
        // signInWithCredential.
        signInWithCredential(PhoneAuthProvider.getCredential(verificationId, smsCode));
    }

    public void register(String name, String phone, String password, String gender, String age) {

        // Closes a PIN dialog still open when registration starts, e.g. after automatic
        // verification.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }

        AppUtil.hideKeyboard((Activity) context);
        showProgress("Signing Up...",100);
        ApiClient apiClient = new ApiClient();
        // User fields go through JSONObject.quote, so a name such as O"Neil still yields valid
        // JSON; push token, clientType and language are placed between literal quotes.
        RequestBody params = NetworkUtils.toRequestBody("{\"Name\":" + JSONObject.quote(name) + " ," +
                "\"CellNumber\":" + JSONObject.quote(phone) + " ," +
                "\"password\":" + JSONObject.quote(password) + ",\"Gender\":" + JSONObject.quote(gender) +
                " ,\"Age\":" + JSONObject.quote(age) +
                " ,\"FirebaseToken\":\"" + AppUtil.getPushToken() + "\" ," +
                "\"clientType\":\"android\" ," +
                "\"lng\":\"" + AppPreferences.getString(context,PrefKey.LANGUAGE.getValue()) + "\" }");
        // Tagged 10001, the only code that onSuccess and onError pass on to the listener.
        apiClient.getApiService().registration(AppUtil.buildBaseHeaders(context),params).enqueue(new ApiCallback<>(this, 10001,context));

    }

    public void setListener(SignUpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ServerResponse serverResponse) {
        // The progress and PIN dialogs are cleared for every reply, but only registration replies
        // reach the listener.
        if(progressDialog != null)progressDialog.hide();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (serverResponse.getRequestCode() == 10001) {
            listener.onFailure(serverResponse);
        }
    }

    public String getAge() {
        return age;
    }

    @Override
    public void onSuccess(ServerResponse serverResponse) {
        if(progressDialog != null)progressDialog.hide();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (serverResponse.getRequestCode() == 10001) {
            // The status field is not checked here; every registration reply that reaches
            // onSuccess goes to onSignIn.
            listener.onSignIn((SignInUserResponse) serverResponse);
        }
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public TextWatcher createNameWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                name = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    public TextWatcher createPhoneWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                phone = s.toString();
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

    /**
     * Casts the context to Activity and finishes it.
     */
    public View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        };
    }

    public View.OnClickListener getSubmitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only length is checked: any 11 characters after trimming pass, e.g. 01234567890
                // passes while 1234567890 fails.
                if (getPhone() == null || getPhone().equalsIgnoreCase("") || getPhone().trim().length() != 11) {
                    binding.phoneInput.setError(context.getResources().getString(R.string.enter_valid_phone_no));
                    binding.phoneInput.requestFocus();
                    listener.showError(context.getResources().getString(R.string.enter_valid_phone_no));
                }else if (getPassword() == null || getPassword().equalsIgnoreCase("")) {
                    binding.passwordInput.setError("Enter password !!!");
                    binding.passwordInput.requestFocus();
                    listener.showMessage("Enter password!!!");
                }else
                    // Replace the leading 0 of the local number with the country code
                    sendVerificationCode("+92" + getPhone().trim().substring(1));
            }
        };
    }

    /**
     * showError receives the invalid-phone message, showMessage the missing-password message, and
     * onFailure errors from ApiCallback for the registration request.
     */
    public interface SignUpListener {
        void onFailure(ServerResponse serverResponse);

        void onSignIn(SignInUserResponse response);

        void showError(String message);

        void showMessage(String message);
    }
}
