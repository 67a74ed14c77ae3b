/*
 * Exposes a drawer screen's views as typed fields of ServicesDrawerBase. mapBindings fills 23
 * slots from root, placing the DrawerLayout root at slot 0 and the rest by id. The private
 * constructor casts them into the base fields, then clears the root tag, stores the binding on
 * root and calls invalidateAll. mDirtyFlags is the only state: invalidateAll sets it to 2,
 * executeBindings clears it and hasPendingBindings reads it, each under the instance lock.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.ServicesPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Binding for a drawer screen with a bottom bar. No variable is bound, so executeBindings() only clears the
 * flags.
 */
public class ServicesDrawerAltBinding extends ServicesDrawerBase {

    /**
     * Null, so mapBindings binds no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 22. Slot 0 is the DrawerLayout root, which is read without an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_top_bar, 1);
        sViewsWithIds.put(R.id.iv_menu, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_speaker, 4);
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.ll_bottom, 6);
        sViewsWithIds.put(R.id.ll_nearby, 7);
        sViewsWithIds.put(R.id.iv_near_by, 8);
        sViewsWithIds.put(R.id.tv_nearby, 9);
        sViewsWithIds.put(R.id.ll_calculator, 10);
        sViewsWithIds.put(R.id.iv_corona_calculator, 11);
        sViewsWithIds.put(R.id.tv_calculator, 12);
        sViewsWithIds.put(R.id.ll_insaf_imdad, 13);
        sViewsWithIds.put(R.id.iv_insaf_imdad, 14);
        sViewsWithIds.put(R.id.tv_imdad, 15);
        sViewsWithIds.put(R.id.ll_rehbar, 16);
        sViewsWithIds.put(R.id.iv_rehbar, 17);
        sViewsWithIds.put(R.id.tv_rehbar, 18);
        sViewsWithIds.put(R.id.iv_mic, 19);
        sViewsWithIds.put(R.id.nav_view, 20);
        sViewsWithIds.put(R.id.ui_user_photo, 21);
        sViewsWithIds.put(R.id.tv_footer, 22);
    }

    /**
     * The -1 start lasts only until the constructor's invalidateAll sets 2.
     */
    private long mDirtyFlags = -1L;

    public ServicesDrawerAltBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // 23 slots, indices 0 through 22.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ServicesDrawerAltBinding(final android.databinding.DataBindingComponent bindingComponent, final View root, Object[] bindings) {
        // Arguments follow the base constructor's declared order, not slot order; the container at
        // slot 5 goes first. Neighbouring arguments of the same type still compile if swapped, but
        // then hold the wrong view.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[5],
                (DrawerLayout) bindings[0],
                (ImageView) bindings[11],
                (ImageView) bindings[14],
                (ImageView) bindings[2],
                (ImageView) bindings[19],
                (ImageView) bindings[8],
                (ImageView) bindings[17],
                (ImageView) bindings[4],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[13],
                (LinearLayout) bindings[7],
                (LinearLayout) bindings[16],
                (NavigationView) bindings[20],
                (RelativeLayout) bindings[1],
                (CustomTextView) bindings[12],
                (CustomTextView) bindings[22],
                (CustomTextView) bindings[15],
                (CustomTextView) bindings[9],
                (CustomTextView) bindings[18],
                (CustomTextView) bindings[3],
                (ImageView) bindings[21]);
        // Only the root drawer has its tag cleared here.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Called last, so hasPendingBindings and the first pass see a fully built binding. It
        // leaves the flags at 2.
        invalidateAll();
    }

    @Override
    public void setServicesHandler(ServicesPresenter servicesHandler) {}

    @Override
    protected void executeBindings() {
        // Nothing to apply. Clearing the flags makes hasPendingBindings() return false until invalidateAll runs
        // again.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings write under, so a
            // write made on another thread is seen.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full rebind bit. Any nonzero value makes hasPendingBindings() report pending work.
            this.mDirtyFlags = 2L;
        }
        // Called after the lock is released, so the monitor is not held while the rebind is
        // scheduled.
        this.requestRebind();
    }
}
