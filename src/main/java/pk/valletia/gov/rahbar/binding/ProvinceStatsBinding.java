/*
 * Binds the province statistics screen into StatsBaseBinding fields and wires a single back-button
 * listener taken from a CovidViewModel. The screen has a top bar, stats labels, a province list,
 * day, week and month tabs, a line chart and a no-data label. The constructor maps 35 slots,
 * clears the back button's and the root's tags and calls markDirty. setPresenter stores the model,
 * sets bit 1, notifies and requests a rebind. executeBindings copies and zeroes mDirtyFlags under
 * the lock and then sets the model's close listener on backButton. Every access to mDirtyFlags is
 * synchronized on this.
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

public class ProvinceStatsBinding extends StatsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0 is the layout root. It is kept here because the base constructor takes no parameter
     * for it.
     */
    private final RelativeLayout rootLayout;

    /**
     * Starts at -1, with all bits set, so the binding reports pending work right after
     * construction.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Id entries start at slot 2. Slots 0 and 1 are mapped without an entry in this table.
        sViewsWithIds.put(R.id.rl_top_bar, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_title_rehbar, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        sViewsWithIds.put(R.id.rl_data, 6);
        sViewsWithIds.put(R.id.rv_provine, 7);
        sViewsWithIds.put(R.id.ll_stats, 8);
        sViewsWithIds.put(R.id.tv_confiremd, 9);
        sViewsWithIds.put(R.id.tv_confiremd_hr, 10);
        sViewsWithIds.put(R.id.tv_active, 11);
        sViewsWithIds.put(R.id.tv_active_hr, 12);
        sViewsWithIds.put(R.id.ll_stats_1, 13);
        sViewsWithIds.put(R.id.tv_test, 14);
        sViewsWithIds.put(R.id.tv_test_hr, 15);
        sViewsWithIds.put(R.id.tv_recovered, 16);
        sViewsWithIds.put(R.id.tv_recovered_hr, 17);
        sViewsWithIds.put(R.id.tv_death, 18);
        sViewsWithIds.put(R.id.tv_death_hr, 19);
        sViewsWithIds.put(R.id.tv_updated, 20);
        sViewsWithIds.put(R.id.rl_top, 21);
        sViewsWithIds.put(R.id.ll_expand, 22);
        sViewsWithIds.put(R.id.ll_top_bar, 23);
        sViewsWithIds.put(R.id.ll_day_wise, 24);
        sViewsWithIds.put(R.id.tv_daily, 25);
        sViewsWithIds.put(R.id.v_daily, 26);
        sViewsWithIds.put(R.id.ll_weekly, 27);
        sViewsWithIds.put(R.id.tv_weekly, 28);
        sViewsWithIds.put(R.id.v_weekly, 29);
        sViewsWithIds.put(R.id.ll_monthly, 30);
        sViewsWithIds.put(R.id.tv_monthly, 31);
        sViewsWithIds.put(R.id.v_monthly, 32);
        sViewsWithIds.put(R.id.graph, 33);
        sViewsWithIds.put(R.id.tv_no_data, 34);
    }

    public ProvinceStatsBinding(DataBindingComponent bindingComponent, View root) {
        // Thirty-five slots cover indexes 0 to 34, and tv_no_data at slot 34 is the highest. An id
        // above 34 means raising this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private ProvinceStatsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow StatsBaseBinding's parameter order, not the slot order. The chart at
        // slot 33 comes first, and the twenty CustomTextView arguments would still compile if two
        // of them were swapped.
        super(bindingComponent, root, 0, (LineChart)bindings[33], (ImageView)bindings[1], (ImageView)bindings[5], (ImageView)bindings[4], (LinearLayout)bindings[24], (LinearLayout)bindings[22], (LinearLayout)bindings[30], (LinearLayout)bindings[8], (LinearLayout)bindings[13], (LinearLayout)bindings[23], (LinearLayout)bindings[27], (RelativeLayout)bindings[6], (RelativeLayout)bindings[21], (RelativeLayout)bindings[2], (RecyclerView)bindings[7], (CustomTextView)bindings[11], (CustomTextView)bindings[12], (CustomTextView)bindings[9], (CustomTextView)bindings[10], (CustomTextView)bindings[25], (CustomTextView)bindings[18], (CustomTextView)bindings[19], (CustomTextView)bindings[31], (CustomTextView)bindings[34], (CustomTextView)bindings[16], (CustomTextView)bindings[17], (CustomTextView)bindings[14], (CustomTextView)bindings[15], (CustomTextView)bindings[3], (CustomTextView)bindings[20], (CustomTextView)bindings[28], (View)bindings[26], (View)bindings[32], (View)bindings[29]);

        // The back button carries the one expression, and its tag is cleared once it is mapped.
        this.backButton.setTag(null);
        // This is assigned only after super(), because Java requires the superclass constructor
        // call to come first.
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(root);
        // Sets bit 2 so the first executeBindings() attaches the close listener. If no model has
        // been set yet, that listener is null.
        markDirty();

    }

    @Override
    public void setPresenter(CovidViewModel presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 1 marks a presenter change. Together with bit 2 from markDirty, it is what executeBindings()
            // tests with mask 3.
            this.mDirtyFlags |= 1L;
        }
        // Notifies property id 6 for the model change before the rebind is scheduled.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock. A setPresenter call made during the bind
        // therefore sets a new bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The model is read once into a local, so a concurrent setPresenter cannot swap it partway
        // through this pass.
        CovidViewModel provinceStatsViewModel = this.presenter;
        View.OnClickListener provinceStatsViewModelCloseClickAndroidViewViewOnClickListener = null;
        // For example, flags of 1 after setPresenter, or 2 after markDirty, both give a nonzero
        // result with mask 3, so the listener is fetched.
        if ((dirtyFlags & 3L) != 0L) {

            // A null model leaves the listener null, so the call below clears any earlier listener
            // on backButton.
            if (provinceStatsViewModel != null) {
                provinceStatsViewModelCloseClickAndroidViewViewOnClickListener = provinceStatsViewModel.getCloseListener();
            }
        }

        if ((dirtyFlags & 3L) != 0L) {

            this.backButton.setOnClickListener(provinceStatsViewModelCloseClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void markDirty() {
        // Assigning 2 drops any pending bit 1. That is harmless, because executeBindings() handles both bits
        // alike.
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

}
