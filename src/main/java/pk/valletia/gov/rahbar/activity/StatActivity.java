/*
 * Shows COVID case figures for a province and its sub-entities: a horizontal list picks an entity,
 * labels show its totals and recent figures, and a line chart plots its active cases by day, week
 * or month. On start it either asks CovidViewModel to fetch fresh stats, with the result coming
 * back through onStats or onError, or, when offline, reads the SugarRecord cache on a background
 * task. Both paths end in showSubEntities, which rewrites the cache, builds the list adapter and
 * shows the first entity. The fields period, selectedEntity and selectedPosition are shared state:
 * tab clicks change period and redraw the selected entity, list taps arrive through onValue, and
 * the expand button hands the three series to StatExpandActivity.
 */
package pk.valletia.gov.rahbar.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.adapter.StatAdapter;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.StatsBaseBinding;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.callback.IntCallback;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.presenter.CovidViewModel;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.response.covidstat.Monthly;
import pk.valletia.gov.rahbar.response.covidstat.ProvinceStat;
import pk.valletia.gov.rahbar.response.covidstat.StatResponse;
import pk.valletia.gov.rahbar.response.covidstat.SubEntity;
import pk.valletia.gov.rahbar.response.covidstat.Weekly;
import pk.valletia.gov.rahbar.task.BackgroundTask;
import pk.valletia.gov.rahbar.task.TaskListener;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.AxisValueFormatter;

public class StatActivity extends CoronaBotActivity implements OnChartValueSelectedListener, CovidViewModel.CovidListener, View.OnClickListener, IntCallback {

    private StatsBaseBinding binding;
    private CovidViewModel presenter;
    private LoadingDialog progressDialog;
    private StatAdapter adapter;
    /**
     * Copy of the displayed list that is handed to the adapter; onValue indexes into it by the
     * tapped position.
     */
    private ArrayList<Object> subEntities;
    /**
     * Stays null until showSubEntity first runs, so tab and expand clicks before any data loads do
     * nothing.
     */
    private SubEntity selectedEntity;
    private int selectedPosition = 0;
    /**
     * Chart period: 0 daily, 1 weekly, 2 monthly. showSubEntity, updateTabs and the expand extras
     * all read it.
     */
    private int period = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initWithLocale(savedInstanceState, this);
        AppUtil.stopAudio();
        // initViews creates the binding and presenter, so it must run before setupChart and before
        // fetchCovidStats, which both depend on them.
        initViews();
        setupChart();
        // On the online path the progress dialog is dismissed in onStats or onError. The offline
        // path shows and dismisses its own dialog inside the task.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(true);
            presenter.fetchCovidStats();
        } else {
            loadCachedStats();
        }
    }

    private void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_stats);
        // The presenter gets both this activity and the binding, and this activity is registered
        // as its listener so the fetch results reach onStats and onError.
        presenter = new CovidViewModel(this, binding);
        presenter.setListener(this);
        binding.setPresenter(presenter);
        binding.shareButton.setOnClickListener(this);
        binding.expandLayout.setOnClickListener(this);
        binding.monthlyLayout.setOnClickListener(this);
        binding.weeklyLayout.setOnClickListener(this);
        binding.dayWiseLayout.setOnClickListener(this);
        // period starts at 0, so the daily tab is marked at startup.
        updateTabs();
    }

    /**
     * runWork reads every cached SubEntity row off the main thread and rebuilds the three chart
     * lists from their JSON strings. onFinish then hands the result to showSubEntities, which
     * shows the no-data label if the list is null or empty.
     */
    private void loadCachedStats() {
        new BackgroundTask(new TaskListener() {
            // Carries the loaded list from runWork to onFinish, which runs after it.
            List<SubEntity> entities = null;

            @Override
            public void onBegin() {
                showProgress(true);
            }

            @Override
            public void onFinish() {
                showProgress(false);
                showSubEntities(entities);
            }

            @Override
            public void runWork() {
                entities = com.orm.SugarRecord.listAll(SubEntity.class);
                // The chart lists are cached as JSON strings next to each entity
                if (entities != null && entities.size() > 0) {
                    for (int i = 0; i < entities.size(); i++) {
                        // A null JSON string is skipped, so that series is not parsed for this
                        // row.
                        if (entities.get(i).getMonthlyStats() != null) {
                            entities.get(i).setMonthly(new Gson().fromJson(
                                    entities.get(i).getMonthlyStats(),
                                    new TypeToken<List<Monthly>>() {
                                    }.getType()));
                        }
                        if (entities.get(i).getDateStats() != null) {
                            // The date-wise and weekly series share the Weekly element type, so
                            // both parse as List<Weekly>.
                            entities.get(i).setDateWise(new Gson().fromJson(
                                    entities.get(i).getDateStats(),
                                    new TypeToken<List<Weekly>>() {
                                    }.getType()));
                        }
                        if (entities.get(i).getWeeklyStats() != null) {
                            entities.get(i).setWeekly(new Gson().fromJson(
                                    entities.get(i).getWeeklyStats(),
                                    new TypeToken<List<Weekly>>() {
                                    }.getType()));
                        }
                    }
                }
            }
        }).execute();
    }

    /**
     * Chart settings applied once. Later draws only replace data and the x-axis formatter.
     * Dragging stays on while scaling and pinch zoom are off, and the left axis starts at zero.
     */
    private void setupChart() {
        binding.chart.clear();
        binding.chart.setOnChartValueSelectedListener(this);
        binding.chart.setTouchEnabled(true);
        binding.chart.setDragEnabled(true);
        binding.chart.setScaleEnabled(false);
        binding.chart.setPinchZoom(false);
        binding.chart.setDrawGridBackground(false);
        binding.chart.getDescription().setEnabled(false);
        binding.chart.setNoDataText(getResources().getString(R.string.no_stats));
        binding.chart.getAxisRight().setDrawAxisLine(false);
        binding.chart.getAxisRight().setDrawGridLines(false);
        binding.chart.getAxisRight().setDrawLabels(false);
        binding.chart.getAxisLeft().setAxisMinimum(0f);
        binding.chart.getAxisLeft().setDrawGridLines(false);
        binding.chart.getAxisLeft().setValueFormatter(new AxisValueFormatter());
        binding.chart.getXAxis().setDrawGridLines(false);
        binding.chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        binding.chart.invalidate();
    }

    /**
     * A null entity is ignored. Otherwise the method records the selection, rebuilds the chart for
     * the current period and fills the figure labels. Monthly points keep list order. Weekly and
     * daily points are read from the last element back, so x 0 is the last stored item. For
     * example, a date-wise list [a, b, c] plots c at x 0, b at x 1 and a at x 2.
     */
    private void showSubEntity(SubEntity entity, int position) {
        if (entity != null) {
            selectedPosition = position;
            selectedEntity = entity;
            binding.chart.clear();
            ArrayList<String> markersX = new ArrayList<>();
            ArrayList<Entry> entries = new ArrayList<>();
            if (period == 2) {
                if (entity.getMonthly() != null) {
                    // xIndex counts up with i, so each entry's x equals its label's index in
                    // markersX.
                    for (int i = 0, xIndex = 0; i < entity.getMonthly().size(); i++, xIndex++) {
                        // Active cases are truncated to int for the y value.
                        entries.add(new Entry(xIndex, entity.getMonthly().get(i).getActiveCases().intValue()));
                        markersX.add(entity.getMonthly().get(i).getMonth());
                    }
                }
            } else if (period == 1) {
                if (entity.getWeekly() != null) {
                    // i walks backwards while xIndex walks forward, keeping markersX aligned with
                    // the reversed entries.
                    for (int i = entity.getWeekly().size() - 1, xIndex = 0; i >= 0; i--, xIndex++) {
                        entries.add(new Entry(xIndex, entity.getWeekly().get(i).getActiveCases().intValue()));
                        markersX.add(formatDate(entity.getWeekly().get(i).getDate()));
                    }
                }
            } else if (period == 0) {
                if (entity.getDateWise() != null) {
                    for (int i = entity.getDateWise().size() - 1, xIndex = 0; i >= 0; i--, xIndex++) {
                        entries.add(new Entry(xIndex, entity.getDateWise().get(i).getActiveCases().intValue()));
                        markersX.add(formatDate(entity.getDateWise().get(i).getDate()));
                    }
                }
            }
            LineData lineData = new LineData();
            LineDataSet dataSet = new LineDataSet(entries, "متاثرہ افراد");
            dataSet.setLineWidth(2.5f);
            dataSet.setCircleRadius(1f);
            dataSet.setDrawCircleHole(false);
            int color = getResources().getColor(R.color.blue_mic);
            dataSet.setColor(color);
            dataSet.setCircleColor(color);
            dataSet.setValueTextSize(12f);
            dataSet.setFillColor(color);
            dataSet.setDrawValues(false);
            dataSet.setDrawFilled(false);
            lineData.addDataSet(dataSet);
            // IndexAxisValueFormatter maps each whole x to markersX at that index. The granularity
            // of 1 set below keeps axis labels on whole indices, so each label matches one point.
            binding.chart.getXAxis().setValueFormatter(new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(markersX));
            binding.chart.setExtraOffsets(10f, 10f, 10f, 10f);
            binding.chart.setData(lineData);
            binding.chart.notifyDataSetChanged();
            binding.chart.invalidate();
            // The legend is hidden, so the data set's label is not drawn on the chart.
            binding.chart.getLegend().setEnabled(false);
            binding.chart.getXAxis().setGranularity(1f);
            binding.chart.getXAxis().setGranularityEnabled(true);
            // Numbers are grouped by the default locale, for example 12345 becomes "12,345" in an
            // English locale.
            binding.confirmedLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getConfirmedCases()));
            binding.activeLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getActiveCases()));
            binding.recoveredLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getRecoveries()));
            binding.deathLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getDeaths()));
            binding.testLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getTestsPerformed()));

            // The Hr labels show the entity's recent figures next to the totals above.
            binding.confirmedHrLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getRecentConfirmedCases()));
            binding.activeHrLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getRecentActiveCases()));
            binding.recoveredHrLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getRecentRecoveries()));
            binding.deathHrLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getRecentDeaths()));
            binding.testHrLabel.setText(NumberFormat.getNumberInstance
                    (Locale.getDefault()).format(entity.getRecentTestPerformed()));

            binding.updatedLabel.setText((entity.getLastUpdated() != null) ? ("Last Updated: " + entity.getLastUpdated()) : "Last Updated: N/A");

            // adapter is created before the first call in showSubEntities, so the list highlight
            // tracks every selection after that.
            if (adapter != null) {
                adapter.selectItem(position);
            }
        }
    }

    /**
     * One non-cancelable LoadingDialog is created on first use and reused for every show and
     * dismiss afterwards.
     */
    private void showProgress(boolean enable) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        if (enable) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the first element of the response data is used. A null or empty response leaves the
     * screen as it is and does not show the no-data label.
     */
    private void processResponse(StatResponse response) {
        if (response != null &&
                response.getData() != null &&
                response.getData().size() > 0) {
            List<SubEntity> entities = response.getData().get(0).getSubEntities();
            // The province totals are shown as the first entry, before its sub-entities
            SubEntity defaultEntity = new SubEntity();
            defaultEntity.setName(response.getData().get(0).getName());
            defaultEntity.setLastUpdated(response.getData().get(0).getLastUpdated());
            defaultEntity.setMonthly(response.getData().get(0).getMonthly());
            defaultEntity.setWeekly(response.getData().get(0).getWeekly());
            defaultEntity.setDateWise(response.getData().get(0).getDateWise());
            // The synthetic entry has no children of its own.
            defaultEntity.setSubEntities(null);
            defaultEntity.setConfirmedCases(response.getData().get(0).getConfirmedCases());
            defaultEntity.setActiveCases(response.getData().get(0).getActiveCases());
            defaultEntity.setDeaths(response.getData().get(0).getDeaths());
            defaultEntity.setRecoveries(response.getData().get(0).getRecoveries());
            defaultEntity.setTestsPerformed(response.getData().get(0).getTestsPerformed());

            defaultEntity.setRecentConfirmedCases(response.getData().get(0).getRecentConfirmedCases());
            defaultEntity.setRecentActiveCases(response.getData().get(0).getRecentActiveCases());
            defaultEntity.setRecentDeaths(response.getData().get(0).getRecentDeaths());
            defaultEntity.setRecentRecoveries(response.getData().get(0).getRecentRecoveries());
            defaultEntity.setRecentTestPerformed(response.getData().get(0).getRecentTestPerformed());

            // The entry goes into the response's own list at index 0, or into a new one-element
            // list when the province has no sub-entities.
            if (entities != null) {
                entities.add(0, defaultEntity);
            } else {
                entities = new ArrayList<>();
                entities.add(defaultEntity);
            }
            showSubEntities(entities);
        }
    }

    /**
     * A null or empty list switches straight to the no-data view and leaves the cache untouched.
     * Otherwise runWork replaces the cache off the main thread, and onFinish, which runs after it,
     * builds the list and shows the first entity.
     */
    private void showSubEntities(List<SubEntity> entities) {
        if (entities != null && entities.size() > 0) {
            new BackgroundTask(new TaskListener() {
                @Override
                public void onBegin() {
                    showProgress(true);
                }

                @Override
                public void onFinish() {
                    showProgress(false);
                    // The copy becomes the adapter's backing list and the source for onValue.
                    subEntities = new ArrayList<>(entities);
                    binding.dataLayout.setVisibility((subEntities.size() > 0)
                            ? View.VISIBLE : View.GONE);
                    binding.noDataLabel.setVisibility((subEntities.size() > 0)
                            ? View.GONE : View.VISIBLE);
                    if (subEntities.size() > 0) {
                        // This activity is passed twice, presumably as context and as the
                        // IntCallback that receives taps through onValue.
                        adapter = new StatAdapter(subEntities, StatActivity.this, StatActivity.this);
                        // The horizontal layout is reversed, so index 0, the province entry when
                        // the data is fresh, sits at the far end of the row.
                        binding.provinceList.setLayoutManager(new LinearLayoutManager(StatActivity.this,
                                LinearLayoutManager.HORIZONTAL, true));
                        binding.provinceList.setAdapter(adapter);
                        // The first entity is drawn with whatever period is current.
                        showSubEntity(entities.get(0), 0);
                    }
                }

                @Override
                public void runWork() {
                    // Replace the offline cache, storing the chart lists as JSON
                    com.orm.SugarRecord.deleteAll(SubEntity.class);
                    for (int i = 0; i < entities.size(); i++) {
                        // Gson writes a null series as the string "null", which fromJson turns
                        // back into null when loadCachedStats reads the cache.
                        String monthlyStats = new Gson().toJson(entities.get(i).getMonthly());
                        String dateStats = new Gson().toJson(entities.get(i).getDateWise());
                        String weeklyStats = new Gson().toJson(entities.get(i).getWeekly());
                        entities.get(i).setMonthlyStats(monthlyStats);
                        entities.get(i).setWeeklyStats(weeklyStats);
                        entities.get(i).setDateStats(dateStats);
                        entities.get(i).save();
                    }

                }
            }).execute();

        } else {
            binding.dataLayout.setVisibility(View.GONE);
            binding.noDataLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called with the tapped list position. Taps before the list exists or past its end are
     * ignored. A new selection always switches back to the daily tab.
     */
    @Override
    public void onValue(int position) {
        if (subEntities != null && subEntities.size() > position) {
            period = 0;
            updateTabs();
            showSubEntity((SubEntity) subEntities.get(position), position);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        showToast(binding.chart.getXAxis().getValueFormatter().getFormattedValue(e.getX())
                + "\n" + "متاثرہ افراد: " + (int) e.getY(), 4);
    }

    /**
     * Required by OnChartValueSelectedListener, and nothing needs to happen here.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * Dismisses the dialog and shows the server's message. Any data already on screen stays.
     */
    @Override
    public void onError(ServerResponse response) {
        showProgress(false);
        showToast(response.getMessage(), 3);
    }

    @Override
    public void onStats(StatResponse response) {
        showProgress(false);
        processResponse(response);
    }

    /**
     * Turns a month/day/year string into day plus abbreviated month name. Month names follow the
     * default locale because no locale is passed. It returns null when parsing fails, so that
     * point's axis label is null.
     */
    public String formatDate(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM");
        String result = null;

        try {
            Date d = inputFormat.parse(date);
            result = outputFormat.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        // Each branch handles one clickable view registered in initViews.
        switch (view.getId()) {
            case R.id.iv_share:
                AppUtil.shareApp(this);
                break;
            case R.id.ll_expand:
                // The three series are passed as Serializable under the keys StatExpandActivity
                // reads. The current period is passed too, so the expanded chart opens on the same
                // tab.
                if (selectedEntity != null) {
                    Intent intent = new Intent(StatActivity.this, StatExpandActivity.class);
                    intent.putExtra("graph_month", (Serializable) selectedEntity.getMonthly());
                    intent.putExtra("graph_week", (Serializable) selectedEntity.getWeekly());
                    intent.putExtra("graph_day", (Serializable) selectedEntity.getDateWise());
                    intent.putExtra("graph_position", period);
                    startActivity(intent);
                }
                break;
            case R.id.ll_monthly:
                // Each tab sets period, re-marks the tabs and redraws the selected entity.
                // showSubEntity ignores the call while selectedEntity is null.
                period = 2;
                updateTabs();
                showSubEntity(selectedEntity, selectedPosition);
                break;
            case R.id.ll_weekly:
                period = 1;
                updateTabs();
                showSubEntity(selectedEntity, selectedPosition);
                break;
            case R.id.ll_day_wise:
                period = 0;
                updateTabs();
                showSubEntity(selectedEntity, selectedPosition);
                break;
        }
    }

    /**
     * Marks the label for the current period and shows only its divider. The weekly branch sets
     * all three dividers and returns early. The daily and monthly branches fall through to hide
     * the weekly divider at the end. Any other period changes nothing.
     */
    private void updateTabs() {
        if (period == 0) {
            binding.dailyLabel.setSelected(true);
            binding.monthlyLabel.setSelected(false);
            binding.weeklyLabel.setSelected(false);
            binding.dailyDivider.setVisibility(View.VISIBLE);
            binding.monthlyDivider.setVisibility(View.GONE);
        } else if (period == 1) {
            binding.dailyLabel.setSelected(false);
            binding.monthlyLabel.setSelected(false);
            binding.weeklyLabel.setSelected(true);
            binding.dailyDivider.setVisibility(View.GONE);
            binding.monthlyDivider.setVisibility(View.GONE);
            binding.weeklyDivider.setVisibility(View.VISIBLE);
            return;
        } else if (period == 2) {
            binding.dailyLabel.setSelected(false);
            binding.monthlyLabel.setSelected(true);
            binding.weeklyLabel.setSelected(false);
            binding.dailyDivider.setVisibility(View.GONE);
            binding.monthlyDivider.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        binding.weeklyDivider.setVisibility(View.GONE);
    }
}
