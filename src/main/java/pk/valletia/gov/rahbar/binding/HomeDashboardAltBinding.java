/*
 * Locates the 35 views of a home layout with a navigation drawer and passes them to
 * HomeDrawerBaseBinding, applying no data. The public constructor fills the bindings array through
 * mapBindings. The private constructor casts slot 0 to the root DrawerLayout and the id-found
 * slots to their view types. It then clears the drawer's tag, registers the root and calls
 * invalidateAll. invalidateAll sets the dirty flag to 2 and queues a pass, executeBindings only
 * resets it, and hasPendingBindings reports true between the two.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import pk.valletia.gov.rahbar.R;

/**
 * Binding for the home layout with a drawer. No view here is data-bound, so executeBindings only
 * clears the dirty flags.
 */
public class HomeDashboardAltBinding extends HomeDrawerBaseBinding  {

    /**
     * Null, so mapBindings has no included layouts to inflate.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slot indexes. The map is filled once in the static block.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root drawer, so id-found views start at slot 1. The highest slot, 34, sets
        // the array size of 35.
        sViewsWithIds.put(R.id.rl_top_bar, 1);
        sViewsWithIds.put(R.id.iv_share, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_menu, 4);
        sViewsWithIds.put(R.id.iv_corona_logo, 5);
        sViewsWithIds.put(R.id.tv_head_label, 6);
        sViewsWithIds.put(R.id.ll_faq, 7);
        // Four question rows follow, each a layout with its text view at the next slot, from 8 and
        // 9 up to 14 and 15.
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
        sViewsWithIds.put(R.id.nav_view, 32);
        sViewsWithIds.put(R.id.ui_user_photo, 33);
        sViewsWithIds.put(R.id.tv_footer, 34);
    }

    public HomeDashboardAltBinding(DataBindingComponent bindingComponent, View root) {
        // 35 is the bindings array size: slots 0 to 34.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments must follow the parent constructor's parameter order. Each cast throws
     * ClassCastException at construction if the view type in the layout changes.
     */
    private HomeDashboardAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: slot 18, btnSpeak, is the first argument and slot 16, btnSpeakContainer, the
        // second. Renumbering the id map without reordering these casts hands the wrong views to
        // the parent.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (android.support.design.widget.NavigationView) bindings[32]
            , (com.skyfishjy.library.RippleBackground) bindings[17]
            , (android.widget.RelativeLayout) bindings[1]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[34]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[6]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[21]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[19]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[9]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[11]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[13]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[33]
            );
        // Clears the binding tag on the root drawer, the only tag-bound view in this layout.
        this.drawer.setTag(null);
        // Links the root view to this binding, so the data binding library can find the binding
        // from the view.
        setRootTag(root);
        // Queues the first pass. Until executeBindings runs, hasPendingBindings is true.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Any non-zero value counts, whether it is the initial all-ones value or 2.
                if (mDirtyFlags != 0) {
                    return true;
                }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than a bitwise OR. With a single flag value in use, the two give
            // the same result.
            mDirtyFlags = 2L;
        }
        // Called outside the lock, so scheduling the pass does not hold this monitor.
        requestRebind();
    }
    @Override
    public void setHomeHandler(pk.valletia.gov.rahbar.presenter.DashboardPresenter homeHandler) {
    }
    @Override
    protected void executeBindings() {
        // Cleared under the same lock as invalidateAll, so a concurrent invalidate is not
        // overwritten halfway.
        synchronized(this) {
            // Nothing is bound, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // set to 0x2 by invalidateAll, cleared once bindings run
    private long mDirtyFlags = 0xffffffffffffffffL;
}
