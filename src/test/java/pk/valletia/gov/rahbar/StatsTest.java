/*
 * Exercises the statistics screen opened from a signed-in dashboard against the stub RahbarServer
 * held in server. openStats shares driver and dashboard across calls within a test. The first call
 * signs in and runs from the splash to the dashboard; later calls finish the current stats screen
 * and click the tile again. Helpers read the figures, the chart (as "label=value" strings) and the
 * custom toast back as text. Province data cached as five SubEntity rows lets a reopened screen
 * work offline, and server.stop() exercises the error path.
 */
package pk.valletia.gov.rahbar;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.orm.SugarRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pk.valletia.gov.rahbar.activity.DashboardActivity;
import pk.valletia.gov.rahbar.activity.SplashActivity;
import pk.valletia.gov.rahbar.activity.StatActivity;
import pk.valletia.gov.rahbar.activity.StatExpandActivity;
import pk.valletia.gov.rahbar.binding.StatsBaseBinding;
import pk.valletia.gov.rahbar.binding.StatsChartBaseBinding;
import pk.valletia.gov.rahbar.response.covidstat.SubEntity;
import pk.valletia.gov.rahbar.util.AppPreferences;
import stubserver.RahbarServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics tile of a signed-in user's dashboard (figures from stubs/server/data/covid_stats.json). */
public class StatsTest extends AppTest {

    /**
     * Set by the first openStats call of a test and reused afterwards. JUnit creates a new
     * instance for each test, so it starts out null every time.
     */
    private AppDriver driver;
    private DashboardActivity dashboard;

    @Test
    public void theTileShowsTheCountryItsChartByPeriodAndAPickedProvince() {
        StatActivity stats = openStats(true);
        StatsBaseBinding b = AppDriver.binding(stats);
        // Labels in figures order: each count with its Hr companion for confirmed, active, deaths,
        // recovered and tests, then the update date.
        assertEquals("77,898 2,324 47,411 1,388 1,722 51 28,765 885 608,100 13,900 Last Updated: 06/05/2020", figures(b));
        // The daily view has ten points; indices 8 and 9 are the last two days.
        assertEquals("[04 جون=46023, 05 جون=47411]", points(b.chart).subList(8, 10).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Highlighting index 9 of data set 0 shows a toast with that day's label and count, 47411.
        b.chart.highlightValue(9, 0);
        assertEquals("05 جون\nمتاثرہ افراد: 47411", toast());
        // The weekly view keeps one point per week and the monthly view one per month, both ending
        // at 47411.
        b.weeklyLayout.performClick();
        assertEquals("[29 مئی=37077, 05 جون=47411]", points(b.chart).toString());
        b.monthlyLayout.performClick();
        assertEquals("[May=39991, Jun=47411]", points(b.chart).toString());

        // Picking Sindh swaps in its figures and series and returns to the daily view. All five
        // provinces are then cached as SubEntity rows.
        row(b, "Sindh").performClick();
        assertEquals("33,460", b.confirmedLabel.getText().toString());
        assertEquals("[04 جون=17382, 05 جون=18027]", points(b.chart).subList(8, 10).toString());
        assertTrue(b.dailyLabel.isSelected());
        assertEquals(5, SugarRecord.count(SubEntity.class));
    }

    @Test
    public void offlineTheScreenComesFromTheCache() {
        openStats(true);
        // Offline after one successful load, the reopened screen takes the totals, the monthly
        // series and the province rows from the cache.
        goOffline();
        StatActivity stats = openStats(true);
        StatsBaseBinding b = AppDriver.binding(stats);
        assertEquals("77,898", b.confirmedLabel.getText().toString());
        b.monthlyLayout.performClick();
        assertEquals("[May=39991, Jun=47411]", points(b.chart).toString());
        row(b, "Punjab").performClick();
        assertEquals("22,080", b.activeLabel.getText().toString());
    }

    @Test
    public void theExpandedChartShowsTheHandedSeriesByPeriod() {
        StatsBaseBinding b = AppDriver.binding(openStats(true));
        // Weekly is chosen before expanding, so the expanded chart opens on the weekly period.
        b.weeklyLayout.performClick();
        b.expandLayout.performClick();
        StatExpandActivity expand = driver.runUntil(StatExpandActivity.class);
        StatsChartBaseBinding e = AppDriver.binding(expand);
        assertTrue(e.tvWeekly.isSelected());
        assertEquals("[29 مئی=37077, 05 جون=47411]", points(e.chart).toString());
        e.llMonthly.performClick();
        assertEquals("[May=39991, Jun=47411]", points(e.chart).toString());
        e.llDayWise.performClick();
        // Day-wise shows all ten points; the first is highlighted at 34031.
        assertEquals(10, points(e.chart).size());
        e.chart.highlightValue(0, 0);
        assertEquals("27 مئی\nمتاثرہ افراد: 34031", toast());
    }

    @Test
    public void shareOffersTheAppLink() {
        StatActivity stats = openStats(true);
        AppDriver.<StatsBaseBinding>binding(stats).shareButton.performClick();
        Intent chooser = shadowOf(stats).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text contains the app's store link, found by its package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=pk.valletia.gov.rahbar"));
    }

    @Test
    public void aProvinceWithAnEmptySeriesShowsZerosAndAnEmptyChart() {
        StatActivity stats = openStats(true);
        StatsBaseBinding b = AppDriver.binding(stats);
        // Azad Kashmir has an empty series. The test expects zeros, N/A for the date, no chart
        // points, no toast on highlight and an empty expanded chart.
        row(b, "Azad Kashmir").performClick();
        assertEquals("0", b.testLabel.getText().toString());
        assertEquals("Last Updated: N/A", b.updatedLabel.getText().toString());
        assertEquals(0, points(b.chart).size());
        b.chart.highlightValue(0, 0);
        assertNull(ShadowToast.getLatestToast());
        b.expandLayout.performClick();
        assertEquals(0, points(AppDriver.<StatsChartBaseBinding>binding(driver.runUntil(StatExpandActivity.class)).chart).size());
    }

    @Test
    public void aServerErrorShowsItsMessageWithoutACacheAndLeavesACache() throws Exception {
        // With the server down and nothing cached, opening shows error_network and caches nothing.
        // After one successful load the same error appears, but the five cached rows stay.
        server.stop();
        assertEquals(errorOnOpening(), driver.current.getString(R.string.error_network));
        assertEquals(0, SugarRecord.count(SubEntity.class));
        // Reassigns server, so later stops and teardown act on the running instance.
        server = RahbarServer.start();
        openStats(true);
        server.stop();
        // Clears the earlier failure's toast so that errorOnOpening waits for a new one.
        ShadowToast.reset();
        assertEquals(errorOnOpening(), driver.current.getString(R.string.error_network));
        assertEquals(5, SugarRecord.count(SubEntity.class));
    }

    @Test
    public void offlineWithoutACacheShowsNoData() {
        goOffline();
        StatsBaseBinding b = AppDriver.binding(openStats(false));
        // Waits for noDataLabel instead of chart data, because offline without a cache the chart
        // never fills.
        driver.runUntil(() -> b.noDataLabel.isShown());
        assertEquals(View.GONE, b.dataLayout.getVisibility());
    }

    /** Opens the statistics from the dashboard tile (signing in the first time), waiting for its data when asked. */
    private StatActivity openStats(boolean waitForData) {
        // First call of a test: sign in and run from the splash until the dashboard shows.
        if (driver == null) {
            AppPreferences.putBoolean(app, true, "is_login");
            AppPreferences.putString(app, "03001234567", "user_id");
            driver = AppDriver.launch(SplashActivity.class, null);
            dashboard = driver.runUntil(DashboardActivity.class);
        } else {
            // Finishes the previous stats screen. The next wait skips a finishing StatActivity, so
            // it cannot match the old one.
            driver.current.finish();
        }
        dashboard.findViewById(R.id.ll_stats).performClick();
        driver.runUntil(() -> driver.current instanceof StatActivity && !driver.current.isFinishing());
        StatActivity stats = (StatActivity) driver.current;
        // The error and no-data paths pass false, because their chart never receives data and the
        // wait would not end.
        if (waitForData) {
            driver.runUntil(() -> AppDriver.<StatsBaseBinding>binding(stats).chart.getData() != null);
        }
        return stats;
    }

    private static String figures(StatsBaseBinding b) {
        StringBuilder figures = new StringBuilder();
        for (TextView label : new TextView[]{b.confirmedLabel, b.confirmedHrLabel, b.activeLabel, b.activeHrLabel, b.deathLabel,
                b.deathHrLabel, b.recoveredLabel, b.recoveredHrLabel, b.testLabel, b.testHrLabel, b.updatedLabel}) {
            // Joins the labels with single spaces, for example "77,898 2,324 ..." ending in "Last
            // Updated: 06/05/2020".
            figures.append(figures.length() > 0 ? " " : "").append(label.getText());
        }
        return figures.toString();
    }

    /**
     * Opens without waiting for data, then waits for a toast and returns its text.
     */
    private String errorOnOpening() {
        openStats(false);
        driver.runUntil(() -> ShadowToast.getLatestToast() != null);
        return toast();
    }

    private void goOffline() {
        // A null active network makes the device report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Returns the province label whose text equals name, so a click on it picks the row. A name
     * missing from the list fails the test.
     */
    private View row(StatsBaseBinding b, String name) {
        for (int i = 0; i < b.provinceList.getChildCount(); i++) {
            TextView label = b.provinceList.getChildAt(i).findViewById(R.id.tv_province);
            if (label.getText().toString().equals(name)) return label;
        }
        throw new AssertionError(name + " is not in the list");
    }

    /** The chart's points as "x label=y". */
    private static List<String> points(LineChart chart) {
        List<String> points = new ArrayList<>();
        // Walks data set 0. Each x label comes from the axis formatter at index i, and each y
        // value is truncated to int, giving strings such as "May=39991".
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            points.add(chart.getXAxis().getValueFormatter().getFormattedValue(i) + "=" + (int) chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY());
        }
        return points;
    }

    private static String toast() {
        // Reads the custom toast's tv_toast text. It fails with a NullPointerException when no
        // toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
