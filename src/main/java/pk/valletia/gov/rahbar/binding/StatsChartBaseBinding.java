/*
 * Declares the chart-tab views shared by stats bindings: a line chart, the day-wise, weekly and
 * monthly rows, their labels and their indicator views. The constructor stores each argument in a
 * public final field after passing the first three to ViewDataBinding. DayWiseStatsBinding
 * supplies these views from its mapped slots.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;

import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class StatsChartBaseBinding extends ViewDataBinding {
    public final LineChart chart;
    public final LinearLayout llDayWise;
    public final LinearLayout llMonthly;
    public final LinearLayout llWeekly;
    public final CustomTextView tvDaily;
    public final CustomTextView tvMonthly;
    public final CustomTextView tvWeekly;
    public final View vDaily;
    public final View vMonthly;
    public final View vWeekly;

    /**
     * In each group, monthly comes before weekly, first for the layouts, then the labels, then the
     * indicator views. Callers must follow this order, because same-typed arguments compile even
     * when swapped.
     */
    protected StatsChartBaseBinding(Object bindingComponent, View root, int localFieldCount, LineChart chart, LinearLayout ll_day_wise, LinearLayout ll_monthly, LinearLayout ll_weekly, CustomTextView tv_daily, CustomTextView tv_monthly, CustomTextView tv_weekly, View v_daily, View v_monthly, View v_weekly) {
        super(bindingComponent, root, localFieldCount);
        // The snake_case parameters are stored under camelCase field names, one to one.
        this.chart = chart;
        this.llDayWise = ll_day_wise;
        this.llMonthly = ll_monthly;
        this.llWeekly = ll_weekly;
        this.tvDaily = tv_daily;
        this.tvMonthly = tv_monthly;
        this.tvWeekly = tv_weekly;
        this.vDaily = v_daily;
        this.vMonthly = v_monthly;
        this.vWeekly = v_weekly;
    }
}
