/*
 * Tests the complaint list and form reached from a signed-in dashboard. openList sets the login
 * preferences and opens the list from the drawer, openForm goes on to the form, pick answers the
 * gallery request with a file, and picture writes a real image into the cache directory. send
 * clicks send and waits out any loading dialog. The checks cover what the server kept, read
 * through Complaints.of, the rows saved with SugarRecord, and the toasts and dialogs shown.
 */
package pk.valletia.gov.rahbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.orm.SugarRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import pk.valletia.gov.rahbar.activity.ComplaintListingActivity;
import pk.valletia.gov.rahbar.activity.ComplaintsActivity;
import pk.valletia.gov.rahbar.activity.DashboardActivity;
import pk.valletia.gov.rahbar.binding.HomeDrawerBaseBinding;
import pk.valletia.gov.rahbar.binding.SearchToolbarBinding;
import pk.valletia.gov.rahbar.binding.ToolbarListBinding;
import pk.valletia.gov.rahbar.model.Complaint;
import pk.valletia.gov.rahbar.util.AppPreferences;
import stubserver.Complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The complaint list and a new complaint, reached from the dashboard's drawer. */
public class ComplaintsTest extends AppTest {

    private static final String PHONE = "03001234567";

    /**
     * Set by openList; every helper but picture needs it, so openList or openForm must come first.
     */
    private AppDriver driver;

    private ComplaintListingActivity openList() {
        AppPreferences.putBoolean(app, true, "is_login");
        AppPreferences.putString(app, PHONE, "user_id");
        driver = AppDriver.launch(DashboardActivity.class, null);
        AppDriver.<HomeDrawerBaseBinding>binding(driver.current).navView.getMenu().performIdentifierAction(R.id.nav_complaint, 0);
        return driver.runUntil(ComplaintListingActivity.class);
    }

    private ComplaintsActivity openForm() {
        AppDriver.<ToolbarListBinding>binding(openList()).newComplaintLayout.performClick();
        return driver.runUntil(ComplaintsActivity.class);
    }

    /** The user picks a file in the gallery the app opened; the picker gives back its Uri. */
    private void pick(ComplaintsActivity form, File file) {
        AppDriver.<SearchToolbarBinding>binding(form).attachmentLayout.performClick();
        // 100 ms lets the click's handler start the picker before the result is delivered.
        driver.run(100);
        shadowOf(form).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private File picture(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        // Always writes a 40 x 30 PNG whatever the extension, so street.gif and street.jpg differ
        // from road.png only in name.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private void send(ComplaintsActivity form) {
        // The latest dialog is compared before and after the click. A refusal shows a toast and
        // opens no dialog, so send returns at once; otherwise it waits, in wall time up to a
        // minute, until the loading dialog closes.
        Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.<SearchToolbarBinding>binding(form).sendLayout.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        if (loading != before) driver.runUntil(() -> !loading.isShowing());
    }

    @Test
    public void aSpokenComplaintWithAPictureIsSentKeptAndListed() throws IOException {
        // Registering the number lets the server accept the complaint; the last test shows the
        // refusal without it.
        server.addUser(PHONE, "secret1");
        ComplaintsActivity form = openForm();
        SearchToolbarBinding binding = AppDriver.binding(form);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        binding.speakButton.performClick();
        // Read right after the click with no looper run, so the speech request is started
        // synchronously.
        ShadowActivity.IntentForResult speech = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("ur-PK", speech.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Sound is muted while the recogniser listens and turned back on once the result arrives.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        shadowOf(form).receiveResult(speech.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("سڑک ٹوٹی ہوئی ہے", "سڑک"))));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals("سڑک ٹوٹی ہوئی ہے", binding.complaintInput.getText().toString());
        pick(form, picture("road.png"));
        send(form);

        // The server's record holds the picture's type, png here, and the sender's phone number.
        List<Complaints.Kept> kept = Complaints.of(server);
        assertEquals(1, kept.size());
        assertEquals("png", kept.get(0).picType);
        assertEquals(PHONE, kept.get(0).phone);
        Dialog done = ShadowDialog.getLatestDialog();
        // The confirmation carries the server's complaint number, 1 for the first complaint kept.
        assertEquals("Complaint no. 1 has been received", ((TextView) done.findViewById(R.id.tv_message)).getText().toString());
        done.findViewById(R.id.ll_ok).performClick();
        assertTrue(form.isFinishing());
        // Stored locally only after the server accepts it, together with the picture's path.
        Complaint row = SugarRecord.first(Complaint.class);
        assertEquals("سڑک ٹوٹی ہوئی ہے", row.getComplaintString());
        assertTrue(row.getImage().endsWith("road.png"));

        // back destroys the form and resumes the list, which then counts the new row.
        ComplaintListingActivity list = (ComplaintListingActivity) driver.back();
        assertEquals(1, AppDriver.<ToolbarListBinding>binding(list).complaintList.getAdapter().getItemCount());
    }

    @Test
    public void theListShowsTheStoredComplaintsAndOpensANewOne() {
        // Rows saved before the list opens; the list must read both from the database.
        new Complaint("Water is dirty", "", "01-05-2020", "10:00:00", null).save();
        new Complaint("No doctor at the clinic", "", "02-05-2020", "11:00:00", null).save();
        ComplaintListingActivity list = openList();

        ToolbarListBinding binding = AppDriver.binding(list);
        assertEquals(2, binding.complaintList.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("Water is dirty", "No doctor at the clinic")));
        binding.addNewText.performClick();
        driver.runUntil(ComplaintsActivity.class);
    }

    @Test
    public void theFormRefusesAnEmptyComplaintAndAPictureTooLargeUnreadableOrOfAnotherType() throws IOException {
        ComplaintsActivity form = openForm();
        SearchToolbarBinding binding = AppDriver.binding(form);

        // An empty complaint is refused by toast before any dialog opens.
        send(form);
        assertEquals(form.getString(R.string.error_comment), AppDriver.toast());
        binding.complaintInput.setText("Garbage on the street");
        // The .gif name is refused at picking time, with no send needed.
        pick(form, picture("street.gif"));
        assertEquals(form.getString(R.string.error_image), AppDriver.toast());
        File large = picture("street.jpg");
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // 1000 x 1024 = 1,024,000 bytes, which the form rejects with its size toast.
            file.setLength(1000 * 1024);
        }
        pick(form, large);
        assertEquals("Maximum allowed size is 1 mb", AppDriver.toast());
        // As on a phone, a file that is no picture decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = new File(app.getCacheDir(), "broken.jpg");
        // A .jpg name with text content passes the picker and fails only at send, when decoding
        // gives nothing.
        Files.write(broken.toPath(), "not a picture".getBytes());
        pick(form, broken);
        send(form);
        assertEquals(form.getString(R.string.error_picture), AppDriver.toast());
        // None of the refused attempts reached the server.
        assertTrue(Complaints.of(server).isEmpty());
    }

    @Test
    public void aComplaintTheServerRefusesIsNotKept() throws IOException {
        // No addUser call, so the server answers that the number is not registered.
        ComplaintsActivity form = openForm();

        AppDriver.<SearchToolbarBinding>binding(form).complaintInput.setText("Garbage on the street");
        pick(form, picture("street.jpg"));
        send(form);

        assertEquals("This number is not registered", AppDriver.toast());
        // The form stays open and no local row is saved on refusal.
        assertFalse(form.isFinishing());
        assertNull(SugarRecord.first(Complaint.class));
    }
}
