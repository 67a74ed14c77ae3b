/*
 * Finds the views of a drawer dashboard layout by id and tag and passes them to NavDrawerBinding,
 * binding no data. mapBindings fills a 27-slot array, and the private constructor casts each slot
 * into the parent's argument order. It then clears the root DrawerLayout's tag, registers the root
 * and ends with markDirty. The dirty flag goes to 2 in markDirty and to 0 in executeBindings, and
 * hasPendingBindings reports whether it is non-zero. All three methods lock on this.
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

import com.skyfishjy.library.RippleBackground;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.DrawerPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Slot 0 of the bindings array is the DrawerLayout root; slots 1 to 26 come from the id map below.
 */
public class DashBinding extends NavDrawerBinding {

    /**
     * Null: there are no included layouts for mapBindings to place.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each slot number must match the cast used on it in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_top_bar, 1);
        sViewsWithIds.put(R.id.iv_menu, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_title_rehbar, 4);
        sViewsWithIds.put(R.id.iv_title_calc, 5);
        sViewsWithIds.put(R.id.iv_share, 6);
        sViewsWithIds.put(R.id.container, 7);
        sViewsWithIds.put(R.id.ll_bottom, 8);
        sViewsWithIds.put(R.id.ll_nearby, 9);
        sViewsWithIds.put(R.id.iv_near_by, 10);
        sViewsWithIds.put(R.id.tv_nearby, 11);
        sViewsWithIds.put(R.id.ll_calculator, 12);
        sViewsWithIds.put(R.id.iv_corona_calculator, 13);
        sViewsWithIds.put(R.id.iv_calc_text, 14);
        sViewsWithIds.put(R.id.ll_recorder, 15);
        sViewsWithIds.put(R.id.rippleBackground, 16);
        sViewsWithIds.put(R.id.iv_mic, 17);
        sViewsWithIds.put(R.id.ll_insaf_imdad, 18);
        sViewsWithIds.put(R.id.iv_insaf_imdad, 19);
        sViewsWithIds.put(R.id.tv_imdad, 20);
        sViewsWithIds.put(R.id.ll_rehbar, 21);
        sViewsWithIds.put(R.id.iv_rehbar, 22);
        sViewsWithIds.put(R.id.iv_rehbar_text, 23);
        sViewsWithIds.put(R.id.nav_view, 24);
        sViewsWithIds.put(R.id.ui_user_photo, 25);
        sViewsWithIds.put(R.id.tv_footer, 26);
    }

    /**
     * Overwritten with 2 by the markDirty() call that ends construction.
     */
    private long mDirtyFlags = -1L;

    public DashBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // 27 must exceed the highest slot read, bindings[26].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private DashBinding(final android.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Arguments are positional. A view whose type differs from its cast, such as slot 16 not
        // being a RippleBackground, throws ClassCastException here.
        super(bindingComponent, root, 0, (FrameLayout) bindings[7], (DrawerLayout) bindings[0], (ImageView) bindings[14], (ImageView) bindings[13], (ImageView) bindings[19], (ImageView) bindings[2], (ImageView) bindings[17], (ImageView) bindings[10], (ImageView) bindings[22], (ImageView) bindings[23], (ImageView) bindings[6], (ImageView) bindings[5], (ImageView) bindings[4], (LinearLayout) bindings[8], (LinearLayout) bindings[12], (LinearLayout) bindings[18], (LinearLayout) bindings[9], (LinearLayout) bindings[15], (LinearLayout) bindings[21], (NavigationView) bindings[24], (RippleBackground) bindings[16], (RelativeLayout) bindings[1], (CustomTextView) bindings[26], (CustomTextView) bindings[20], (CustomTextView) bindings[11], (CustomTextView) bindings[3], (ImageView) bindings[25]);
        // The root reached slot 0 through its binding tag. Setting the tag to null leaves only the
        // fields pointing at it.
        this.drawerLayout.setTag(null);
        // Registers this binding on the root view, so the data binding library can look it up from
        // there.
        this.setRootTag(root);
        // Comes after every field assignment, so the queued pass never meets a null field.
        this.markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock as markDirty and executeBindings, so the answer matches
            // one of their writes.
            return this.mDirtyFlags != 0L;
        }
    }

    public void markDirty() {
        // flag 2 marks every binding as stale
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Runs after the lock is released, so this monitor is not held while the pass is
        // scheduled.
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass applies no values. Clearing the flag is all it does, and hasPendingBindings
            // then returns false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void setDrawerPresenter(final DrawerPresenter drawerPresenter) {
    }
}
