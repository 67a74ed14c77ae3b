/*
 * Binds the home dashboard layout to fixed view references. The static id table tells
 * ViewDataBinding.mapBindings which slot each view goes in, and the private constructor casts
 * those slots and passes them to HomeDrawerBaseBinding in its parameter order. Binding state is
 * one dirty-flag word guarded by this object's lock. invalidateAll() sets it, hasPendingBindings()
 * reads it and executeBindings() clears it, so a pass changes no view.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.skyfishjy.library.RippleBackground;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.DashboardPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Binding for the home dashboard drawer. No variable is bound, so executeBindings() only resets the flags.
 */
public class HomeDashboardBinding extends HomeDrawerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the array that mapBindings returns. The values run from 1
     * to 34, and slot 0 is the root drawer, which is why mapBindings is asked for 35 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_top_bar, 1);
        sViewsWithIds.put(R.id.iv_share, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_menu, 4);
        sViewsWithIds.put(R.id.iv_corona_logo, 5);
        sViewsWithIds.put(R.id.tv_head_label, 6);
        sViewsWithIds.put(R.id.ll_faq, 7);
        sViewsWithIds.put(R.id.ll_q1, 8);
        sViewsWithIds.put(R.id.tv_q1, 9);
        sViewsWithIds.put(R.id.ll_q2, 10);
        sViewsWithIds.put(R.id.tv_q2, 11);
        sViewsWithIds.put(R.id.ll_q3, 12);
        sViewsWithIds.put(R.id.tv_q3, 13);
        sViewsWithIds.put(R.id.ll_q4, 14);
        sViewsWithIds.put(R.id.tv_q4, 15);
        sViewsWithIds.put(R.id.btnSpeakContainer, 16);
        sViewsWithIds.put(R.id.rippleBackground, 17);
        sViewsWithIds.put(R.id.btnSpeak, 18);
        sViewsWithIds.put(R.id.tv_mic_label, 19);
        sViewsWithIds.put(R.id.ll_stats, 20);
        sViewsWithIds.put(R.id.tv_latest_info, 21);
        sViewsWithIds.put(R.id.ll_bottom, 22);
        sViewsWithIds.put(R.id.ll_nearby, 23);
        sViewsWithIds.put(R.id.iv_near_by, 24);
        sViewsWithIds.put(R.id.ll_calculator, 25);
        sViewsWithIds.put(R.id.iv_corona_calculator, 26);
        sViewsWithIds.put(R.id.iv_rehbar_text, 27);
        sViewsWithIds.put(R.id.ll_insaf_imdad, 28);
        sViewsWithIds.put(R.id.iv_insaf_imdad, 29);
        sViewsWithIds.put(R.id.ll_notification, 30);
        sViewsWithIds.put(R.id.iv_notification, 31);
        // nav_view lands in slot 32, which the private constructor casts to NavigationView. A slot
        // number here and the cast that reads it there must change together.
        sViewsWithIds.put(R.id.nav_view, 32);
        sViewsWithIds.put(R.id.ui_user_photo, 33);
        sViewsWithIds.put(R.id.tv_footer, 34);
    }

    /**
     * Starts nonzero. The constructor's invalidateAll() replaces it with 2 before the first pass,
     * and every read and write of it takes the lock on this.
     */
    private long mDirtyFlags = -1L;

    public HomeDashboardBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // The slot count must be larger than the highest value in sViewsWithIds, 34, or the last
        // views have nowhere to go.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private HomeDashboardBinding(final android.databinding.DataBindingComponent bindingComponent, final View root, Object[] bindings) {
        // Arguments are positional. For example, bindings[18] becomes btnSpeak, bindings[16]
        // becomes btnSpeakContainer and bindings[0] becomes drawer. A slot holding another view
        // type fails its cast with a ClassCastException. Swapping two arguments of the same type
        // stores the wrong view with no error.
        super(bindingComponent, root, 0,
                (ImageView) bindings[18],
                (LinearLayout) bindings[16],
                (DrawerLayout) bindings[0],
                (ImageView) bindings[26],
                (ImageView) bindings[5],
                (ImageView) bindings[29],
                (ImageView) bindings[4],
                (ImageView) bindings[24],
                (ImageView) bindings[31],
                (ImageView) bindings[27],
                (ImageView) bindings[2],
                (LinearLayout) bindings[22],
                (LinearLayout) bindings[25],
                (LinearLayout) bindings[7],
                (LinearLayout) bindings[28],
                (LinearLayout) bindings[23],
                (LinearLayout) bindings[30],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[12],
                (LinearLayout) bindings[14],
                (LinearLayout) bindings[20],
                (NavigationView) bindings[32],
                (RippleBackground) bindings[17],
                (RelativeLayout) bindings[1],
                (CustomTextView) bindings[34],
                (CustomTextView) bindings[6],
                (CustomTextView) bindings[21],
                (CustomTextView) bindings[19],
                (CustomTextView) bindings[9],
                (CustomTextView) bindings[11],
                (CustomTextView) bindings[13],
                (CustomTextView) bindings[15],
                (ImageView) bindings[3],
                (ImageView) bindings[33]);
        // The drawer is the root view in slot 0. Its tag is cleared once mapBindings has used it
        // to place the view.
        this.drawer.setTag(null);
        // Stores this binding on the root view so the library can find the binding from the view.
        setRootTag(root);
        // Sets the flags to 2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void setHomeHandler(DashboardPresenter homeHandler) {}

    @Override
    protected void executeBindings() {
        // Nothing to apply. This only clears the flags so hasPendingBindings() returns false.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Taking the lock pairs this read with the writes in executeBindings() and
        // invalidateAll(), so a flag set on another thread is seen here.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // The full rebind bit. Any nonzero value keeps hasPendingBindings() true.
            this.mDirtyFlags = 2L;
        }
        // Called outside the lock. It schedules executeBindings() instead of running it at once.
        this.requestRebind();
    }
}
