/*
 * Tests the Insaf Imdad voice flow in ImdadActivity and in DashActivity's fragment. Speech
 * recognition is simulated: listening runs the clock until the current screen has started a
 * RecognizerIntent request, and speak answers that request with RESULT_OK and one transcription,
 * so each spoken turn is one listening and speak pair. Answers come from the test server, and the
 * media player treats every clip as one second long, so playback and the next listening fit inside
 * run(1000). Tests check shown texts, stored Messages and Audio rows, dialogs and the recogniser's
 * language: ur-PK for questions, en-IN for CNIC digits.
 */
package pk.valletia.gov.rahbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.orm.SugarRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.activity.DashboardActivity;
import pk.valletia.gov.rahbar.activity.ImdadActivity;
import pk.valletia.gov.rahbar.activity.MainActivity;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.fragment.CoronaCalculatorFragment;
import pk.valletia.gov.rahbar.fragment.MicFragment;
import pk.valletia.gov.rahbar.model.Audio;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Insaf Imdad: questions by voice, the CNIC spoken or typed, in ImdadActivity and in DashActivity's fragment. */
public class ImdadTest extends AppTest {

    /**
     * Expected replies, compared by shows after thin spaces are stripped; PAID follows a
     * recognised CNIC, RAHBAR a question that belongs to the main bot.
     */
    static final String PAID = "Ahmad Ali، آپ کی 12000 روپے امداد جاری ہو چکی ہے";
    static final String RAHBAR = "یہ سوال رہبر کا ہے، رہبر آپ کو جواب دے گا";

    @Before
    public void signIn() {
        AppPreferences.putBoolean(app, true, "is_login");
        AppPreferences.putString(app, "03001234567", "user_id");
        // The host plays every clip for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void dropHandOvers() {
        // These fields are static and outlive a test; clearing them keeps one test's hand-over
        // from reaching the next.
        AppState.imdadResponse = AppState.mainScreenResponse = AppState.micScreenResponse = null;
    }

    /** Runs until the screen asks the recogniser; returns that request. */
    static Intent listening(AppDriver driver) {
        // The shadow is taken once, so the wait keeps watching this screen even if another screen
        // becomes current meanwhile.
        ShadowActivity screen = shadowOf(driver.current);
        driver.runUntil(() -> {
            // Requests for anything other than speech at the head of the queue are thrown away, so
            // only a recogniser request ends the wait.
            while (screen.peekNextStartedActivityForResult() != null
                    && !RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(screen.peekNextStartedActivityForResult().intent.getAction())) {
                screen.getNextStartedActivityForResult();
            }
            return screen.peekNextStartedActivityForResult() != null;
        });
        // Peeked, not taken, so the request stays queued for speak to remove.
        return screen.peekNextStartedActivityForResult().intent;
    }

    /** The recogniser's answer to the screen's request, as the host gives it; returns the request. */
    static Intent speak(AppDriver driver, String words) {
        Intent request = listening(driver);
        // Removing the request means the next listening call waits for a fresh one instead of
        // returning this one again.
        shadowOf(driver.current).getNextStartedActivityForResult();
        shadowOf(driver.current).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(words))));
        return request;
    }

    static String language(Intent request) {
        return request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    /** Runs until the screen shows these texts (Urdu bubbles start with a thin space). */
    static void shows(AppDriver driver, String... texts) {
        driver.runUntil(() -> {
            List<String> shown = new ArrayList<>();
            // Thin spaces are stripped so the expected texts can be written without them.
            for (String text : AppDriver.texts(driver.current)) shown.add(text.replace("\u2009", ""));
            // containsAll ignores order, so texts may appear anywhere on the screen.
            return shown.containsAll(Arrays.asList(texts));
        });
    }

    /** From MainActivity's drawer to ImdadActivity, where the question is asked by voice. */
    static AppDriver askImdad(String question) {
        // 300 ms lets MainActivity settle before its drawer menu is used.
        AppDriver driver = AppDriver.launch(MainActivity.class, null).run(300);
        ((NavigationView) driver.current.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_imdad, 0);
        driver.runUntil(ImdadActivity.class).findViewById(R.id.btnSpeak).performClick();
        // A question is always heard in Urdu.
        assertEquals("ur-PK", language(speak(driver, question)));
        return driver;
    }

    static AppDriver openInsafImdad() {
        AppDriver driver = AppDriver.launch(DashboardActivity.class, null).run(300);
        driver.current.findViewById(R.id.ll_insaf_imdad).performClick();
        driver.runUntil(DashActivity.class);
        return driver;
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null before any toast, so a runUntil can poll this from the start.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    boolean muted() {
        // Listening mutes the music stream; the tests use this to see whether the sound is on
        // again.
        return app.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC);
    }

    static boolean loading() {
        // Any dialog still showing counts as loading; it is gone after the one-second clip.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    static void save(String text, String type) {
        Messages message = new Messages();
        message.setText(text);
        message.setIdSender("user");
        message.setType(type);
        // Saved with sender "user" and the given type, it seeds the chat history before a screen
        // opens.
        message.save();
    }

    @Test
    public void imdadAnswersASpokenQuestionWithItsAudioAndTakesTheThumbs() {
        save("پچھلا سوال", "message_normal");
        save("پچھلا جواب", "message_imadad");
        save("اطلاع", "notification");
        // With two chat rows and one notification seeded, the list holds 4 rows after this
        // question and its answer.
        AppDriver driver = askImdad("انصاف امداد کے لیے کون اہل ہے");
        Activity imdad = driver.current;
        String answer = "روزانہ اجرت والے اور بے روزگار خاندان امداد کے اہل ہیں";
        shows(driver, answer);

        ListView list = imdad.findViewById(R.id.lv_messages);
        assertEquals(4, list.getCount());
        assertTrue(CoronaBotApplication.getInstance().getMediaPlayer().isPlaying());
        Messages saved = SugarRecord.find(Messages.class, "text=?", answer).get(0);
        // The answer's audio is stored as 5 Audio rows linked to the message by m_id.
        assertEquals(5, SugarRecord.count(Audio.class, "m_id=?", new String[]{String.valueOf(saved.getId())}));
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue(row.findViewById(R.id.iv_play).isShown());

        row.findViewById(R.id.iv_thumbs_up).performClick();
        driver.runUntil(() -> "آپ کی رائے کا شکریہ".equals(toast()));
        // The thumbs-up tap is stored on the answer's message row.
        assertTrue(SugarRecord.findById(Messages.class, saved.getId()).isFeedbackThumbsUp());

        // A question for Rahbar goes to MainActivity, which shows its answer.
        imdad.findViewById(R.id.btnSpeak).performClick();
        speak(driver, "کورونا کیسے پھیلتا ہے");
        driver.runUntil(MainActivity.class);
        shows(driver, RAHBAR);
        // Handing the question on to MainActivity closes ImdadActivity.
        assertTrue(imdad.isFinishing());
    }

    @Test
    public void aSpokenCnicIsAskedAgainUntilItHas13Digits() {
        AppDriver driver = askImdad("میری امداد کی رقم کب ملے گی");
        shows(driver, "اپنی امداد کا پتہ کرنے کے لیے اپنا شناختی کارڈ نمبر بولیں");
        // The loading dialog stays while the one-second answer clip plays and is gone after it.
        assertTrue(loading());
        driver.run(1000);
        assertFalse(loading());

        // Eight digits are too few, so the recogniser is asked again, now in en-IN; the second
        // answer has 5 + 7 + 1 = 13 digits.
        assertEquals("en-IN", language(speak(driver, "3520 1234")));
        assertTrue(loading());
        driver.run(1000);
        assertEquals("en-IN", language(speak(driver, "35202 1234567 1")));
        shows(driver, "35202 1234567 1", PAID);
    }

    @Test
    public void aTypedCnicNeedsAll13Digits() {
        AppDriver driver = askImdad("میں امداد کے لیے رجسٹر کرنا چاہتا ہوں");
        shows(driver, "اندراج کے لیے اپنا شناختی کارڈ نمبر لکھیں");
        driver.run(1000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText cnic = dialog.findViewById(R.id.et_cnic);
        cnic.setText("42101987");
        // With 8 digits OK stays disabled; 13 digits are formatted as 5-7-1 groups and enable it.
        assertFalse(dialog.findViewById(R.id.ll_ok).isEnabled());
        cnic.setText("4210198765432");
        assertEquals("42101-9876543-2", cnic.getText().toString());
        dialog.findViewById(R.id.ll_ok).performClick();
        shows(driver, "42101-9876543-2", "Sana Khan، آپ پہلے سے رجسٹرڈ ہیں");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAnswerWithoutAudioAsksForTheCnicAtOnce() {
        AppPreferences.putString(app, "en", "language");
        AppDriver driver = askImdad("what is my payment status");

        Intent request = listening(driver);
        // With no answer audio to play, listening starts at once, with no loading dialog.
        assertFalse(loading());
        assertEquals("en-IN", language(request));
    }

    @Test
    public void aServerErrorLeavesARetryBubble() {
        // With the server stopped, the reply fails: a network-error toast, one local retry row
        // named TAG_LOCAL, and the sound back on.
        server.stop();
        AppDriver driver = askImdad("انصاف امداد کے لیے کون اہل ہے");

        driver.runUntil(() -> app.getString(R.string.error_network).equals(toast()));
        assertFalse(loading());
        assertEquals(1, SugarRecord.count(Messages.class, "name=?", new String[]{"TAG_LOCAL"}));
        assertFalse(muted());

        // A recognition that brings nothing back leaves the sound on too.
        driver.current.findViewById(R.id.btnSpeak).performClick();
        // Tapping speak mutes the sound; a cancelled recognition with no data unmutes it.
        assertTrue(muted());
        shadowOf(driver.current).receiveResult(listening(driver), Activity.RESULT_CANCELED, null);
        assertFalse(muted());
    }

    @Test
    public void answersWithoutAudioAreShownAndKeptHereAndOnTheBotScreen() {
        AppPreferences.putString(app, "en", "language");
        AppDriver driver = askImdad("who is eligible");
        shows(driver, "Daily wage earners and jobless families can get help");
        // The answer is stored exactly once.
        assertEquals(1, SugarRecord.count(Messages.class, "text=?", new String[]{"Daily wage earners and jobless families can get help"}));

        // A question for Rahbar goes to MainActivity, which shows its answer.
        driver.current.findViewById(R.id.btnSpeak).performClick();
        speak(driver, "how does corona spread");
        driver.runUntil(MainActivity.class);
        shows(driver, "This is a question for Rahbar, who will answer you");
    }

    @Test
    public void aHandedOverAnswerJoinsTheHistoryAndTheMenuClearsIt() {
        save("پچھلا سوال", "message_normal");
        // MainActivity's hand-over of a bot answer that asks for the CNIC.
        AppState.mainScreenResponse = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
                "{\"message\":\"شناختی کارڈ نمبر لکھیں\",\"askCNIC\":\"true\",\"AudioWavFile\":\"UklGRg==\"}", ServerResponse.class);
        // The main_screen extra makes the screen show the stored history together with the message
        // handed over from MainActivity.
        AppDriver driver = AppDriver.launch(ImdadActivity.class, new Intent().putExtra("main_screen", true));
        shows(driver, "پچھلا سوال", "شناختی کارڈ نمبر لکھیں");
        driver.run(1000);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_cnic).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        // The host's options menu (the menu key).
        RoboMenu menu = new RoboMenu(driver.current);
        driver.current.onCreateOptionsMenu(menu);
        driver.current.onOptionsItemSelected(menu.findItem(R.id.mi_clear));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        assertEquals(0, SugarRecord.count(Messages.class));
        assertEquals(0, ((ListView) driver.current.findViewById(R.id.lv_messages)).getCount());
    }

    @Test
    public void insafImdadInTheDashboardListensAtOnceAndHandsRahbarQuestionsOn() {
        AppDriver driver = openInsafImdad();
        DashActivity dash = (DashActivity) driver.current;
        // The Insaf Imdad tab listens as soon as it opens, with no button tap.
        assertEquals("ur-PK", language(speak(driver, "میری امداد کی رقم کب ملے گی")));
        shows(driver, "اپنی امداد کا پتہ کرنے کے لیے اپنا شناختی کارڈ نمبر بولیں");
        driver.run(1000);
        assertEquals("en-IN", language(speak(driver, "35202 1234567 1")));
        shows(driver, PAID);

        dash.findViewById(R.id.iv_mic).performClick();
        speak(driver, "کورونا کیسے پھیلتا ہے");
        shows(driver, RAHBAR);
        // A question meant for Rahbar switches the container to MicFragment.
        assertTrue(dash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MicFragment);
    }

    @Test
    public void theFragmentAsksForTheCnicAtOnceWithoutAudioAndForwardsToTheCalculator() {
        AppPreferences.putString(app, "en", "language");
        AppDriver driver = openInsafImdad();
        DashActivity dash = (DashActivity) driver.current;
        speak(driver, "what is my payment status");
        Intent request = listening(driver);
        assertFalse(loading());
        assertEquals("en-IN", language(request));
        // Thirteen digits spoken without spaces are accepted as well.
        speak(driver, "4210198765432");
        shows(driver, "Sana Khan, your help of Rs 12000 will be paid soon");

        dash.findViewById(R.id.iv_mic).performClick();
        speak(driver, "I have a fever");
        driver.runUntil(() -> dash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CoronaCalculatorFragment);
        // A symptom question switches the container to the calculator and is not stored as a
        // message.
        assertEquals(0, SugarRecord.count(Messages.class, "text=?", new String[]{"I have a fever"}));
    }
}
