/*
 * Robolectric tests that drive the account flows end to end against the stub RahbarServer. They
 * cover phone and password sign-in, registration with a PIN from the SMS retriever or typed in,
 * the resend cooldown, both forgot-password routes, adding a user, sign-up through phone auth, and
 * the first screen of a signed-in user. The helpers type into bindings and click, then let
 * AppDriver run the looper until an expected screen, dialog or toast appears. server and app come
 * from AppTest, and tests that stop the server start a new one so later steps can reach it.
 */
package pk.valletia.gov.rahbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import pk.valletia.gov.rahbar.activity.*;
import pk.valletia.gov.rahbar.binding.*;
import pk.valletia.gov.rahbar.util.AppPreferences;
import stubserver.RahbarServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Runs on the JVM's own TLS (no Conscrypt), as a plain Java 17 host. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTest extends AppTest {

    /**
     * Eleven digits in local form; the phone auth steps use the same number as "+923001112223".
     */
    private static final String PHONE = "03001112223";

    /**
     * Only toasts whose custom view holds tv_toast are counted, in the order shown; plain text
     * toasts are skipped.
     */
    private List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * The latest counted toast; throws IndexOutOfBoundsException when none has been shown.
     */
    private String toast() {
        List<String> texts = toasts();
        return texts.get(texts.size() - 1);
    }

    /** Does what the user does and runs the app until its next toast; gives that toast's text. */
    private String toastAfter(AppDriver driver, Runnable action) {
        // Counting first means an older toast with the same text cannot satisfy the wait.
        int shown = toasts().size();
        action.run();
        driver.runUntil(() -> toasts().size() > shown);
        return toast();
    }

    /** The code dialog the app opens next (after the one given). */
    private static Dialog awaitPinDialog(AppDriver driver, Dialog old) {
        // Passing the previous dialog makes the wait skip it, so a reopened code dialog is
        // accepted only once a new one with pin_view is showing.
        driver.runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != old && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.pin_view) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Shifts the PIN by one so it can never match, keeping four digits: "0419" gives "0420" and
     * "9999" wraps to "0000".
     */
    private static String wrong(String pin) {
        return String.format("%04d", (Integer.parseInt(pin) + 1) % 10000);
    }

    /**
     * Starts from the UsernameActivity the driver reaches and returns the password screen that
     * opens after submitting.
     */
    private static PasswordActivity enterPhone(AppDriver driver, String phone) {
        LoginFormBinding form = AppDriver.binding(driver.runUntil(UsernameActivity.class));
        form.phoneInput.setText(phone);
        form.submitButton.performClick();
        return driver.runUntil(PasswordActivity.class);
    }

    private static void submit(PasswordActivity screen, String password) {
        InputBaseBinding form = AppDriver.binding(screen);
        form.passwordInput.setText(password);
        form.loginButton.performClick();
    }

    private static void enterPin(Activity screen, String pin) {
        OtpBaseBinding otp = AppDriver.binding(screen);
        otp.pinView.setText(pin);
        otp.verifyButton.performClick();
    }

    /**
     * The dialog has no binding, so its views are found by id, with ll_verify as the verify
     * control.
     */
    private static void enterPin(Dialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.pin_view)).setText(pin);
        dialog.findViewById(R.id.ll_verify).performClick();
    }

    @Test
    public void signIn() {
        server.addUser(PHONE, "secret1");
        AppDriver driver = AppDriver.launch(UsernameActivity.class, null);
        LoginFormBinding phoneForm = AppDriver.binding(driver.current);
        // Ten digits, one short of a valid number, so the form sets an error and the screen does
        // not change.
        phoneForm.phoneInput.setText("0300-111222");
        phoneForm.submitButton.performClick();
        // Gives any delayed handling half a second before checking that nothing moved on.
        driver.run(500);
        assertEquals(app.getString(R.string.enter_valid_phone_no), phoneForm.phoneInput.getError().toString());
        assertSame(UsernameActivity.class, driver.current.getClass());
        // Cleared at once and typed again, the number still gets its dash after the fourth digit.
        phoneForm.phoneInput.setText("");
        // Appending digit by digit fires the text watcher once per key, the way typing does.
        for (char digit : "03001".toCharArray()) phoneForm.phoneInput.append(String.valueOf(digit));
        assertEquals("0300-1", phoneForm.phoneInput.getText().toString());

        PasswordActivity password = enterPhone(driver, "0300-1112223");
        // A known user with a wrong password gets the server's message as a toast and stays on the
        // password screen.
        assertEquals("Wrong password", toastAfter(driver, () -> submit(password, "wrong12")));
        assertSame(password, driver.current);

        submit(password, "secret1");
        driver.runUntil(DashboardActivity.class);
        // Success is judged by stored preferences: the login flag and the phone number as user_id.
        assertTrue(AppPreferences.getBoolean(app, "is_login"));
        assertEquals(PHONE, AppPreferences.getString(app, "user_id"));
    }

    @Test
    public void registerWithThePinTheSmsRetrieverDelivers() {
        AppDriver driver = AppDriver.launch(UsernameActivity.class, null);
        PasswordActivity password = enterPhone(driver, PHONE);
        submit(password, "abc");
        // Three characters fail the length check, which appears as the field's error.
        assertEquals(app.getString(R.string.error_password_length), AppDriver.<InputBaseBinding>binding(password).passwordInput.getError().toString());
        submit(password, "secret1");
        VerificationCodeActivity verify = driver.runUntil(VerificationCodeActivity.class);
        // An unregistered number leads to code verification, where a wrong PIN only shows a toast
        // and keeps the screen.
        enterPin(verify, wrong(server.pinFor(PHONE)));
        assertEquals(app.getString(R.string.enter_valid_pin), toast());

        // The user looks at the SMS and comes back; then the retriever delivers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(verify);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(verify);
        // The broadcast carries the SMS text with the right PIN. The app is expected to read the
        // code from it and finish sign-up without a further tap.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app.getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + server.pinFor(PHONE) + " is your Rahbar code"));
        driver.runUntil(DashboardActivity.class);
        // An extra second lets any late response or toast arrive before the checks.
        driver.run(1000);
        assertTrue(AppPreferences.getBoolean(app, "is_login"));
        // The pending sign-up number is cleared once registration completes, and no
        // duplicate-registration toast appears.
        assertEquals("", AppPreferences.getString(app, "new_user_num"));
        assertFalse(toasts().contains("This number is already registered"));
    }

    @Test
    public void resendIsRefusedUntilTheCooldownHasPassed() {
        AppDriver driver = AppDriver.launch(UsernameActivity.class, null);
        submit(enterPhone(driver, PHONE), "secret1");
        OtpBaseBinding otp = AppDriver.binding(driver.runUntil(VerificationCodeActivity.class));
        // Two seconds in, the timer is visible and a resend tap is refused with a toast.
        driver.run(2000);
        assertTrue(otp.timerLabel.isShown());
        otp.resendCodeLabel.performClick();
        assertEquals(app.getString(R.string.resend_code_wait), toast());

        // The app is started again 31 minutes after the code was sent: the waiting sign-up comes back.
        String first = server.pinFor(PHONE);
        // AppPreferences takes the value before the key. The stored send time is moved 31 minutes
        // back so the relaunched app finds the wait over.
        AppPreferences.putString(app, String.valueOf(Calendar.getInstance().getTimeInMillis() - 31 * 60 * 1000L), "user_pin_time");
        driver = AppDriver.launch(UsernameActivity.class, null);
        driver.runUntil(VerificationCodeActivity.class);
        // The resend now goes through. After it, the first code is refused and only the latest PIN
        // verifies.
        assertEquals("A code was sent to " + PHONE, toastAfter(driver, AppDriver.<OtpBaseBinding>binding(driver.current).resendCodeLabel::performClick));
        enterPin(driver.current, first);
        assertEquals(app.getString(R.string.enter_valid_pin), toast());
        enterPin(driver.current, server.pinFor(PHONE));
        driver.runUntil(DashboardActivity.class);
    }

    @Test
    public void forgotPasswordOnThePasswordScreen() {
        server.addUser(PHONE, "secret1");
        AppDriver driver = AppDriver.launch(UsernameActivity.class, null);
        PasswordActivity password = enterPhone(driver, PHONE);
        // Forgot password opens code verification from the password screen, and the right PIN
        // finishes that screen with a result.
        AppDriver.<InputBaseBinding>binding(password).forgotPasswordText.performClick();
        Activity verify = driver.runUntil(VerificationCodeActivity.class);
        enterPin(verify, server.pinFor(PHONE));
        assertTrue(verify.isFinishing());
        // The finished screen's result is delivered to the password screen through receiveResult,
        // and the driver is pointed back at it.
        shadowOf(password).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        driver.current = password;

        // After the verified reset, a new password signs the user in and shows a confirmation
        // toast.
        submit(password, "newpass1");
        driver.runUntil(DashboardActivity.class);
        assertTrue(AppPreferences.getBoolean(app, "is_login"));
        assertEquals("Password changed", toast());
    }

    @Test
    public void forgotPasswordScreenWithAResentCode() {
        server.addUser(PHONE, "secret1");
        // Opened directly, with the phone as an extra, instead of through the login screens.
        AppDriver driver = AppDriver.launch(ForgotPasswordActivity.class, new Intent().putExtra("phone", PHONE));
        AbstractAccountFormBinding form = AppDriver.binding(driver.current);
        form.nextButton.performClick();
        Dialog dialog = awaitPinDialog(driver, null);
        String first = server.pinFor(PHONE);
        // Moves the main looper 61 seconds ahead so the resend tap comes after the wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("A code was sent to " + PHONE, toastAfter(driver, dialog.findViewById(R.id.tv_resend)::performClick));
        // After the resend, the first PIN is refused and the newest one is accepted.
        enterPin(dialog, first);
        assertEquals(app.getString(R.string.enter_valid_pin), toast());
        enterPin(dialog, server.pinFor(PHONE));

        // Three-character passwords are stopped by the form's own length check.
        form.passwordInput.setText("abc");
        form.confirmPasswordInput.setText("abc");
        form.nextButton.performClick();
        assertEquals(app.getString(R.string.error_password_length), form.passwordInput.getError().toString());
        form.passwordInput.setText("newpass1");
        form.confirmPasswordInput.setText("newpass1");
        form.nextButton.performClick();
        driver.runUntil(DashboardActivity.class);
        assertEquals(PHONE, AppPreferences.getString(app, "user_id"));
    }

    @Test
    public void addUserWithThePinDialog() throws Exception {
        AppDriver driver = AppDriver.launch(AddUserActivity.class, new Intent().putExtra("phone", PHONE).putExtra("password", "secret1"));
        AbstractPasswordFormBinding form = AppDriver.binding(driver.current);
        form.signUpButton.performClick();
        Dialog dialog = awaitPinDialog(driver, null);
        // Stopping the stub server while the dialog is open makes verification end in the network
        // error toast.
        server.stop();
        assertEquals(app.getString(R.string.error_network), toastAfter(driver, () -> enterPin(dialog, server.pinFor(PHONE))));

        // A fresh server is started for the retry, and awaitPinDialog gets the old dialog so it
        // waits for the new one.
        server = RahbarServer.start();
        form.signUpButton.performClick();
        enterPin(awaitPinDialog(driver, dialog), server.pinFor(PHONE));
        driver.runUntil(DashboardActivity.class);
        assertEquals(PHONE, AppPreferences.getString(app, "user_id"));
    }

    @Test
    public void signUpWithThePhoneSignInService() throws Exception {
        AppDriver driver = AppDriver.launch(SignUpActivity.class, null);
        FormBaseBinding form = AppDriver.binding(driver.current);
        form.nameInput.setText("Ali");
        form.phoneInput.setText(PHONE);
        form.passwordInput.setText("secret1");
        form.ageInput.setText("30");
        form.genderSpinner.setSelection(1);
        form.nextButton.performClick();
        Dialog dialog = awaitPinDialog(driver, null);
        server.stop();
        int shown = toasts().size();
        // The phone auth code for the +92 form of the number. Verification passes, then saving to
        // the stopped server fails, giving two toasts in that order.
        enterPin(dialog, PhoneAuthProvider.getSentCode("+923001112223"));
        // Waits for both toasts, not just the first.
        driver.runUntil(() -> toasts().size() > shown + 1);
        assertEquals(Arrays.asList("Phone verification completed!!!", app.getString(R.string.error_network)), toasts().subList(shown, shown + 2));

        server = RahbarServer.start();
        form.nextButton.performClick();
        enterPin(awaitPinDialog(driver, dialog), PhoneAuthProvider.getSentCode("+923001112223"));
        // Sign-up ends at MainActivity, not the dashboard.
        driver.runUntil(MainActivity.class);
        JsonObject user = server.user(PHONE);
        // Spinner position 1 reaches the server as "Male", and the name and age arrive as typed.
        assertEquals("Ali Male 30", user.get("Name").getAsString() + " " + user.get("Gender").getAsString() + " " + user.get("Age").getAsString());
        assertEquals(PHONE, AppPreferences.getString(app, "user_id"));
    }

    @Test
    public void aSignedInUserStartsAtTheDashboardOrTheInfoScreen() {
        // A stored login flag alone sends the splash screen to the dashboard. With info_enable
        // also set, it opens the info screen instead.
        AppPreferences.putBoolean(app, true, "is_login");
        AppDriver.launch(SplashActivity.class, null).runUntil(DashboardActivity.class);
        AppPreferences.putBoolean(app, true, "info_enable");
        AppDriver.launch(SplashActivity.class, null).runUntil(InfoQuestionActivity.class);
    }
}
