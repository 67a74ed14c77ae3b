/*
 * Binds the radius map layout with the same id table, slot count and constructor argument order as
 * MapRadiusBinding. mapBindings fills 20 slots from the root, the private constructor casts them
 * for MapBaseBinding, and a dirty-flag word under this object's lock records whether a pass is
 * pending. setMapHandler() stores nothing, so the only state a pass touches is that flag word.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.FacilitiesPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * A second binding over the same radius map slot layout. No variable is bound, so executeBindings() only resets
 * the flags.
 */
public class MapRadiusAltBinding extends MapBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot values run from 1 to 19, and slot 0 is the root LinearLayout. This is why
     * mapBindings is asked for 20 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.rl_mapview, 4);
        sViewsWithIds.put(R.id.v_right, 5);
        sViewsWithIds.put(R.id.ll_radius, 6);
        sViewsWithIds.put(R.id.tv_5, 7);
        sViewsWithIds.put(R.id.tv_10, 8);
        sViewsWithIds.put(R.id.tv_15, 9);
        sViewsWithIds.put(R.id.tv_20, 10);
        sViewsWithIds.put(R.id.ll_private, 11);
        sViewsWithIds.put(R.id.iv_private, 12);
        sViewsWithIds.put(R.id.tv_private, 13);
        sViewsWithIds.put(R.id.ll_quarantine, 14);
        sViewsWithIds.put(R.id.iv_quarantine, 15);
        sViewsWithIds.put(R.id.tv_quarantine, 16);
        sViewsWithIds.put(R.id.ll_gov, 17);
        sViewsWithIds.put(R.id.iv_government, 18);
        sViewsWithIds.put(R.id.tv_government, 19);
    }

    /**
     * Overwritten with 2 by the constructor's invalidateAll() before any pass, so the initial -1
     * is never what executeBindings() sees.
     */
    private long mDirtyFlags = -1L;

    public MapRadiusAltBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // Walks the view tree under root and returns the views indexed by the slots in
        // sViewsWithIds.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private MapRadiusAltBinding(final android.databinding.DataBindingComponent bindingComponent, final View root, Object[] bindings) {
        // Slot 0 is cast to LinearLayout and passed as radiusLayout, while slot 6 (ll_radius) goes
        // in as radiusBox. A layout whose root is not a LinearLayout fails this cast.
        super(bindingComponent, root, 0,
                (AppBarLayout) bindings[1],
                (ImageView) bindings[3],
                (ImageView) bindings[18],
                (ImageView) bindings[12],
                (ImageView) bindings[15],
                (LinearLayout) bindings[17],
                (LinearLayout) bindings[11],
                (LinearLayout) bindings[14],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[0],
                (RelativeLayout) bindings[4],
                (Toolbar) bindings[2],
                (CustomTextView) bindings[8],
                (CustomTextView) bindings[9],
                (CustomTextView) bindings[10],
                (CustomTextView) bindings[7],
                (CustomTextView) bindings[19],
                (CustomTextView) bindings[13],
                (CustomTextView) bindings[16],
                (View) bindings[5]);
        // Clears the tag on the root that mapBindings used to place it in slot 0.
        this.radiusLayout.setTag(null);
        // Stores this binding on the root view so the library can retrieve it from the view.
        setRootTag(root);
        // Schedules the first pass. Until that pass runs, hasPendingBindings() returns true.
        invalidateAll();
    }

    @Override
    public void setMapHandler(FacilitiesPresenter mapHandler) {

    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the same lock that invalidateAll() writes them with.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // A nonzero word means some change has not yet gone through executeBindings().
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 marks a full rebind. hasPendingBindings() stays true until executeBindings() clears it.
            this.mDirtyFlags = 2L;
        }
        // Requested after the lock is released. The pass runs later, not inside this call.
        this.requestRebind();
    }
}
