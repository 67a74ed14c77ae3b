/*
 * Runs the app by hand rather than as a check: starts the server, launches SplashActivity and
 * gives it eight seconds of app time. Through onLeave each screen is recorded as it is left, and
 * the last one at the end. Recording a screen prints its texts and saves a numbered PNG, so the
 * files sort in the order the screens were visited.
 */
package pk.valletia.gov.rahbar;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import pk.valletia.gov.rahbar.activity.SplashActivity;
import stubserver.RahbarServer;

/**
 * The start (README): does the Android launcher's part. Starts the stand-in server and the launcher
 * activity, lets the user grant what is asked, and for each screen reached prints its texts and
 * saves a PNG under target/screens/. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Shared by all show calls, so the first file is 01-SplashActivity.png and the numbers follow
     * the visit order.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        RahbarServer server = RahbarServer.start();
        try {
            AppDriver app = AppDriver.launch(SplashActivity.class, null);
            app.onLeave = this::show;
            app.run(8000);
            show(app.current);
        } finally {
            server.stop();
        }
    }

    private void show(Activity screen) {
        File png = new File("target/screens", String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()));
        try {
            AppDriver.savePng(screen, png);
        } catch (IOException e) {
            // The IOException is wrapped because the onLeave callback cannot throw checked
            // exceptions.
            throw new UncheckedIOException(e);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + png + ")");
        for (String text : AppDriver.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
