/*
 * Drives a signed-in session through the home screens with Robolectric, checking which screen or
 * action each tap starts, what the drawers do, and what is stored afterwards. Each test first
 * writes a session into AppPreferences, then launches a screen with AppDriver and advances the app
 * clock in small steps. The helpers read started intents from the application's shadow so a test
 * can check an intent before the driver opens that screen. The driver field is set by whichever
 * call launches, and the helpers that run the clock (opened, until, askFromFaq) need it to be set
 * first.
 */
package pk.valletia.gov.rahbar;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orm.SugarRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.activity.DashboardActivity;
import pk.valletia.gov.rahbar.activity.FAQActivity;
import pk.valletia.gov.rahbar.activity.InfoQuestionActivity;
import pk.valletia.gov.rahbar.activity.MainActivity;
import pk.valletia.gov.rahbar.activity.NotificationsActivity;
import pk.valletia.gov.rahbar.activity.RateActivity;
import pk.valletia.gov.rahbar.activity.SettingsActivity;
import pk.valletia.gov.rahbar.activity.SplashActivity;
import pk.valletia.gov.rahbar.activity.StatActivity;
import pk.valletia.gov.rahbar.activity.UsernameActivity;
import pk.valletia.gov.rahbar.binding.AudioSettingsBaseBinding;
import pk.valletia.gov.rahbar.binding.HomeDashboardBinding;
import pk.valletia.gov.rahbar.binding.HomeDrawerBaseBinding;
import pk.valletia.gov.rahbar.binding.NavDrawerBinding;
import pk.valletia.gov.rahbar.model.InfoModel;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.util.AppPreferences;
import stubserver.Rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screens of a signed-in user: dashboard, drawers, sign-out, language, share, rate, settings, info, FAQ. */
public class HomeTest extends AppTest {
    /**
     * The signed-in user id; the rating tests also use it as the key under which the server keeps
     * ratings.
     */
    static final String PHONE = "03001234567";

    /**
     * Replaced on every launch, so a helper always drives the most recently launched screen chain.
     */
    AppDriver driver;

    /**
     * Must run before any launch so that the first screen already finds a session in preferences.
     */
    void signIn() {
        AppPreferences.putBoolean(app, true, "is_login");
        AppPreferences.putString(app, PHONE, "user_id");
    }

    DashboardActivity signedIn() {
        signIn();
        // Starting from SplashActivity follows the app's normal start path; runUntil then advances
        // the clock until the dashboard is the current screen.
        driver = AppDriver.launch(SplashActivity.class, null);
        return driver.runUntil(DashboardActivity.class);
    }

    /** Taps a view and takes the screen it starts, before the driver opens it. */
    Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue, so a later peek in pick cannot
        // report this tap's screen again.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Picks a drawer item and takes the screen (or the action) it starts. */
    String pick(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Peeks rather than takes, so the intent stays queued and driver.runUntil can still open
        // that screen; this is why the tests clear the queue themselves between picks.
        Intent next = shadowOf(app).peekNextStartedActivity();
        // An explicit intent yields its short class name, such as ".activity.FAQActivity"; an
        // implicit one such as the share chooser has no component, so its action is returned; null
        // means nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    static void confirm() {
        // Presses OK on the most recent dialog; it throws if no dialog has been shown yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
    }

    static String toast() {
        // The app shows toasts with a custom layout, so the text comes from its tv_toast view and
        // not from the toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Whether the drawer slides open, given the frames a device draws. */
    boolean opened(DrawerLayout drawer) {
        // Each computeScroll call stands for one drawn frame and moves the slide animation on; 20
        // frames of 50 ms give the drawer one second of app time to finish opening.
        for (int i = 0; i < 20; i++) {
            drawer.computeScroll();
            driver.run(50);
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** Runs the app until the condition holds, or fails after about ten seconds. */
    void until(BooleanSupplier done) {
        // The condition is checked before each step, so one that already holds costs no time; 200
        // steps of 50 ms make the ten-second limit.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            driver.run(50);
        }
        // Checking once more turns a timeout into an assertion failure instead of a silent return.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void dashboardTilesAndDrawerOpenTheirScreens() {
        DashboardActivity dash = signedIn();
        // Each tap's expected position is min(i + 1, 4): the first four tiles give 1, 2, 3 and 4,
        // and the fifth (ll_q3) also gives 4 but carries a ready question.
        int[] tiles = {R.id.ll_nearby, R.id.ll_calculator, R.id.ll_insaf_imdad, R.id.btnSpeakContainer, R.id.ll_q3};
        Intent intent = null;
        for (int i = 0; i < tiles.length; i++) {
            intent = tap(dash, tiles[i]);
            assertEquals(DashActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Math.min(i + 1, 4), intent.getIntExtra("position", 0));
        }
        // intent still holds the last tile's intent, which is the only one checked for the
        // question extra.
        assertEquals("کورونا کیسے پھیلتا ہے؟", intent.getStringExtra("from_dashboard_question"));
        assertEquals(NotificationsActivity.class.getName(), tap(dash, R.id.ll_notification).getComponent().getClassName());
        assertEquals(StatActivity.class.getName(), tap(dash, R.id.ll_stats).getComponent().getClassName());

        tap(dash, R.id.iv_menu);
        // The dashboard's drawer comes from its HomeDrawerBaseBinding, looked up through
        // AppDriver.
        assertTrue(opened(AppDriver.<HomeDrawerBaseBinding>binding(dash).drawer));
        assertEquals(".activity.FAQActivity", pick(dash, R.id.nav_faq));
        // FAQ is started for a result, so its intent is also queued on the activity's own shadow,
        // where the FAQ_FROM extra can be read.
        intent = shadowOf(dash).getNextStartedActivityForResult().intent;
        assertEquals("DashboardActivity", intent.getStringExtra("FAQ_FROM"));
        // pick only peeks, so without this the FAQ intent would stay at the head of the queue and
        // every later pick would report FAQ again.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(".activity.ComplaintListingActivity", pick(dash, R.id.nav_complaint));
        assertEquals(".activity.RateActivity", pick(dash, R.id.nav_rate));
        // Share starts an implicit chooser intent, so pick returns its action rather than a class
        // name.
        assertEquals(Intent.ACTION_CHOOSER, pick(dash, R.id.nav_share));
        shadowOf(app).clearNextStartedActivities();
        // One saved message makes the drop to zero show that clearing the chat really deleted
        // rows.
        new Messages().save();
        pick(dash, R.id.nav_clear);
        confirm();
        assertEquals(0, SugarRecord.count(Messages.class));

        // Back on the dashboard first asks for confirmation: the screen is not finishing until OK
        // is pressed.
        dash.onBackPressed();
        assertFalse(dash.isFinishing());
        confirm();
        assertTrue(dash.isFinishing());
    }

    /**
     * Seeds a message and a transaction id so that the clearing done by sign-out can be observed.
     */
    void signOutFrom(Activity screen) {
        new Messages().save();
        AppPreferences.putString(app, "t-1", "transaction_id");
        pick(screen, R.id.nav_sign_out);
        confirm();
        driver.runUntil(UsernameActivity.class);
        assertFalse(AppPreferences.getBoolean(app, "is_login"));
        // The joined text is empty only if both values read back as empty strings, since a null
        // would add the text "null".
        assertEquals("", AppPreferences.getString(app, "user_id") + AppPreferences.getString(app, "transaction_id"));
        assertEquals(0, SugarRecord.count(Messages.class));
    }

    @Test
    public void signOutFromEachDrawerClearsTheSessionAndOpensUsername() {
        // Signs out from each of the three screens with the drawer in turn: dashboard,
        // DashActivity and MainActivity.
        signOutFrom(signedIn());

        signedIn().findViewById(R.id.ll_calculator).performClick();
        // The calculator tile opens DashActivity with that tab already selected.
        DashActivity host = driver.runUntil(DashActivity.class);
        // the calculator tab lights its icon and label, and the drawer opens from the menu icon
        assertTrue(host.findViewById(R.id.iv_corona_calculator).isSelected() && host.findViewById(R.id.iv_calc_text).isSelected());
        assertFalse(host.findViewById(R.id.iv_rehbar).isSelected());
        host.findViewById(R.id.iv_menu).performClick();
        assertTrue(opened(AppDriver.<NavDrawerBinding>binding(host).drawerLayout));
        signOutFrom(host);

        signIn();
        // MainActivity is launched directly here, not through the splash screen.
        driver = AppDriver.launch(MainActivity.class, null);
        signOutFrom(driver.current);
    }

    @Test
    public void aNewLanguageRestartsTheAppInIt() {
        signIn();
        driver = AppDriver.launch(MainActivity.class, null);
        pick(driver.current, R.id.nav_change_language);
        // Picking English in the language dialog stores the choice and restarts the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_eng).performClick();

        assertEquals("en", AppPreferences.getString(app, "language"));
        DashboardActivity dash = driver.runUntil(DashboardActivity.class);
        // The screen opened right after MainActivity is the splash screen, which shows the app
        // really restarted instead of only redrawing.
        assertTrue(driver.screens.get(1) instanceof SplashActivity);
        assertTrue(AppDriver.binding(dash) instanceof HomeDashboardBinding);
        // English text on the recreated dashboard confirms it was built in the new language.
        assertTrue(AppDriver.texts(dash).contains("How can I help you?"));
    }

    @Test
    public void shareOffersTheAppsLinkInAChooser() {
        Intent chooser = tap(signedIn(), R.id.iv_share);

        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=pk.valletia.gov.rahbar"));
    }

    RateActivity openRate() {
        // Because pick only peeks, the RateActivity intent is still queued for runUntil to open.
        pick(signedIn(), R.id.nav_rate);
        return driver.runUntil(RateActivity.class);
    }

    @Test
    public void aRatingIsKeptByTheServerAndTheScreenCloses() {
        // Registering the number first makes the server accept the rating.
        server.addUser(PHONE, "secret");
        RateActivity rate = openRate();
        rate.findViewById(R.id.ll_normal).performClick();
        ((TextView) rate.findViewById(R.id.et_comment)).setText(" Quick answers ");
        // The comment is typed with spaces at both ends; the stored comment comes back trimmed.
        rate.findViewById(R.id.tv_submit).performClick();
        // Submitting answers asynchronously, so the clock runs until the screen finishes.
        until(rate::isFinishing);

        List<JsonObject> kept = Rating.of(server, PHONE);
        assertEquals(1, kept.size());
        assertEquals("Normal", kept.get(0).get("rating").getAsString());
        assertEquals("Quick answers", kept.get(0).get("comment").getAsString());
        assertEquals("Thank you, your rating (Normal) is saved", toast());
    }

    @Test
    public void rateWithNothingPickedSendsNothingAndAFailedReplyKeepsTheScreen() {
        RateActivity rate = openRate();
        // With no choice picked the screen only warns; the toast count still at one after a second
        // shows no reply toast followed.
        rate.findViewById(R.id.tv_submit).performClick();
        driver.run(1000);
        assertEquals("برائے کرم اپنی رائے منتخب کریں", toast());
        assertEquals(1, ShadowToast.shownToastCount());

        // the number is not registered with the server, which refuses the rating
        rate.findViewById(R.id.ll_unsatisfied).performClick();
        rate.findViewById(R.id.tv_submit).performClick();
        // Waits for a second toast, which carries the server's refusal.
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("This number is not registered", toast());
        assertFalse(rate.isFinishing());
        // The refused rating leaves the server's store for this number empty.
        assertTrue(Rating.of(server, PHONE).isEmpty());
    }

    @Test
    public void theAudioChoiceIsSavedAndShownNextTime() {
        signIn();
        driver = AppDriver.launch(MainActivity.class, null);
        Activity main = driver.current;
        pick(main, R.id.nav_settings);
        AudioSettingsBaseBinding settings = AppDriver.binding(driver.runUntil(SettingsActivity.class));
        // The first option is checked when nothing has been chosen yet.
        assertTrue(settings.radio1.isChecked());
        settings.radio2.performClick();
        // Choosing the second option stores 0 under audio_settings.
        assertEquals(0, AppPreferences.getInt(app, "audio_settings"));

        driver.current.finish();
        // The test itself points the driver back at MainActivity before reopening settings from
        // its drawer.
        driver.current = main;
        pick(main, R.id.nav_settings);
        settings = AppDriver.binding(driver.runUntil(SettingsActivity.class));
        assertTrue(settings.radio2.isChecked());
    }

    static void storeInfo(String json, String questions) {
        // Only the fields named in the JSON are filled; the questions are set separately as their
        // own JSON array text.
        InfoModel info = new Gson().fromJson(json, InfoModel.class);
        info.setQuestions(questions);
        info.save();
    }

    @Test
    public void theInfoScreenShowsQuestionsOrTextAndClosesToTheDashboard() {
        signIn();
        // With info_enable set, the launch reaches InfoQuestionActivity before the dashboard.
        AppPreferences.putBoolean(app, true, "info_enable");
        storeInfo("{\"Title\":\"Stay safe\",\"Type\":\"question\"}", "[\"Do I need a mask?\",\"Where can I get tested?\"]");
        driver = AppDriver.launch(SplashActivity.class, null);
        InfoQuestionActivity info = driver.runUntil(InfoQuestionActivity.class);
        List<String> texts = AppDriver.texts(info);
        assertTrue(texts.contains("Stay safe") && texts.contains("Do I need a mask?") && texts.contains("Where can I get tested?"));

        info.findViewById(R.id.iv_close).performClick();
        driver.runUntil(DashboardActivity.class);
        // Closing the info screen clears the flag, so it is shown once.
        assertFalse(AppPreferences.getBoolean(app, "info_enable"));

        // A text info whose text holds HTML tags; the screen shows it without the tags and hides
        // the question list.
        storeInfo("{\"Title\":\"News\",\"Type\":\"text\",\"Text\":\"<b>Wash</b> your hands\"}", null);
        info = AppDriver.launch(InfoQuestionActivity.class, null).runUntil(InfoQuestionActivity.class);
        assertTrue(AppDriver.texts(info).contains("Wash your hands"));
        assertEquals(View.GONE, info.findViewById(R.id.ll_question).getVisibility());

        // A question info whose questions came empty shows its title and no list.
        storeInfo("{\"Title\":\"Ask us\",\"Type\":\"question\"}", "");
        info = AppDriver.launch(InfoQuestionActivity.class, null).runUntil(InfoQuestionActivity.class);
        assertTrue(AppDriver.texts(info).contains("Ask us"));
    }

    /** Picks the FAQ chip at the given place from the caller's drawer; the host hands the result back. */
    String askFromFaq(Activity caller, int place) {
        pick(caller, R.id.nav_faq);
        FAQActivity faq = driver.runUntil(FAQActivity.class);
        RecyclerView chips = faq.findViewById(R.id.rv_faq);
        // More than three chips guarantee that the places 1 and 2 used by the tests exist.
        assertTrue(chips.getAdapter().getItemCount() > 3);
        // getChildAt counts only laid-out rows, so place must be a row on screen.
        TextView chip = chips.getChildAt(place).findViewById(android.R.id.text1);
        chip.performClick();
        assertTrue(faq.isFinishing());
        driver.current = caller;
        // Robolectric does not pass results back on its own, so FAQ's result code and intent are
        // handed to the caller after it is made current again.
        shadowOf(caller).receiveResult(faq.getIntent(), shadowOf(faq).getResultCode(), shadowOf(faq).getResultIntent());
        // The chip's text is returned so the test can wait until that question appears as asked.
        return chip.getText().toString();
    }

    @Test
    public void aPickedFaqQuestionIsAskedOnTheBotScreen() {
        // From the dashboard the picked question opens DashActivity, which asks it.
        String question = askFromFaq(signedIn(), 1);
        DashActivity host = driver.runUntil(DashActivity.class);
        String asked = question;
        until(() -> AppDriver.texts(host).contains(asked));

        // from the bot screen's own drawer the question goes straight into its chat
        String next = askFromFaq(host, 2);
        // From DashActivity's own drawer the chosen question appears in the same screen.
        until(() -> AppDriver.texts(host).contains(next));
    }
}
