/*
 * Abstract data-binding holder for the statistics screen. A concrete binding passes its views into
 * the constructor, which keeps them as public final fields for the chart, the province
 * RecyclerView, the daily, weekly and monthly tab views and the count labels. The CovidViewModel
 * presenter is protected so the subclass can store it in setPresenter and read it when binding;
 * StatsBinding does both.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;

import pk.valletia.gov.rahbar.presenter.CovidViewModel;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class StatsBaseBinding extends ViewDataBinding {
    public final CustomTextView activeHrLabel;
    public final CustomTextView activeLabel;
    public final ImageView backButton;
    public final LineChart chart;
    public final CustomTextView confirmedHrLabel;
    public final CustomTextView confirmedLabel;
    public final View dailyDivider;
    public final CustomTextView dailyLabel;
    public final LinearLayout dayWiseLayout;
    public final RelativeLayout dataLayout;
    public final CustomTextView deathHrLabel;
    public final CustomTextView deathLabel;
    public final LinearLayout expandLayout;
    public final CustomTextView monthlyLabel;
    public final View monthlyDivider;
    public final LinearLayout monthlyLayout;
    public final CustomTextView noDataLabel;
    /**
     * Null until a subclass stores one; StatsBinding reads it in executeBindings to get the back
     * button's click listener.
     */
    protected CovidViewModel presenter;
    public final RecyclerView provinceList;
    public final CustomTextView recoveredHrLabel;
    public final CustomTextView recoveredLabel;
    public final ImageView shareButton;
    public final CustomTextView testHrLabel;
    public final CustomTextView testLabel;
    public final LinearLayout weeklyLayout;
    public final CustomTextView updatedLabel;
    public final CustomTextView weeklyLabel;
    public final View weeklyDivider;

    public abstract void setPresenter(CovidViewModel covidViewModel);

    /**
     * Parameters are positional and grouped by type, so the count within a type decides the field.
     * The fifteenth CustomTextView becomes updatedLabel and the sixteenth weeklyLabel, which
     * StatsBinding fills from slots 20 (tv_updated) and 28 (tv_weekly).
     */
    protected StatsBaseBinding(Object obj, View view, int i, LineChart lineChart, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, RecyclerView recyclerView, CustomTextView customTextView, CustomTextView customTextView2, CustomTextView customTextView3, CustomTextView customTextView4, CustomTextView customTextView5, CustomTextView customTextView6, CustomTextView customTextView7, CustomTextView customTextView8, CustomTextView customTextView9, CustomTextView customTextView10, CustomTextView customTextView11, CustomTextView customTextView12, CustomTextView customTextView13, CustomTextView customTextView14, CustomTextView customTextView15, CustomTextView customTextView16, View view2, View view3, View view4) {
        super(obj, view, i);
        this.chart = lineChart;
        // The first ImageView is backButton and the second is shareButton; StatsBinding passes
        // slot 1, a view found by tag, then slot 5 (iv_share).
        this.backButton = imageView;
        this.shareButton = imageView2;
        this.dayWiseLayout = linearLayout;
        this.expandLayout = linearLayout2;
        this.monthlyLayout = linearLayout3;
        // weeklyLayout takes the seventh LinearLayout, not the fourth, so inserting a LinearLayout
        // parameter earlier shifts which view lands here.
        this.weeklyLayout = linearLayout7;
        this.dataLayout = relativeLayout;
        this.provinceList = recyclerView;
        this.activeLabel = customTextView;
        this.activeHrLabel = customTextView2;
        this.confirmedLabel = customTextView3;
        this.confirmedHrLabel = customTextView4;
        this.dailyLabel = customTextView5;
        this.deathLabel = customTextView6;
        this.deathHrLabel = customTextView7;
        this.monthlyLabel = customTextView8;
        this.noDataLabel = customTextView9;
        this.recoveredLabel = customTextView10;
        this.recoveredHrLabel = customTextView11;
        this.testLabel = customTextView12;
        this.testHrLabel = customTextView13;
        this.updatedLabel = customTextView15;
        this.weeklyLabel = customTextView16;
        // The three plain View parameters become the dividers in daily, monthly, weekly order;
        // StatsBinding passes slots 26, 32 and 29 (v_daily, v_monthly, v_weekly) here.
        this.dailyDivider = view2;
        this.monthlyDivider = view3;
        this.weeklyDivider = view4;
    }
}
