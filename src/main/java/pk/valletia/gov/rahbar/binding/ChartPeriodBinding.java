/*
 * Binds a chart layout with three period rows (daily, weekly, monthly) and a LineChart to the view
 * fields that StatsChartBaseBinding declares. The public constructor has mapBindings fill an
 * 11-slot array from the root view. The private constructor casts each slot and hands it to the
 * superclass. One dirty-flag word tracks whether a rebind is pending: markDirty sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class ChartPeriodBinding extends StatsChartBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the bindings array; slot 0 holds the root, so the
     * ten ids take slots 1 to 10.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_day_wise, 1);
        sViewsWithIds.put(R.id.tv_daily, 2);
        sViewsWithIds.put(R.id.v_daily, 3);
        sViewsWithIds.put(R.id.ll_weekly, 4);
        sViewsWithIds.put(R.id.tv_weekly, 5);
        sViewsWithIds.put(R.id.v_weekly, 6);
        sViewsWithIds.put(R.id.ll_monthly, 7);
        sViewsWithIds.put(R.id.tv_monthly, 8);
        sViewsWithIds.put(R.id.v_monthly, 9);
        sViewsWithIds.put(R.id.graph, 10);
    }

    /**
     * Nonzero means a rebind is pending, and it is only read or written under this object's lock.
     * The -1 initializer is replaced by 2 as soon as the constructor calls markDirty.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 0 of the bindings array, kept apart from the View parameter named root, which is what
     * setRootTag(root) receives.
     */
    private final LinearLayout root;

    public ChartPeriodBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // 11 slots are the root in slot 0 plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ChartPeriodBinding(final android.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Arguments are matched by position. For example, R.id.graph was put at slot 10, so
        // bindings[10] is cast to LineChart and passed first, and a view of the wrong type throws
        // ClassCastException here.
        super(bindingComponent, root, 0, (LineChart) bindings[10], (LinearLayout) bindings[1], (LinearLayout) bindings[7], (LinearLayout) bindings[4], (CustomTextView) bindings[2], (CustomTextView) bindings[8], (CustomTextView) bindings[5], (View) bindings[3], (View) bindings[9], (View) bindings[6]);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.setRootTag(root);
        // Runs last, after every view field is set, so the first scheduled executeBindings sees a
        // fully built binding.
        this.markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void markDirty() {
        // flag 2 marks every binding as stale
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
