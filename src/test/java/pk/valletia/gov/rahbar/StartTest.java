/*
 * Checks the start path from SplashActivity under three outcomes. A normal run reaches the
 * phone-number form and sets topic_subscribed. An older stored version stops at an update dialog.
 * A denied permission stops at a permission dialog whose cancel finishes the app without
 * subscribing. AppDriver.screens counts the activities opened, so a size of 1 means the splash
 * never moved on.
 */
package pk.valletia.gov.rahbar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pk.valletia.gov.rahbar.activity.SplashActivity;
import pk.valletia.gov.rahbar.activity.UsernameActivity;
import pk.valletia.gov.rahbar.binding.LoginFormBinding;
import pk.valletia.gov.rahbar.util.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launchOpensThePhoneNumberForm() {
        AppDriver driver = AppDriver.launch(SplashActivity.class, null);
        UsernameActivity username = driver.runUntil(UsernameActivity.class);

        assertTrue(AppDriver.<LoginFormBinding>binding(username).phoneInput.isShown());
        assertTrue(AppPreferences.getBoolean(app, "topic_subscribed"));
        // Two screens: the splash and UsernameActivity.
        assertEquals(2, driver.screens.size());
    }

    @Test
    public void anOlderStoredVersionShowsTheUpdateDialogAndStops() {
        // Stores 0.6.0 as the version, as an update push would. After 3000 ms the splash is still
        // the only screen.
        AppPreferences.putString(app, "0.6.0", "version");
        AppDriver driver = AppDriver.launch(SplashActivity.class, null).run(3000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, driver.screens.size());
    }

    @Test
    public void aDeniedPermissionShowsThePermissionDialog() {
        AppDriver driver = AppDriver.launch(SplashActivity.class, null);
        // Set after launch but before running, so the splash's permission request is answered with
        // a denial.
        driver.grantPermissions = false;
        driver.run(3000);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, driver.screens.size());
        View cancel = dialog.findViewById(R.id.ll_cancel);
        // Cancel finishes the splash and leaves topic_subscribed unset.
        cancel.performClick();
        assertTrue(driver.current.isFinishing());
        assertFalse(AppPreferences.getBoolean(app, "topic_subscribed"));
    }
}
