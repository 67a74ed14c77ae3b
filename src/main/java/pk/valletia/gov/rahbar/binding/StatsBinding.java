/*
 * Concrete binding for the statistics layout: mapBindings fills 35 slots, slots 2 to 34 by id and
 * slot 0 (the root) and slot 1 (the back button) by binding tag. The private constructor passes
 * them to StatsBaseBinding. Only the back button's click listener is bound: setPresenter stores a
 * CovidViewModel and marks bit 1, and invalidateAll marks bit 2. executeBindings sets the listener
 * from the presenter whenever either bit is set.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.CovidViewModel;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class StatsBinding extends StatsBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        viewsWithIds.put(R.id.rl_top_bar, 2);
        viewsWithIds.put(R.id.tv_title, 3);
        viewsWithIds.put(R.id.iv_title_rehbar, 4);
        viewsWithIds.put(R.id.iv_share, 5);
        viewsWithIds.put(R.id.rl_data, 6);
        viewsWithIds.put(R.id.rv_provine, 7);
        viewsWithIds.put(R.id.ll_stats, 8);
        viewsWithIds.put(R.id.tv_confiremd, 9);
        viewsWithIds.put(R.id.tv_confiremd_hr, 10);
        viewsWithIds.put(R.id.tv_active, 11);
        viewsWithIds.put(R.id.tv_active_hr, 12);
        viewsWithIds.put(R.id.ll_stats_1, 13);
        viewsWithIds.put(R.id.tv_test, 14);
        viewsWithIds.put(R.id.tv_test_hr, 15);
        viewsWithIds.put(R.id.tv_recovered, 16);
        viewsWithIds.put(R.id.tv_recovered_hr, 17);
        viewsWithIds.put(R.id.tv_death, 18);
        viewsWithIds.put(R.id.tv_death_hr, 19);
        viewsWithIds.put(R.id.tv_updated, 20);
        viewsWithIds.put(R.id.rl_top, 21);
        viewsWithIds.put(R.id.ll_expand, 22);
        viewsWithIds.put(R.id.ll_top_bar, 23);
        viewsWithIds.put(R.id.ll_day_wise, 24);
        viewsWithIds.put(R.id.tv_daily, 25);
        viewsWithIds.put(R.id.v_daily, 26);
        viewsWithIds.put(R.id.ll_weekly, 27);
        viewsWithIds.put(R.id.tv_weekly, 28);
        viewsWithIds.put(R.id.v_weekly, 29);
        viewsWithIds.put(R.id.ll_monthly, 30);
        viewsWithIds.put(R.id.tv_monthly, 31);
        viewsWithIds.put(R.id.v_monthly, 32);
        viewsWithIds.put(R.id.graph, 33);
        viewsWithIds.put(R.id.tv_no_data, 34);
    }

    public StatsBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 35, includes, viewsWithIds));
    }

    private StatsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 is missing from the id map, so the back button arrives through its binding tag;
        // it goes in as the first ImageView and becomes backButton.
        super(bindingComponent, view, 0, (LineChart) bindings[33], (ImageView) bindings[1], (ImageView) bindings[5], (ImageView) bindings[4], (LinearLayout) bindings[24], (LinearLayout) bindings[22], (LinearLayout) bindings[30], (LinearLayout) bindings[8], (LinearLayout) bindings[13], (LinearLayout) bindings[23], (LinearLayout) bindings[27], (RelativeLayout) bindings[6], (RelativeLayout) bindings[21], (RelativeLayout) bindings[2], (RecyclerView) bindings[7], (CustomTextView) bindings[11], (CustomTextView) bindings[12], (CustomTextView) bindings[9], (CustomTextView) bindings[10], (CustomTextView) bindings[25], (CustomTextView) bindings[18], (CustomTextView) bindings[19], (CustomTextView) bindings[31], (CustomTextView) bindings[34], (CustomTextView) bindings[16], (CustomTextView) bindings[17], (CustomTextView) bindings[14], (CustomTextView) bindings[15], (CustomTextView) bindings[3], (CustomTextView) bindings[20], (CustomTextView) bindings[28], (View) bindings[26], (View) bindings[32], (View) bindings[29]);
        // All bits are set, then replaced by 2 in invalidateAll, so the first pass always runs the
        // listener branch.
        this.dirtyFlags = -1L;
        // Clears the binding tag that mapBindings used to find the back button.
        this.backButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The snapshot and clear happen under the lock, so a setPresenter that lands during
            // the pass sets bit 1 again and gets its own pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CovidViewModel covidViewModel = this.presenter;
        View.OnClickListener onClickListener = null;
        // Worked example: a setPresenter call made before the first scheduled pass runs turns 2
        // into 3. 3 & 3 is non-zero, so one pass binds the presenter's close listener.
        long changed = 3 & dirty;
        if (changed != 0 && covidViewModel != null) {
            onClickListener = covidViewModel.getCloseListener();
        }
        if (changed != 0) {
            // With a null presenter the listener is null, which clears any earlier click handler
            // on the back button.
            this.backButton.setOnClickListener(onClickListener);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // pk.valletia.gov.rahbar.binding.StatsBaseBinding
    public void setPresenter(CovidViewModel covidViewModel) {
        this.presenter = covidViewModel;
        synchronized (this) {
            // ORing keeps a pending invalidation bit, so both reasons survive until the next pass.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        // Schedules executeBindings rather than running it now, so the listener is attached on the
        // next pass.
        super.requestRebind();
    }
}
