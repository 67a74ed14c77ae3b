/*
 * Wraps the home screen view tree so its views can be reached as typed fields of HomeBaseBinding.
 * The public constructor has mapBindings walk the root once and fill a 33-slot array: the root
 * goes in slot 0 and each id in viewsWithIds goes in its own slot. The private constructor casts
 * those slots into the base fields, clears the root's tag, stores the binding on the root and
 * marks it dirty. No variable is bound, so dirtyFlags is the only state. invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero, each under the
 * instance lock.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import pk.valletia.gov.rahbar.R;

/**
 * Binding for the home screen layout with no bound variables. It only exposes the mapped views
 * through the base class and tracks dirty state.
 */
public class HomeScreenAltBinding extends HomeBaseBinding  {

    /**
     * Null, so mapBindings binds no included layouts for this screen.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root and has no entry, so
     * the highest slot here (32) plus one gives the 33 passed to mapBindings. Adding a view means
     * raising both.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The private constructor reads these slot numbers back by index. Changing one here means
        // changing the matching bindings[] index and its cast there.
        viewsWithIds.put(R.id.rl_top_bar, 1);
        viewsWithIds.put(R.id.iv_share, 2);
        viewsWithIds.put(R.id.tv_title, 3);
        viewsWithIds.put(R.id.iv_menu, 4);
        viewsWithIds.put(R.id.iv_corona_logo, 5);
        viewsWithIds.put(R.id.tv_head_label, 6);
        viewsWithIds.put(R.id.ll_faq, 7);
        viewsWithIds.put(R.id.ll_q1, 8);
        viewsWithIds.put(R.id.tv_q1, 9);
        viewsWithIds.put(R.id.ll_q2, 10);
        viewsWithIds.put(R.id.tv_q2, 11);
        viewsWithIds.put(R.id.ll_q3, 12);
        viewsWithIds.put(R.id.tv_q3, 13);
        viewsWithIds.put(R.id.ll_q4, 14);
        viewsWithIds.put(R.id.tv_q4, 15);
        viewsWithIds.put(R.id.btnSpeakContainer, 16);
        viewsWithIds.put(R.id.rippleBackground, 17);
        viewsWithIds.put(R.id.btnSpeak, 18);
        viewsWithIds.put(R.id.tv_mic_label, 19);
        viewsWithIds.put(R.id.ll_bottom, 20);
        viewsWithIds.put(R.id.ll_nearby, 21);
        viewsWithIds.put(R.id.iv_near_by, 22);
        viewsWithIds.put(R.id.ll_calculator, 23);
        viewsWithIds.put(R.id.iv_corona_calculator, 24);
        viewsWithIds.put(R.id.iv_rehbar_text, 25);
        viewsWithIds.put(R.id.ll_insaf_imdad, 26);
        viewsWithIds.put(R.id.iv_insaf_imdad, 27);
        viewsWithIds.put(R.id.ll_notification, 28);
        viewsWithIds.put(R.id.iv_notification, 29);
        viewsWithIds.put(R.id.nav_view, 30);
        viewsWithIds.put(R.id.ui_user_photo, 31);
        viewsWithIds.put(R.id.tv_footer, 32);
    }
    /**
     * invalidateAll in the constructor overwrites this with 0x2, so the all-ones value is not seen
     * once construction finishes.
     */
    private long dirtyFlags = -1;

    /**
     * The slot array is built here because the private constructor's super call must come first,
     * and the array is the source of all its arguments.
     */
    public HomeScreenAltBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, includes, viewsWithIds));
    }
    private HomeScreenAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Each cast must
        // match the view type at that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.support.design.widget.NavigationView) bindings[30]
            , (com.skyfishjy.library.RippleBackground) bindings[17]
            , (android.widget.RelativeLayout) bindings[1]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[32]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[6]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[19]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[9]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[11]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[13]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[31]
            );
        // Slot 0 is the root view. Its tag is cleared before setRootTag stores the binding on
        // root.
        this.drawerLayout.setTag(null);
        // lastly, set the root view
        setRootTag(root);
        // Called last, so the first pass runs only after every field and the root tag are in
        // place. It leaves dirtyFlags at 0x2 and requests a rebind.
        invalidateAll();
    }
    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        // This lock pairs with hasPendingBindings and executeBindings, which read and clear the
        // same field.
        synchronized(this) {
            // With no variables, 0x2 is the only flag used. Any nonzero value makes
            // hasPendingBindings return true.
            dirtyFlags = 0x2L;
        }
        // Called outside the lock, so the monitor is not held while the rebind is scheduled.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock as the writers, so a concurrent invalidateAll is
        // not missed.
        synchronized(this) {
            // Any bit counts here. No per-variable check is needed because 0x2 is the only value
            // ever set.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // No bound variables; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        // There is nothing to bind, so clearing the flags is the whole rebind.
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            this.dirtyFlags = 0;
        }
    }
}
