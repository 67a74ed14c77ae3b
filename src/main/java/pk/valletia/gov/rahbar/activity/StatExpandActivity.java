/*
 * Full-screen version of the active-case chart. It receives the monthly, weekly and daily series
 * and a starting period from StatActivity through Intent extras and draws one series at a time.
 * onCreate binds the views and tab listeners, configures the chart once, then reads the extras,
 * which sets period, marks the tabs and draws. After that, each tab click only changes period, the
 * sole state the screen changes, before redrawing from the stored lists.
 */
package pk.valletia.gov.rahbar.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.StatsChartBaseBinding;
import pk.valletia.gov.rahbar.response.covidstat.Monthly;
import pk.valletia.gov.rahbar.response.covidstat.Weekly;

public class StatExpandActivity extends CoronaBotActivity implements OnChartValueSelectedListener, View.OnClickListener {
    private StatsChartBaseBinding binding;

    /**
     * 0 daily, 1 weekly, 2 monthly. It matches the graph_position value StatActivity sends.
     */
    private int period = 0;
    private ArrayList<Monthly> monthlyStats;
    private ArrayList<Weekly> weeklyStats;
    private ArrayList<Weekly> dailyStats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the binding must exist before setupChart, and the chart must be
        // configured before readIntentExtras triggers the first draw.
        super.initWithLocale(savedInstanceState, this);
        bindViews();
        setupChart();
        readIntentExtras();
    }

    private void readIntentExtras(){
        if(getIntent()!=null){
            // The keys must match those StatActivity puts. A missing extra reads as null, and
            // drawChart then plots no points for that period.
            monthlyStats = (ArrayList<Monthly>) getIntent().getSerializableExtra("graph_month");
            weeklyStats = (ArrayList<Weekly>) getIntent().getSerializableExtra("graph_week");
            dailyStats = (ArrayList<Weekly>) getIntent().getSerializableExtra("graph_day");
            // Without the extra the screen opens on the daily tab.
            period = getIntent().getIntExtra("graph_position",0);
            updateTabs();
            drawChart();
        }
    }

    private void bindViews(){
        binding = DataBindingUtil.setContentView(this, R.layout.activity_stats_expand);
        binding.llMonthly.setOnClickListener(this);
        binding.llWeekly.setOnClickListener(this);
        binding.llDayWise.setOnClickListener(this);
    }

    /**
     * Same setup as the main stats chart, except the left axis has no fixed minimum and uses
     * LargeValueFormatter, which abbreviates big values, for example 1500 shows as "1.5k".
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
        binding.chart.setNoDataText(getString(R.string.no_stats));
        binding.chart.getAxisRight().setDrawAxisLine(false);
        binding.chart.getAxisRight().setDrawGridLines(false);
        binding.chart.getAxisRight().setDrawLabels(false);
        binding.chart.getAxisLeft().setDrawGridLines(false);
        binding.chart.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        binding.chart.getXAxis().setDrawGridLines(false);
        binding.chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        binding.chart.invalidate();
    }

    /**
     * Monthly points keep list order. Weekly and daily points are read from the last element back,
     * so x 0 is the last stored item. A weekly list of four plots index 3 at x 0 through index 0
     * at x 3. A period outside 0 to 2 leaves both lists empty.
     */
    private void drawChart(){
        ArrayList<String> markersX = new ArrayList<>();
        LineData lineData = null;
        ArrayList<Entry> entries = new ArrayList<>();

        if(period == 2){
            // In the monthly branch the chart is only cleared when the list exists, unlike the
            // other two branches.
            if (monthlyStats != null) {
                markersX = new ArrayList<>();
                entries = new ArrayList<>();
                binding.chart.clear();
                for (int i = 0, position = 0; i < monthlyStats.size(); i++, position++) {
                    entries.add(new Entry(position, monthlyStats.get(i).getActiveCases().intValue()));
                    markersX.add(monthlyStats.get(i).getMonth());
                }
            }
        }else if(period == 1){
            markersX = new ArrayList<>();
            entries = new ArrayList<>();
            binding.chart.clear();
            if (weeklyStats != null) {
                for (int i = weeklyStats.size() - 1, position = 0; i >= 0; i--, position++) {
                    entries.add(new Entry(position, weeklyStats.get(i).getActiveCases().intValue()));
                    markersX.add(formatDate(weeklyStats.get(i).getDate()));
                }
            }
        }else if(period == 0){
            markersX = new ArrayList<>();
            entries = new ArrayList<>();
            binding.chart.clear();
            if (dailyStats != null) {
                for (int i = dailyStats.size() - 1, position = 0; i >= 0; i--, position++) {
                    entries.add(new Entry(position, dailyStats.get(i).getActiveCases().intValue()));
                    markersX.add(formatDate(dailyStats.get(i).getDate()));
                }
            }
        }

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
        lineData = new LineData();
        lineData.addDataSet(dataSet);
        binding.chart.getXAxis().setGranularity(1f);
        binding.chart.getXAxis().setGranularityEnabled(true);
        // Each whole x maps to markersX at the same index, and the granularity of 1 above keeps
        // labels on whole indices.
        binding.chart.getXAxis().setValueFormatter(new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(markersX));
        binding.chart.setExtraOffsets(10f, 10f, 10f, 10f);
        binding.chart.setData(lineData);
        binding.chart.notifyDataSetChanged();
        binding.chart.invalidate();
    }

    /**
     * Marks the label for the current period and shows only its divider. The weekly branch returns
     * early after setting all three dividers, while the daily and monthly branches fall through to
     * hide the weekly divider. Any other period changes nothing.
     */
    private void updateTabs(){
        if (period == 0) {
            binding.tvDaily.setSelected(true);
            binding.tvMonthly.setSelected(false);
            binding.tvWeekly.setSelected(false);
            binding.vDaily.setVisibility(View.VISIBLE);
            binding.vMonthly.setVisibility(View.GONE);
        } else if (period == 1) {
            binding.tvDaily.setSelected(false);
            binding.tvMonthly.setSelected(false);
            binding.tvWeekly.setSelected(true);

            binding.vDaily.setVisibility(View.GONE);
            binding.vMonthly.setVisibility(View.GONE);
            binding.vWeekly.setVisibility(View.VISIBLE);
            return;
        } else if (period == 2) {
            binding.tvDaily.setSelected(false);
            binding.tvMonthly.setSelected(true);
            binding.tvWeekly.setSelected(false);
            binding.vDaily.setVisibility(View.GONE);
            binding.vMonthly.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        binding.vWeekly.setVisibility(View.GONE);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        showToast(binding.chart.getXAxis().getValueFormatter().getFormattedValue(e.getX())
                + "\n" + "متاثرہ افراد: " + (int) e.getY(), 4);
    }

    /**
     * Turns a month/day/year string into day plus abbreviated month name in the default locale. It
     * returns null if parsing fails, leaving that axis label null.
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

    /**
     * Required by OnChartValueSelectedListener, and nothing needs to happen here.
     */
    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onClick(View view) {
        // Each tab sets period, re-marks the tabs and redraws from the lists read at startup. No
        // new data is fetched.
        switch (view.getId()) {
            case R.id.ll_monthly:
                period = 2;
                updateTabs();
                drawChart();
                break;
            case R.id.ll_weekly:
                period = 1;
                updateTabs();
                drawChart();
                break;
            case R.id.ll_day_wise:
                period = 0;
                updateTabs();
                drawChart();
                break;
        }
    }
}
