package pk.valletia.gov.rahbar;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import pk.valletia.gov.rahbar.util.AppPreferences;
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
    }

    /** Retrofit hands its callbacks to the main looper as on a device: it looks for the Dalvik VM once per sandbox. */
    @Before
    public void retrofitCallbacksOnTheMainLooper() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void stopApp() throws Exception {
        server.stop();
        Field prefs = AppPreferences.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }
}
