/*
 * Drives push handling end to end under Robolectric. Each test writes the login preferences, then
 * starts MyFirebaseMessagingService with a messaging-event intent whose extras stand for a data
 * message. It then reads what the push left behind in the Sugar tables, in AppPreferences and in
 * the shadow NotificationManager. Later tests open the inbox through AppDriver and tap its play
 * buttons. ShadowMediaPlayer entries registered before each tap decide whether a URL loads after a
 * delay or throws. Pushes come after signIn, because a signed-out push is expected to keep
 * nothing.
 */
package pk.valletia.gov.rahbar;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.orm.SugarRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.activity.DashboardActivity;
import pk.valletia.gov.rahbar.activity.NotificationsActivity;
import pk.valletia.gov.rahbar.binding.HomeDrawerBaseBinding;
import pk.valletia.gov.rahbar.binding.ListBaseBinding;
import pk.valletia.gov.rahbar.firebase.MyFirebaseMessagingService;
import pk.valletia.gov.rahbar.fragment.NotificationFragment;
import pk.valletia.gov.rahbar.model.InfoModel;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes (MyFirebaseMessagingService), the notifications inbox and its screen in DashActivity. */
public class PushTest extends AppTest {

    /**
     * Answer audio URL. Tests that play it register media info first: a 3000 ms duration with a
     * 1000 ms preparation delay.
     */
    private static final String AUDIO = "http://127.0.0.1:18080/audio/answer.wav";
    /**
     * Second answer URL. The inbox test registers an IOException for it, so its playback fails.
     */
    private static final String LOST = "http://127.0.0.1:18080/audio/lost.wav";

    /**
     * Writes the login flag and a user id into AppPreferences. Every test except
     * aPushWhileSignedOutKeepsNothing calls this before its first push.
     */
    private void signIn() {
        AppPreferences.putBoolean(app, true, "is_login");
        AppPreferences.putString(app, "03001234567", "user_id");
    }

    /** The push service delivers a data message by starting the app's messaging service. */
    private void push(String... entries) {
        // This is the action Firebase uses for incoming messages, so the service takes the intent
        // as a delivered data message.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Entries are read as key/value pairs, so an odd count would index past the end. For
        // example, push("a", "1", "b", "2") puts string extras a=1 and b=2.
        for (int i = 0; i < entries.length; i += 2) intent.putExtra(entries[i], entries[i + 1]);
        // startCommand(0, 1) passes flags 0 and start id 1 to the created service's
        // onStartCommand.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The standard answer push shared by several tests: a question_answer carrying answer text,
     * question text and the AUDIO url.
     */
    private void pushAnswer() {
        push("notificationType", "question_answer", "text", "Stay at home", "questionText", "What should I do?", "url", AUDIO);
    }

    /**
     * Every notification posted so far, read from the shadow of the system NotificationManager.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Returns the resource id that the view's current drawable was created from. The tests use it
     * to tell play and stop icons apart.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pushesAreKeptAndNotifiedAndTheirNotificationOpensTheDashboard() {
        signIn();
        push("notificationType", "data", "name", "Lockdown", "text", "Markets close at 5");
        pushAnswer();
        push("notificationType", "question_answer", "text", "Wash your hands", "questionText", "How do I stay safe?", "url", AUDIO);

        // Three pushes leave three rows in push order. The second row, an answer, is stored with
        // type message_notification.
        List<Messages> rows = SugarRecord.listAll(Messages.class);
        assertEquals(3, rows.size());
        assertEquals("message_notification", rows.get(1).getType());
        // Maps each notification's title to the intent its content PendingIntent would launch. The
        // data push is keyed by its name, the answers by their text, so the three keys differ.
        Map<String, Intent> opens = new HashMap<>();
        for (Notification shown : notifications()) {
            opens.put(shadowOf(shown).getContentTitle().toString(), shadowOf(shown.contentIntent).getSavedIntent());
        }
        // A plain data push opens DashboardActivity.
        assertEquals(DashboardActivity.class.getName(), opens.get("Lockdown").getComponent().getClassName());
        Intent answer = opens.get("Stay at home");
        // The answer's intent carries the stored Messages row as the Serializable extra
        // noti_message.
        assertEquals("What should I do?", ((Messages) answer.getSerializableExtra("noti_message")).getQuestionText());
        // Each answer's notification opens its own message.
        assertEquals("How do I stay safe?", ((Messages) opens.get("Wash your hands").getSerializableExtra("noti_message")).getQuestionText());
    }

    @Test
    public void infoAndUpdatePushesKeepTheirSettings() {
        signIn();
        // The second info push replaces the first. One InfoModel row remains, and its Questions
        // array is kept as raw JSON text.
        push("notificationType", "info", "enable", "true", "info", "{\"Title\":\"Old\",\"Type\":\"text\",\"Text\":\"a\"}");
        push("notificationType", "info", "enable", "true", "info", "{\"Title\":\"Tips\",\"Type\":\"question\",\"Questions\":[\"Q1\",\"Q2\"]}");
        assertTrue(AppPreferences.getBoolean(app, "info_enable"));
        List<InfoModel> info = SugarRecord.listAll(InfoModel.class);
        assertEquals(1, info.size());
        assertEquals("Tips", info.get(0).getTitle());
        assertEquals("[\"Q1\",\"Q2\"]", info.get(0).getQuestions());

        // A 0.7.0 update posts no notification. A 0.8.0 update posts one and stores its version.
        // Neither adds a Messages row.
        push("notificationType", "update", "version", "0.7.0");
        assertTrue(notifications().isEmpty());
        push("notificationType", "update", "version", "0.8.0", "name", "Update", "text", "A new version is out");
        assertEquals("0.8.0", AppPreferences.getString(app, "version"));
        assertEquals(1, notifications().size());
        assertEquals(0, SugarRecord.count(Messages.class));
        // Opening the notifications screen after the newer-version push is expected to show a
        // dialog; 200 ms of run gives it time to appear.
        AppDriver.launch(NotificationsActivity.class, null).run(200);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPushWhileSignedOutKeepsNothing() {
        // Without signIn, none of the info, update or answer pushes may change preferences, tables
        // or the notification tray.
        push("notificationType", "info", "enable", "true", "info", "{\"Title\":\"Tips\"}");
        push("notificationType", "update", "version", "0.8.0");
        pushAnswer();

        assertFalse(AppPreferences.getBoolean(app, "info_enable"));
        // An unset version reads back as an empty string.
        assertEquals("", AppPreferences.getString(app, "version"));
        assertEquals(0, SugarRecord.count(Messages.class) + SugarRecord.count(InfoModel.class));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void theInboxListsTheMessagesNewestFirstAndPlaysAndStopsAnAnswer() throws Exception {
        signIn();
        push("notificationType", "data", "name", "Lockdown", "text", "Markets close at 5");
        pushAnswer();
        push("notificationType", "question_answer", "text", "Wash your hands", "questionText", "How do I stay safe?", "url", LOST);
        // The answer takes a second to load; the other one's audio can't be had.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(3000, 1000));
        ShadowMediaPlayer.addException(DataSource.toDataSource(LOST), new IOException("unreachable"));
        // Reaches the inbox the way a user does: a click on the dashboard's notification tile,
        // then runUntil waits for NotificationsActivity.
        AppDriver driver = AppDriver.launch(DashboardActivity.class, null);
        AppDriver.<HomeDrawerBaseBinding>binding(driver.current).notificationLayout.performClick();
        NotificationsActivity inbox = driver.runUntil(NotificationsActivity.class);

        ListView list = AppDriver.<ListBaseBinding>binding(inbox).listView;
        // The list is newest first. The LOST answer, pushed last, is row 0, and the data push
        // named Lockdown is row 2.
        assertEquals(3, list.getCount());
        // populateItems lays out the rows so that getChildAt returns real row views.
        shadowOf(list).populateItems();
        assertEquals("How do I stay safe?", ((TextView) list.getChildAt(0).findViewById(R.id.tv_question)).getText().toString());
        assertEquals("What should I do?", ((TextView) list.getChildAt(1).findViewById(R.id.tv_question)).getText().toString());
        assertEquals("Lockdown", ((TextView) list.getChildAt(2).findViewById(R.id.tv_question)).getText().toString());
        // Row 0 is the LOST answer. Its IOException leaves the play icon in place.
        ImageView lost = list.getChildAt(0).findViewById(R.id.iv_play);
        lost.performClick();
        assertEquals(R.drawable.play_icon, icon(lost));
        // The failed one holds nothing up; the tap returns while the answer loads.
        ImageView play = list.getChildAt(1).findViewById(R.id.iv_play);
        // The uptime clock must not move during the click, which shows that preparation does not
        // block the tap. The stop icon appears while the 1000 ms load is still pending.
        long tapped = SystemClock.uptimeMillis();
        play.performClick();
        assertEquals(tapped, SystemClock.uptimeMillis());
        assertEquals(R.drawable.ic_stop, icon(play));
        // Taps on the same row alternate between stop and play.
        play.performClick();
        assertEquals(R.drawable.play_icon, icon(play));
        play.performClick();
        assertEquals(R.drawable.ic_stop, icon(play));
        // A tap on another row while it plays only says so; once it ends it plays again.
        lost.performClick();
        assertEquals(inbox.getString(R.string.audio_in_progress), AppDriver.toast());
        // 4500 ms covers the 1000 ms preparation plus the 3000 ms duration. Playback has then
        // ended, the icon is back to play, and a new tap plays again.
        driver.run(4500);
        assertEquals(R.drawable.play_icon, icon(play));
        play.performClick();
        assertEquals(R.drawable.ic_stop, icon(play));
    }

    @Test
    public void anAnswerNotificationOpensTheInboxAndPlaysTheAnswer() {
        signIn();
        pushAnswer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(3000, 1000));
        // Launches the dashboard with the intent saved in the notification's PendingIntent. This
        // is the path a tap on the notification takes.
        AppDriver driver = AppDriver.launch(DashboardActivity.class, shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        driver.runUntil(NotificationsActivity.class);

        // The message from that intent is shown in a dialog over the inbox.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("What should I do?", ((TextView) dialog.findViewById(R.id.tv_question)).getText().toString());
        ImageView play = dialog.findViewById(R.id.iv_play);
        long tapped = SystemClock.uptimeMillis();
        play.performClick();
        assertEquals(tapped, SystemClock.uptimeMillis());
        assertEquals(R.drawable.ic_stop, icon(play));
        // While playing, the dialog's button is disabled and shows ic_stop. After 4500 ms it
        // returns to ic_play, not the inbox's play_icon, and is enabled again.
        assertFalse(play.isEnabled());
        driver.run(4500);
        assertEquals(R.drawable.ic_play, icon(play));
        assertTrue(play.isEnabled());
        // Audio that can't be had leaves the button usable.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO), new IOException("unreachable"));
        // The exception registered for AUDIO after the first play makes this attempt fail.
        play.performClick();
        assertEquals(R.drawable.ic_play, icon(play));
        assertTrue(play.isEnabled());
    }

    @Test
    public void dashPositionFiveShowsTheNotificationsScreenWithItsShareAndClose() {
        signIn();
        // Position 5 puts NotificationFragment in the container. The 200 ms run lets the fragment
        // attach.
        AppDriver driver = AppDriver.launch(DashActivity.class, new Intent().putExtra("position", 5));
        Activity dash = driver.run(200).current;
        NotificationFragment fragment = (NotificationFragment) ((DashActivity) dash).getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment's root view carries its ListBaseBinding as the view tag.
        ListBaseBinding screen = (ListBaseBinding) fragment.getView().getTag();

        // The menu button starts a chooser for sharing; the back button finishes the hosting
        // DashActivity.
        screen.menuButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        screen.backButton.performClick();
        assertTrue(dash.isFinishing());
    }
}
