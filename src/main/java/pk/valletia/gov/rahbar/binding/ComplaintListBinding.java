/*
 * Binds a complaint list screen: an app bar, a toolbar, a title, a new-complaint row, a no-result
 * label and a RecyclerView. mapBindings fills twelve slots, and eleven of them go to
 * ToolbarListBinding. The root layout in slot 0 is kept in a private field. executeBindings sets
 * no view values and only clears mDirtyFlags, which hasPendingBindings reads.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class ComplaintListBinding extends ToolbarListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 11 are found by id and slot 0 is the root layout, so mapBindings is sized 12.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rl_title, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_add_new, 6);
        sViewsWithIds.put(R.id.rl_new_complaint, 7);
        sViewsWithIds.put(R.id.iv_new_complaint, 8);
        sViewsWithIds.put(R.id.tv_no_result, 9);
        sViewsWithIds.put(R.id.rvComplaint, 10);
        sViewsWithIds.put(R.id.iv_share, 11);
    }

    /**
     * ToolbarListBinding has no field for the root, so slot 0 is held here.
     */
    private final RelativeLayout rootLayout;
    /**
     * Starts at -1, with all bits set.
     */
    private long mDirtyFlags = -1L;

    public ComplaintListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ComplaintListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[8]
                , (ImageView) bindings[11]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[3]
                , (RecyclerView) bindings[10]
                , (Toolbar) bindings[2]
                , (CustomTextView) bindings[6]
                , (CustomTextView) bindings[9]
                , (CustomTextView) bindings[5]
        );
        // The cast must match the root element of the layout, or it throws ClassCastException.
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 1 and requests the first pass.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag bits are not checked here. Every pass only resets them.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            // This class uses bit 0x1 for invalidation, whereas the other bindings in this package
            // use 0x2.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
