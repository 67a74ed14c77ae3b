/*
 * Binds the services drawer layout to the ServicesDrawerBase fields. The public constructor has
 * mapBindings fill a 23-slot array, with the root DrawerLayout in slot 0 and 22 view ids in slots
 * 1 to 22. The private constructor casts each slot to the type its parameter expects. After
 * wiring, the root tag is cleared, the binding is attached with setRootTag, and markDirty
 * schedules the first executeBindings. The flag then cycles between 2 when stale and 0 after
 * executeBindings, which has no variables to apply.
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

public class ServicesDrawerBinding extends ServicesDrawerBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These slot numbers drive the casts in the private constructor. Adding or moving an id means
     * updating the map, the casts and the slot count passed to mapBindings together.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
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

    private long mDirtyFlags = -1L;

    public ServicesDrawerBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // 23 is the root in slot 0 plus the 22 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ServicesDrawerBinding(final android.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Example trace: R.id.iv_corona_calculator is put at slot 11, so bindings[11] is cast to
        // ImageView and passed as calcText, which ServicesDrawerBase stores in
        // coronaCalculatorIcon. The root, bindings[0], must be a DrawerLayout or this cast throws
        // ClassCastException.
        super(bindingComponent, root, 0, (FrameLayout) bindings[5], (DrawerLayout) bindings[0], (ImageView) bindings[11], (ImageView) bindings[14], (ImageView) bindings[2], (ImageView) bindings[19], (ImageView) bindings[8], (ImageView) bindings[17], (ImageView) bindings[4], (LinearLayout) bindings[6], (LinearLayout) bindings[10], (LinearLayout) bindings[13], (LinearLayout) bindings[7], (LinearLayout) bindings[16], (NavigationView) bindings[20], (RelativeLayout) bindings[1], (CustomTextView) bindings[12], (CustomTextView) bindings[22], (CustomTextView) bindings[15], (CustomTextView) bindings[9], (CustomTextView) bindings[18], (CustomTextView) bindings[3], (ImageView) bindings[21]);
        // drawerLayout is the field the superclass set from bindings[0]. This clears the tag on
        // that root view before setRootTag(root) links the binding to it.
        this.drawerLayout.setTag(null);
        this.setRootTag(root);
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

    @Override
    public void setServicesHandler(final ServicesPresenter servicesHandler) {
    }
}
