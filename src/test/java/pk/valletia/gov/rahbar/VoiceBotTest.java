/*
 * Covers the voice assistant: MainActivity's chat and DashActivity's mic, calculator and help
 * sections. Each test starts signed in, with AppState's static responses cleared and
 * idleTimeoutEnabled off. It then taps a mic button, and say() answers the recognition activity
 * the screen started with the text a recogniser would return. The tests wait on Messages rows
 * saved through Sugar (question, then answer), on the shared MediaPlayer from
 * CoronaBotApplication, and on toasts, dialogs and the fragment in R.id.container. Stopping the
 * stub server turns replies into local error rows named TAG_LOCAL.
 */
package pk.valletia.gov.rahbar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pk.valletia.gov.rahbar.activity.CoronaCalculatorActivity;
import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.activity.ImdadActivity;
import pk.valletia.gov.rahbar.activity.MainActivity;
import pk.valletia.gov.rahbar.fragment.CoronaCalculatorFragment;
import pk.valletia.gov.rahbar.fragment.InsafImdadFragment;
import pk.valletia.gov.rahbar.fragment.MicFragment;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.model.Audio;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoiceBotTest extends AppTest {

    /**
     * Recognised text the tests submit as a known question. MainActivity is expected to answer it
     * with answer id 202, question id 102 and five Audio rows.
     */
    private static final String SYMPTOMS = "\u06a9\u0648\u0631\u0648\u0646\u0627 \u06a9\u06cc \u0639\u0644\u0627\u0645\u0627\u062a \u06a9\u06cc\u0627 \u06c1\u06cc\u06ba";

    @Before
    public void signIn() {
        AppPreferences.putBoolean(app, true, "is_login");
        AppPreferences.putString(app, "03001234567", "user_id");
        // These fields are static, so they outlive a test instance. They are reset before every
        // test so that one test's responses cannot carry into the next.
        AppState.mainScreenResponse = AppState.micScreenResponse = AppState.imdadResponse = null;
        AppState.idleTimeoutEnabled = false;
    }

    /** The recogniser the app started hands back what was said, as the host does. */
    private static void say(Activity screen, int resultCode, String... said) {
        // Polls up to 200 times. Each round advances the main looper by 50 ms of virtual time and
        // parks the real thread for 5 ms, so a recogniser started from a background callback has
        // time to appear: at most about 10 s virtual and 1 s real.
        for (int i = 0; i < 200 && shadowOf(screen).peekNextStartedActivityForResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(5_000_000);
        }
        // Takes the pending request, which must be a speech-recognition intent in ur-PK.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("ur-PK", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // With no phrases, the result intent is null, which is how the cancelled cases call it.
        // Otherwise the phrases become EXTRA_RESULTS in the given order.
        Intent result = said.length == 0 ? null : new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(said)));
        shadowOf(screen).receiveResult(asked.intent, resultCode, result);
    }

    private static MediaPlayer player() {
        return CoronaBotApplication.getInstance().getMediaPlayer();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private boolean muted() {
        // Mute state of the music stream, which the tests expect to follow listening and the
        // speaker toggle.
        return ((AudioManager) app.getSystemService(app.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC);
    }

    private static List<Messages> saved() {
        return SugarRecord.listAll(Messages.class);
    }

    @Test
    public void mainAnswersByVoiceKeepsTheAnswerAndTakesFeedback() {
        AppDriver driver = AppDriver.launch(MainActivity.class, null).run(300);
        Activity main = driver.current;
        main.findViewById(R.id.btnSpeak).performClick();
        // Tapping speak mutes music while recognition runs.
        assertTrue(muted());
        say(main, Activity.RESULT_OK, SYMPTOMS);
        // Two rows are expected: the spoken question first, then the answer.
        driver.runUntil(() -> saved().size() == 2);

        Messages answer = saved().get(1);
        assertEquals(SYMPTOMS, saved().get(0).getText());
        assertEquals("202", answer.getAnswerId());
        assertEquals("102", answer.getQuestionId());
        assertTrue(player().isPlaying());
        // The answer's five audio parts are rows keyed to it through m_id.
        assertEquals(5, SugarRecord.find(Audio.class, "m_id=?", String.valueOf(answer.getId())).size());

        // The history comes back with the screen; a tap on the answer replays it, a thumb rates it.
        driver.run(1500);
        // A fresh MainActivity rebuilds the history from the Messages table.
        Activity again = AppDriver.launch(MainActivity.class, null).run(300).current;
        ListView list = again.findViewById(R.id.lv_messages);
        assertEquals(2, list.getAdapter().getCount());
        // Builds row 1, the answer, straight from the adapter, without a list layout.
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_yours)).getText().toString().contains(answer.getText()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_play).getVisibility());
        row.findViewById(R.id.ll_yours).performClick();
        assertTrue(player().isPlaying());
        row.findViewById(R.id.iv_thumbs_up).performClick();
        // The thumbs-up is sent and the row is marked isFeedbackProvided.
        driver.runUntil(() -> SugarRecord.findById(Messages.class, answer.getId()).isFeedbackProvided());
        assertTrue(toast().contains("(1 "));
    }

    @Test
    public void mainHandsOverHelpRequestsAndOpensTheCalculatorForItsPhrases() {
        AppDriver driver = AppDriver.launch(MainActivity.class, null).run(300);
        driver.current.findViewById(R.id.btnSpeak).performClick();
        // This phrase routes to the calculator screen and saves nothing.
        say(driver.current, Activity.RESULT_OK, "\u06a9\u06cc\u0627 \u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2");
        driver.runUntil(CoronaCalculatorActivity.class);
        assertTrue(saved().isEmpty());

        // The main screen is still first in screens under the calculator and can be spoken to
        // again.
        Activity main = driver.screens.get(0);
        main.findViewById(R.id.btnSpeak).performClick();
        say(main, Activity.RESULT_OK, "\u0645\u062c\u06be\u06d2 \u0645\u062f\u062f \u0686\u0627\u06c1\u06cc\u06d2");
        // A help phrase opens ImdadActivity with main_screen set, and the reply shown there is
        // kept as the second row.
        ImdadActivity imdad = driver.runUntil(ImdadActivity.class);
        assertTrue(imdad.getIntent().getBooleanExtra("main_screen", false));
        // The reply handed over is the one the Imdad screen shows (and keeps).
        assertTrue(saved().get(1).getText().startsWith("\u0627\u0646\u0635\u0627\u0641"));
    }

    @Test
    public void mainErrorsShowAToastAndARetryBubbleAndClearEmptiesTheHistory() {
        AppDriver driver = AppDriver.launch(MainActivity.class, null).run(300);
        Activity main = driver.current;
        main.findViewById(R.id.btnSpeak).performClick();
        // A cancelled recognition unmutes the stream and saves nothing.
        say(main, Activity.RESULT_CANCELED);
        assertFalse(muted());
        assertTrue(saved().isEmpty());

        // Words the bot has no answer for: an answer without ids or thumbs.
        main.findViewById(R.id.btnSpeak).performClick();
        say(main, Activity.RESULT_OK, "hello there");
        // Unrecognised words still give a question and an answer row. The answer has a null answer
        // id and showFeedback "false".
        driver.runUntil(() -> saved().size() == 2);
        assertEquals(null, saved().get(1).getAnswerId());
        assertEquals("false", saved().get(1).getShowFeedback());

        // With the server down the exchange still saves two rows. The error row is named
        // TAG_LOCAL, the toast shows error_network and the stream is unmuted.
        server.stop();
        main.findViewById(R.id.btnSpeak).performClick();
        say(main, Activity.RESULT_OK, SYMPTOMS);
        driver.runUntil(() -> saved().size() == 4);
        assertEquals("TAG_LOCAL", saved().get(3).getName());
        assertEquals(app.getString(R.string.error_network), toast());
        assertFalse(muted());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_clear, 0);
        // Confirming the clear dialog empties both the table and the list adapter.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        assertTrue(saved().isEmpty());
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_messages)).getAdapter().getCount());
    }

    private static AppDriver dash(int position, String question) {
        // position chooses the section DashActivity shows. from_dashboard_question, when non-null,
        // is a question handed in to be asked. The 500 ms run lets the first fragment attach.
        Intent intent = new Intent().putExtra("position", position).putExtra("from_dashboard_question", question);
        return AppDriver.launch(DashActivity.class, intent).run(500);
    }

    private static Fragment shown(AppDriver driver) {
        // The fragment currently in DashActivity's container.
        return ((DashActivity) driver.current).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void dashMicOffersTheQuestionsOfAVagueOneAsksThePickAndShowsErrors() {
        AppDriver driver = dash(4, null);
        DashActivity host = (DashActivity) driver.current;
        assertTrue(shown(driver) instanceof MicFragment);
        assertTrue(host.findViewById(R.id.iv_rehbar).isSelected());
        // A vague phrase keeps only the question and offers a bottom sheet listing three candidate
        // questions.
        say(host, Activity.RESULT_OK, "\u06a9\u0648\u0631\u0648\u0646\u0627");
        driver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertEquals(1, saved().size());

        RecyclerView questions = ShadowDialog.getLatestDialog().findViewById(R.id.rv_questions);
        assertEquals(3, questions.getAdapter().getItemCount());
        // Binding adapter position 1 into a new holder picks the second candidate without a layout
        // pass. The answer row that follows has id 202.
        RecyclerView.ViewHolder pick = questions.getAdapter().createViewHolder(questions, 0);
        questions.getAdapter().bindViewHolder(pick, 1);
        pick.itemView.findViewById(R.id.tv_question).performClick();
        driver.runUntil(() -> saved().size() == 3);
        assertEquals("202", saved().get(2).getAnswerId());

        // The host's mic listens for the section shown; a cancelled recognition frees the button.
        host.findViewById(R.id.iv_mic).performClick();
        // The host's mic button stays disabled while recognition is pending and is enabled again
        // once a cancelled result arrives.
        assertFalse(host.micButton.isEnabled());
        say(host, Activity.RESULT_CANCELED);
        assertTrue(host.micButton.isEnabled());

        // With the server down, the mic path also saves a TAG_LOCAL row and toasts error_network.
        server.stop();
        host.findViewById(R.id.iv_mic).performClick();
        say(host, Activity.RESULT_OK, SYMPTOMS);
        driver.runUntil(() -> saved().size() == 5);
        assertEquals("TAG_LOCAL", saved().get(4).getName());
        assertEquals(app.getString(R.string.error_network), toast());
    }

    @Test
    public void dashMicForwardsSectionRequestsAndAsksAHandedInQuestion() {
        // The handed-in question routes to the calculator fragment and saves no message.
        AppDriver driver = dash(4, "\u06a9\u06cc\u0644\u06a9\u0648\u0644\u06cc\u0679\u0631");
        driver.runUntil(() -> shown(driver) instanceof CoronaCalculatorFragment);
        assertTrue(saved().isEmpty());
        DashActivity host = (DashActivity) driver.current;

        // Leaving the calculator asks first.
        host.findViewById(R.id.ll_rehbar).performClick();
        assertTrue(shown(driver) instanceof CoronaCalculatorFragment);
        // Only after OK on the confirm dialog does the mic fragment replace the calculator.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        driver.runUntil(() -> shown(driver) instanceof MicFragment).run(300);
        host.findViewById(R.id.iv_mic).performClick();
        say(host, Activity.RESULT_OK, "\u0645\u062c\u06be\u06d2 \u0645\u062f\u062f \u0686\u0627\u06c1\u06cc\u06d2");
        // A help phrase switches to InsafImdadFragment with main_screen set, and its reply is the
        // last saved row.
        driver.runUntil(() -> shown(driver) instanceof InsafImdadFragment).run(500);
        assertTrue(shown(driver).getArguments().getBoolean("main_screen"));
        assertTrue(saved().get(saved().size() - 1).getText().startsWith("\u0627\u0646\u0635\u0627\u0641"));
    }

    @Test
    public void dashSwitchesSectionsByTabSharesAndTogglesMute() {
        // Position 3 opens the help section with its tab icon selected.
        AppDriver driver = dash(3, null);
        DashActivity host = (DashActivity) driver.current;
        assertTrue(shown(driver) instanceof InsafImdadFragment);
        assertTrue(host.findViewById(R.id.iv_insaf_imdad).isSelected());
        host.findViewById(R.id.ll_rehbar).performClick();
        driver.runUntil(() -> shown(driver) instanceof MicFragment);
        assertTrue(host.findViewById(R.id.iv_rehbar).isSelected());
        assertFalse(host.findViewById(R.id.iv_insaf_imdad).isSelected());
        host.findViewById(R.id.ll_calculator).performClick();
        driver.runUntil(() -> shown(driver) instanceof CoronaCalculatorFragment);

        host.findViewById(R.id.iv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        // The speaker toggles the user_mute preference and the music stream's mute together, on
        // and then off.
        host.findViewById(R.id.iv_speaker).performClick();
        assertTrue(AppPreferences.getBoolean(app, "user_mute") && muted());
        host.findViewById(R.id.iv_speaker).performClick();
        assertFalse(AppPreferences.getBoolean(app, "user_mute") || muted());

        // Leaving the calculator asks first.
        host.findViewById(R.id.ll_rehbar).performClick();
        // 300 ms later the calculator is still shown; leaving it waits for the dialog.
        driver.run(300);
        assertTrue(shown(driver) instanceof CoronaCalculatorFragment);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        driver.runUntil(() -> shown(driver) instanceof MicFragment);
    }

    @Test
    public void anIdleDashPromptsAfterTenSecondsThenEveryTwenty() throws Exception {
        AppDriver driver = dash(4, null);
        List<DataSource> played = new ArrayList<>();
        // Records every source the player prepares and gives each one a 1000 ms duration with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // File-descriptor sources then compare by offset alone, so the asset source built below
        // equals the one the app plays.
        DataSource.setFileDescriptorTransform((fd, offset) -> "at " + offset);
        AssetFileDescriptor asset = app.getAssets().openFd("rehbar.mp3");
        DataSource rehbar = DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());

        // A touch starts the wait again.
        driver.current.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        driver.run(9500);
        assertTrue(played.isEmpty());
        driver.run(1000);
        assertEquals(Arrays.asList(rehbar), played);
        driver.run(19000);
        assertEquals(1, played.size());
        driver.run(2000);
        assertEquals(Arrays.asList(rehbar, rehbar), played);
    }
}
