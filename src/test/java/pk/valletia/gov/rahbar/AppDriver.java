package pk.valletia.gov.rahbar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests and the launcher: starts the screens the app asks for, answers
 * permission requests as the user would, and runs the main looper while the app works.
 */
public class AppDriver {

    public final List<Activity> screens = new ArrayList<>();
    public Activity current;
    public boolean grantPermissions = true;
    /** Called with the current screen just before the app moves on to the next one. */
    public Consumer<Activity> onLeave = activity -> { };
    private ShadowActivity.PermissionsRequest answered;

    public static AppDriver launch(Class<? extends Activity> screen, Intent intent) {
        // An installed package is signed; the host's package manager gives its certificate.
        String name = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).signatures =
                new Signature[]{new Signature(name.getBytes(StandardCharsets.UTF_8))};
        AppDriver driver = new AppDriver();
        driver.open(intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent.setClass(RuntimeEnvironment.getApplication(), screen));
        return driver;
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(screen, intent).setup().get();
            screens.add(current);
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app for about the given time: the looper's clock, the network in real time. */
    public AppDriver run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
        return this;
    }

    /** Runs the app until the given screen is the current one, or fails after ten seconds. */
    public <T extends Activity> T runUntil(Class<T> screen) {
        for (int i = 0; i < 200 && !screen.isInstance(current); i++) {
            step();
        }
        if (!screen.isInstance(current)) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but the screen is " + current.getClass().getSimpleName());
        }
        return screen.cast(current);
    }

    /** Runs the app until the condition holds (a reply has come, say), or fails after ten seconds. */
    public AppDriver runUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            step();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the app did not get there; the screen shows " + texts(current));
        }
        return this;
    }

    private void step() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grantPermissions) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            onLeave.accept(current);
            open(next);
        }
    }

    /** The data binding of a screen, which the binding keeps as its root view's tag. */
    @SuppressWarnings("unchecked")
    public static <T> T binding(Activity activity) {
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getTag();
    }

    /** The texts a user sees on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
