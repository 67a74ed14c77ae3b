/*
 * Tests nearby facilities on the drawer's map screen, the dashboard fragment and the plain map
 * screen. located grants the location permission and fixes the position, the map helpers fetch the
 * GoogleMap from a fragment manager, and settle runs the driver in wall time while facilities load
 * and filter in the background. The radius is read from the map's first circle in metres, so each
 * check waits for the circle before reading marker titles. Facilities.places and the Hospitals and
 * Quarantine tables decide whether data comes from the server or the local cache.
 */
package pk.valletia.gov.rahbar;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.example.easywaylocation.EasyWayLocation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pk.valletia.gov.rahbar.activity.DashActivity;
import pk.valletia.gov.rahbar.activity.DashboardActivity;
import pk.valletia.gov.rahbar.activity.MainActivity;
import pk.valletia.gov.rahbar.activity.MapsActivity;
import pk.valletia.gov.rahbar.activity.NearByFacilitiesActivity;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.binding.MapBaseBinding;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.response.facilities.Hospitals;
import pk.valletia.gov.rahbar.response.facilities.Quarantine;
import pk.valletia.gov.rahbar.util.AppPreferences;
import stubserver.Facilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby facilities: the drawer's map screen, the dashboard's fragment and the plain map screen. */
public class FacilitiesTest extends AppTest {

    @Before
    public void signedIn() {
        AppPreferences.putBoolean(app, true, "is_login");
        AppPreferences.putString(app, "03001234567", "user_id");
        // The location is a static field on the application class, so a value from an earlier test
        // would otherwise remain.
        CoronaBotApplication.location = "";
    }

    /** Lahore; the data file's facilities lie about 2, 8, 12, 18 and 40 km from here. */
    private void located() {
        // Granted before launch, so no permission request ever reaches the driver.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EasyWayLocation.setLocation(31.5204, 74.3587);
    }

    private AppDriver openFromDrawer() {
        AppDriver driver = AppDriver.launch(MainActivity.class, null).run(300);
        NavigationView nav = driver.current.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_facilities, 0);
        driver.runUntil(NearByFacilitiesActivity.class);
        return driver;
    }

    private static GoogleMap map(AppDriver driver) {
        return map(((NearByFacilitiesActivity) driver.current).getSupportFragmentManager(), driver);
    }

    private static GoogleMap map(FragmentManager fragments, AppDriver driver) {
        // An array holder, since the lambda may only assign into an effectively final variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync calls back through the looper, so the map stays null until the driver runs;
        // a null return means no callback came within 50 ms.
        driver.run(50);
        return map[0];
    }

    /** Runs the app until the condition holds: the facilities are read and filtered off the main thread. */
    private static void settle(AppDriver driver, BooleanSupplier done) {
        // A 30 s wall-clock limit checked before each 100 ms run; a condition that already holds
        // returns at once.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); driver.run(100)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** The facilities screen's loading dialog was shown and is gone again. */
    private static final BooleanSupplier LOADED = () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing();

    private static BooleanSupplier circle(GoogleMap map, double metres) {
        // Compared exactly, so the app must set precisely 20000.0 for 20 km.
        return () -> !map.getCircles().isEmpty() && map.getCircles().get(0).getRadius() == metres;
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void drawerMapFillsTheCacheFromTheServerAndDirectionsOpenMaps() {
        located();
        AppDriver driver = openFromDrawer();
        GoogleMap map = map(driver);
        // At the 20 km opening radius the four facilities at 2, 8, 12 and 18 km get markers, yet
        // all five, including the one at 40 km, are cached.
        settle(driver, circle(map, 20000));

        assertEquals(List.of("Mayo Hospital", "Doctors Hospital", "Services Hospital", "Expo Centre Quarantine"), titles(map));
        assertEquals(31.5204, map.getCircles().get(0).getCenter().latitude, 0);
        assertEquals(5, SugarRecord.count(Hospitals.class) + SugarRecord.count(Quarantine.class));

        map.clickMarker(map.getMarkers().get(0));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Mayo Hospital", ((TextView) sheet.findViewById(R.id.tv_name)).getText().toString());
        sheet.findViewById(R.id.ll_direction).performClick();
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // The directions link carries the user's position as saddr and the marker's as daddr, each
        // as latitude,longitude.
        assertEquals("http://maps.google.com/maps?saddr=31.5204,74.3587&daddr=31.5404,74.3587", maps.getDataString());
    }

    @Test
    public void aSecondVisitReadsTheCacheAndFiltersByRadiusAndKind() {
        located();
        AppDriver first = openFromDrawer();
        settle(first, circle(map(first), 20000));
        // The first screen only finishes, with no back, and a fresh launch opens the second visit.
        first.current.finish();
        // The server now returns nothing, so the four markers below can only come from the first
        // visit's cache.
        Facilities.places = new JsonArray();
        AppDriver driver = openFromDrawer();
        GoogleMap map = map(driver);
        settle(driver, circle(map, 20000));
        assertEquals(4, map.getMarkers().size());

        MapBaseBinding binding = AppDriver.binding(driver.current);
        binding.ten.performClick();
        settle(driver, circle(map, 10000));
        // 10 km keeps the facilities at 2 and 8 km, and the private filter then leaves one of
        // them.
        assertEquals(List.of("Mayo Hospital", "Doctors Hospital"), titles(map));
        binding.privateLayout.performClick();
        assertEquals(List.of("Mayo Hospital"), titles(map));
    }

    @Test
    public void dashboardTileShowsTheFragmentMapWithItsRadiusAndAFilterLeavingNothingSaysSo() {
        located();
        AppDriver driver = AppDriver.launch(DashboardActivity.class, null).run(300);
        driver.current.findViewById(R.id.ll_nearby).performClick();
        DashActivity dash = driver.runUntil(DashActivity.class);
        // In the dashboard the map sits in the fragment's child fragment manager, not the
        // activity's.
        GoogleMap map = map(dash.currentFragment.getChildFragmentManager(), driver);
        settle(driver, circle(map, 20000));
        assertEquals(4, map.getMarkers().size());
        assertEquals(74.3587, map.getCircles().get(0).getCenter().longitude, 0);

        MapBaseBinding binding = (MapBaseBinding) dash.currentFragment.getView().getTag();
        binding.five.performClick();
        settle(driver, circle(map, 5000));
        // 5 km leaves only the facility at about 2 km.
        assertEquals(List.of("Mayo Hospital"), titles(map));
        binding.governmentLayout.performClick();
        // Turning the government filter off here leaves no kind selected: no markers, and a toast
        // asking for a filter.
        assertTrue(map.getMarkers().isEmpty());
        // The label sits in the layout, whose selection its children share: it turns off with it.
        assertFalse(binding.goverment.isSelected());
        assertEquals(dash.getString(R.string.please_select_filter), toast());

        // Two quick radius taps, and the user leaves while the filtering still waits its turn.
        List<Runnable> waiting = new ArrayList<>();
        // Tasks queue in waiting instead of running, so both radius filterings are still pending
        // when the screen closes.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        binding.ten.performClick();
        binding.fifteen.performClick();
        dash.onBackPressed();
        driver.back();
        // Runs them after the screen has gone, over a copy so a task that queues more cannot
        // change the list mid-loop; the test passes if the late results throw nothing.
        new ArrayList<>(waiting).forEach(Runnable::run);
        driver.run(300);
    }

    @Test
    public void theMapScreenGetsItsMapWithZoomControls() {
        AppDriver driver = AppDriver.launch(MapsActivity.class, null).run(100);
        assertTrue(map(((MapsActivity) driver.current).getSupportFragmentManager(), driver).getUiSettings().isZoomControlsEnabled());
    }

    @Test
    public void withoutALocationTheMapSaysTheLocationIsNotFetched() {
        // No located(), so there is neither permission nor position, and the app toasts instead of
        // placing markers.
        AppDriver driver = openFromDrawer();
        GoogleMap map = map(driver);
        settle(driver, () -> ShadowToast.getLatestToast() != null);
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(driver.current.getString(R.string.location_not_fetched), toast());
    }

    @Test
    public void anEmptyServerAnswerLeavesTheCacheAndMapEmpty() {
        located();
        Facilities.places = new JsonArray();
        AppDriver driver = openFromDrawer();
        // Waits for the loading dialog to close, since an empty load draws no circle to wait for.
        settle(driver, LOADED);
        assertTrue(map(driver).getMarkers().isEmpty());
        // Nothing is cached from an empty answer.
        assertEquals(0, SugarRecord.count(Hospitals.class));
    }
}
