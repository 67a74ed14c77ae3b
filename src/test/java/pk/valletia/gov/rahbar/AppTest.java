/*
 * Base for the app's Robolectric tests. Before each test it takes the Application, starts
 * RahbarServer and makes the media player report one-second clips; after each test it stops the
 * server and resets static state by reflection. JUnit runs these methods before a subclass's own
 * @Before, so subclasses can use app and server there.
 */
package pk.valletia.gov.rahbar;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppState;
import stubserver.RahbarServer;

/**
 * Each test starts from a fresh install: the app's cached preferences handle is dropped after each
 * test (the next test brings a new Application), and the stand-in server runs for the test's length.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected RahbarServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = RahbarServer.start();
        // The host's media player plays whatever the app gives it, for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopApp() throws Exception {
        server.stop();
        // The field is looked up by name, so renaming prefs in AppPreferences makes every test
        // fail here with NoSuchFieldException.
        Field prefs = AppPreferences.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // What the app keeps in memory goes with its process: flags and handed-over replies.
        for (Field field : AppState.class.getFields()) {
            if (field.getType() == boolean.class) field.setBoolean(null, false);
            if (field.getType() == ServerResponse.class) field.set(null, null);
        }
    }
}
