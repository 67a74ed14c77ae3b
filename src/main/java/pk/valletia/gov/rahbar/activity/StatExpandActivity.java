package pk.valletia.gov.rahbar.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import b.b.a.a.d.g;
import b.b.a.a.d.i;
import b.b.a.a.d.j;
import b.b.a.a.d.k;
import b.b.a.a.e.h;
import b.b.a.a.g.b.e;
import b.b.a.a.h.d_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.StatsChartBaseBinding;
import pk.valletia.gov.rahbar.response.covidstat.Monthly;
import pk.valletia.gov.rahbar.response.covidstat.Weekly;

/**
 * Full-screen chart of one entity's lists, received through the intent. Its period codes match
 * StatActivity: 0 is daily, 1 is weekly, 2 is monthly.
 */
public class StatExpandActivity extends CoronaBotActivity implements d_2, View.OnClickListener {
    private StatsChartBaseBinding binding;

    private int period = 0;
    private ArrayList<Monthly> monthlyStats;
    private ArrayList<Weekly> weeklyStats;
    private ArrayList<Weekly> dailyStats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound and the chart set up before the extras are read, because reading
        // them draws at once.
        super.initWithLocale(savedInstanceState, this);
        bindViews();
        setupChart();
        readIntentExtras();
    }

    /**
     * A missing list extra stays null and draws an empty chart. A missing period falls back to
     * daily.
     */
    private void readIntentExtras(){
        if(getIntent()!=null){
            // Unchecked casts: the sender must put ArrayList instances under these keys, or this
            // throws ClassCastException.
            monthlyStats = (ArrayList<Monthly>) getIntent().getSerializableExtra("graph_month");
            weeklyStats = (ArrayList<Weekly>) getIntent().getSerializableExtra("graph_week");
            dailyStats = (ArrayList<Weekly>) getIntent().getSerializableExtra("graph_day");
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

    private void setupChart() {
        binding.chart.e();
        binding.chart.setOnChartValueSelectedListener(this);
        binding.chart.setTouchEnabled(true);
        binding.chart.setDragEnabled(true);
        binding.chart.setScaleEnabled(false);
        binding.chart.setPinchZoom(false);
        binding.chart.setDrawGridBackground(false);
        binding.chart.getDescription().a(false);
        binding.chart.setNoDataText(getString(R.string.no_stats));
        binding.chart.getAxisRight().b(false);
        binding.chart.getAxisRight().c(false);
        binding.chart.getAxisRight().d(false);
        binding.chart.getAxisLeft().c(false);
        binding.chart.getAxisLeft().a(new h());
        binding.chart.getXAxis().c(false);
        binding.chart.getXAxis().a(b.b.a.a.c.h.a_2.BOTTOM);
        binding.chart.invalidate();
    }

    /**
     * Rebuilds the chart for the current period from the lists kept in the fields. Switching tabs
     * needs no new intent data.
     */
    private void drawChart(){
        ArrayList<String> markersX = new ArrayList<>();
        g<e> lineData = null;
        ArrayList<i> entries = new ArrayList<>();

        j data = binding.chart.getData();
        if(period == 2){
            if (monthlyStats != null) {
                markersX = new ArrayList<>();
                entries = new ArrayList<>();
                binding.chart.e();
                // Monthly rows keep list order, so x equals the list index.
                for (int i = 0, position = 0; i < monthlyStats.size(); i++, position++) {
                    entries.add(new i(position, monthlyStats.get(i).getActiveCases().intValue()));
                    markersX.add(monthlyStats.get(i).getMonth());
                }
            }
        }else if(period == 1){
            markersX = new ArrayList<>();
            entries = new ArrayList<>();
            binding.chart.e();
            if (weeklyStats != null) {
                // Weekly and daily rows are read in reverse, so the first list row is plotted
                // last, at the right. With 4 rows, row 3 is at x=0.
                for (int i = weeklyStats.size() - 1, position = 0; i >= 0; i--, position++) {
                    entries.add(new i(position, weeklyStats.get(i).getActiveCases().intValue()));
                    markersX.add(formatDate(weeklyStats.get(i).getDate()));
                }
            }
        }else if(period == 0){
            markersX = new ArrayList<>();
            entries = new ArrayList<>();
            binding.chart.e();
            if (dailyStats != null) {
                for (int i = dailyStats.size() - 1, position = 0; i >= 0; i--, position++) {
                    entries.add(new i(position, dailyStats.get(i).getActiveCases().intValue()));
                    markersX.add(formatDate(dailyStats.get(i).getDate()));
                }
            }
        }

        k set2 = new k(entries, "متاثرہ افراد");
        set2.c(2.5f);
        set2.d(1f);
        set2.e(false);
        int color = getResources().getColor(R.color.blue_mic);
        set2.f(color);
        set2.h(color);
        set2.b(12f);
        set2.g(color);
        set2.a(false);
        set2.b(false);
        lineData = new j();
        lineData.a(set2);
        binding.chart.getXAxis().b(1f);
        binding.chart.getXAxis().e(true);
        // Labels are matched to points by index, so markersX must be the same length and order as
        // entries.
        binding.chart.getXAxis().a(new b.b.a.a.e.g(markersX));
        binding.chart.a(10f, 10f, 10f, 10f);
        binding.chart.setData(lineData);
        binding.chart.m();
        binding.chart.invalidate();
    }

    /**
     * The weekly branch returns early because it shows vWeekly itself. An unknown period changes
     * nothing.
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

    /**
     * Chart touch callback. The count in the toast is cast to int.
     */
    @Override
    public void a(i e, b.b.a.a.f.c_2 h) {
        showToast(binding.chart.getXAxis().q().a(e.m())
                + "\n" + "متاثرہ افراد: " + (int) e.l(), 4);
    }

    /**
     * Parses "MM/dd/yyyy" and returns day plus short month name in the device locale. Unparseable
     * text gives null.
     */
    public String formatDate(String date) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat formateOut = new SimpleDateFormat("dd MMM");
        String result = null;

        try {
            Date d = simpleDate.parse(date);
            result = formateOut.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Required by d_2, and nothing needs to happen here.
     */
    @Override
    public void f() {

    }

    /**
     * Each tab sets period first, because both updateTabs and drawChart read it.
     */
    @Override
    public void onClick(View view) {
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
