/*
 * Maps an eleven-slot layout, made of daily, weekly and monthly tab rows and a line chart, into
 * the public fields of StatsChartBaseBinding and keeps the root LinearLayout privately. The
 * constructor maps the views, clears the root's tag and calls markDirty. No view gets a value or
 * listener from executeBindings, which only zeroes the flag that hasPendingBindings reads.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * The layout has no binding expressions, so every mapped view comes from an entry in sViewsWithIds
 * except the root at slot 0.
 */
public class DayWiseStatsBinding extends StatsChartBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1, with all bits set, so the binding reports pending work right after
     * construction.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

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

    public DayWiseStatsBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven slots cover indexes 0 to 10, and graph at slot 10 is the highest. Adding an id
        // above 10 means raising this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private DayWiseStatsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not the slot order. Monthly comes
        // before weekly, so slot 7 is passed before slot 4, and the same-typed views would compile
        // in swapped positions.
        super(bindingComponent, root, 0, (LineChart)bindings[10], (LinearLayout)bindings[1], (LinearLayout)bindings[7], (LinearLayout)bindings[4], (CustomTextView)bindings[2], (CustomTextView)bindings[8], (CustomTextView)bindings[5], (View)bindings[3], (View)bindings[9], (View)bindings[6]);
        this.rootLayout = (LinearLayout)bindings[0];
        // Slot 0 is the layout root. Its tag is cleared after mapping.
        this.rootLayout.setTag(null);
        this.setRootTag(root);

        // Called last, after every field is set, so the scheduled rebind sees a fully built
        // binding.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, the only work is clearing the flag.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void markDirty() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() report pending work until executeBindings() resets it.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
