/*
 * Exercises the risk calculator by voice and by buttons. say and answer feed recogniser results to
 * the app's speech requests, and waitFor steps the driver until a view condition holds. A
 * file-descriptor transform records every clip handed to the media player in played. Each test
 * signs in through preferences, answers the questions, then checks the gauge value, band text,
 * drawable and the cleared transaction_id. Two tests stop the server partway through to reach the
 * error path.
 */
package pk.valletia.gov.rahbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import pk.valletia.gov.rahbar.activity.CoronaCalculatorActivity;
import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.activity.DashboardActivity;
import pk.valletia.gov.rahbar.activity.MainActivity;
import pk.valletia.gov.rahbar.activity.SplashActivity;
import pk.valletia.gov.rahbar.binding.CoronaCalBinding;
import pk.valletia.gov.rahbar.binding.GaugeBaseBinding;
import pk.valletia.gov.rahbar.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The risk calculator, as a signed-in user runs it on its screen and in the dashboard's tab. */
public class CalculatorTest extends AppTest {

    /**
     * Replies as the recogniser would return them; MAYBE is one the calculator asks again for
     * instead of counting it.
     */
    private static final String YES = "جی ہاں", NO = "نہیں", MAYBE = "شاید";
    /** What the app played, in order: "tryagain.wav" or "audio" with the clip's content hash. */
    private final List<String> played = new ArrayList<>();

    /** The host plays whatever the app gives the player (300 ms); a clip is named by its content. */
    @Before
    public void signedInWithSound() throws IOException {
        // Signed in through preferences before any screen launches, so no test goes through
        // sign-in.
        AppPreferences.putBoolean(app, true, "is_login");
        AppPreferences.putString(app, "03001234567", "user_id");
        byte[] retry;
        try (InputStream in = app.getAssets().open("tryagain.wav")) {
            // Only the first 64 bytes of the retry clip are kept, and later clips are compared
            // against them.
            retry = in.readNBytes(64);
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            // Reads at most 4096 bytes from the clip's offset; position() gives how many arrived,
            // so a shorter clip yields a shorter array.
            ByteBuffer head = ByteBuffer.allocate(4096);
            try {
                new FileInputStream(fd).getChannel().read(head, offset);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            byte[] bytes = Arrays.copyOf(head.array(), head.position());
            // A clip whose first 64 bytes match the retry clip is logged as tryagain.wav; any
            // other is named from the hash of its head. The same clip always gets the same name,
            // so repeats in played can be compared.
            String name = Arrays.equals(Arrays.copyOf(bytes, 64), retry) ? "tryagain.wav" : "audio" + Arrays.hashCode(bytes);
            played.add(name);
            return name;
        });
        // Replaces the base class's one-second length with 300 ms, so a clip ends within six 50 ms
        // steps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @Test
    public void theBotOpensTheCalculatorWhichScoresTheAnswersHigh() {
        AppDriver driver = AppDriver.launch(MainActivity.class, null).run(300);
        driver.current.findViewById(R.id.btnSpeak).performClick();
        say(driver, "کیا مجھے کورونا ہے");
        // The bot answers the spoken question by opening the calculator; runUntil fails if another
        // screen comes up.
        CoronaCalculatorActivity screen = driver.runUntil(CoronaCalculatorActivity.class);
        GaugeBaseBinding binding = AppDriver.binding(screen);

        binding.startButton.performClick();
        waitFor(driver, () -> AppDriver.texts(screen).contains("1 / 5"));
        // say returns the speech request it answered, so its language extra can be checked.
        assertEquals("ur-PK", say(driver, YES).getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The next question's recogniser is cancelled and the no button answers instead, so the
        // five answers mix speech and buttons.
        answer(driver, Activity.RESULT_CANCELED, null);
        binding.noButton.performClick();
        say(driver, YES);
        answer(driver, Activity.RESULT_CANCELED, null);
        binding.noButton.performClick();
        say(driver, YES);
        // waitFor allows up to 200 runs of 50 ms, ten seconds of looper time, for the final score
        // to reach the gauge.
        waitFor(driver, () -> binding.gauge.getValue() == 125.0);
        waitFor(driver, () -> AppPreferences.getString(app, "transaction_id").isEmpty());

        assertTrue(binding.gauge.isShown() && binding.askRahbarButton.isShown());
        assertEquals(R.drawable.high, shadowOf(binding.intensityImage.getDrawable()).getCreatedFromResId());
        binding.askRahbarButton.performClick();
        // Leaving asks for confirmation first: the screen is not finishing until the dialog's ok
        // is clicked.
        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && !screen.isFinishing());
        dialog.findViewById(R.id.ll_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDashboardTabShowsTheClampedScoreAndTheBand() {
        // The language preference is English, yet the findings label is still checked against the
        // Urdu text below.
        AppPreferences.putString(app, "en", "language");
        AppDriver driver = AppDriver.launch(SplashActivity.class, null);
        driver.runUntil(DashboardActivity.class).findViewById(R.id.ll_calculator).performClick();
        DashActivity dash = driver.runUntil(DashActivity.class);
        driver.run(300);
        // A fragment's binding is read from its view tag, as AppDriver.binding does for
        // activities.
        CoronaCalBinding binding = (CoronaCalBinding) dash.currentFragment.getView().getTag();

        binding.startButton.performClick();
        say(driver, YES);
        answer(driver, Activity.RESULT_CANCELED, null);
        binding.noButton.performClick();
        say(driver, NO);
        answer(driver, Activity.RESULT_CANCELED, null);
        binding.iconImage.performClick();
        say(driver, YES);
        say(driver, NO);
        waitFor(driver, () -> binding.findingsLayout.isShown());

        // For this mix of answers the tab must show 40 in the Moderate band, with the matching
        // drawable.
        assertEquals(40.0, binding.gauge.getValue(), 0);
        assertEquals("Moderate", binding.gauge.getValueText());
        assertEquals(R.drawable.moderate, shadowOf(binding.intensityImage.getDrawable()).getCreatedFromResId());
        assertTrue(binding.findingsLabel.getText().toString().contains("درمیانہ"));
        waitFor(driver, () -> AppPreferences.getString(app, "transaction_id").isEmpty());
    }

    @Test
    public void offlineTheDrawersCalculatorRefusesToStart() {
        AppDriver driver = AppDriver.launch(MainActivity.class, null).run(300);
        ((NavigationView) driver.current.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_calculator, 0);
        CoronaCalculatorActivity screen = driver.runUntil(CoronaCalculatorActivity.class);
        // The network goes away after the screen is open, so only the start button's check can see
        // it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        AppDriver.<GaugeBaseBinding>binding(screen).startButton.performClick();
        driver.run(1000);

        assertEquals(app.getString(R.string.error_network), toast());
        // The start button stays visible, which shows the calculator never began.
        assertTrue(AppDriver.<GaugeBaseBinding>binding(screen).startButton.isShown());
    }

    @Test
    public void twoUnclearAnswersAreAskedAgainAndTheThirdIsSent() {
        AppDriver driver = AppDriver.launch(CoronaCalculatorActivity.class, null);
        AppDriver.<GaugeBaseBinding>binding(driver.current).startButton.performClick();
        say(driver, MAYBE);
        say(driver, MAYBE);
        say(driver, MAYBE);
        say(driver, MAYBE);
        driver.run(2000);

        String question = played.get(0);
        // The expected order: the question, then the retry clip and the question again for each of
        // the first two unclear answers. The question plays once more after the third is sent
        // while the screen still shows 1 / 5, and the fourth brings a retry and the question.
        assertEquals(Arrays.asList(question, "tryagain.wav", question, "tryagain.wav", question, question, "tryagain.wav", question), played);
        assertTrue(AppDriver.texts(driver.current).contains("1 / 5"));

        // A spoken answer the server fails to take leaves the sound on.
        server.stop();
        say(driver, YES);
        waitFor(driver, () -> ShadowToast.getLatestToast() != null);
        assertFalse(app.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aServerThatStopsAnsweringShowsTheErrorAndKeepsTheQuestion() {
        // The position 2 extra opens the host directly on the tab whose fragment carries a
        // GaugeBaseBinding.
        AppDriver driver = AppDriver.launch(DashActivity.class, new Intent().putExtra("position", 2)).run(300);
        GaugeBaseBinding binding = (GaugeBaseBinding) ((DashActivity) driver.current).currentFragment.getView().getTag();
        binding.startButton.performClick();
        waitFor(driver, () -> AppDriver.texts(driver.current).contains("1 / 5"));
        // The server stops only after the first question has arrived, so the failure hits the
        // answer's request.
        server.stop();

        binding.yesButton.performClick();
        waitFor(driver, () -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.error_network), toast());
        assertTrue(AppDriver.texts(driver.current).contains("1 / 5"));
        // Expects a latest dialog to exist and to be closed once the request fails; with no dialog
        // this line throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private Intent say(AppDriver driver, String text) {
        return answer(driver, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(text))));
    }

    /** Gives the app's speech requests made since the last answer the recogniser's result; returns the request. */
    private static Intent answer(AppDriver driver, int resultCode, Intent result) {
        // Polls up to 200 times with a 50 ms run between empty polls. Every started-for-result
        // intent is consumed and the last speech one wins, so earlier speech requests are dropped;
        // if none ever comes, request stays null and the receiveResult line throws.
        ShadowActivity.IntentForResult request = null;
        for (int i = 0; i < 200 && request == null; i++) {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(driver.current).getNextStartedActivityForResult()) != null; ) {
                if (RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(next.intent.getAction())) request = next;
            }
            if (request == null) driver.run(50);
        }
        // Delivers the result to the current screen with the request's own intent, so it matches
        // the recorded request code.
        shadowOf(driver.current).receiveResult(request.intent, resultCode, result);
        return request.intent;
    }

    private static void waitFor(AppDriver driver, BooleanSupplier condition) {
        // Up to 200 runs of 50 ms; the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) driver.run(50);
        assertTrue(condition.getAsBoolean());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
