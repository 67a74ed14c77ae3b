/*
 * Looks up the views of a complaint list layout by id and hands them to ToolbarListBinding in that
 * class's constructor order. It applies no data and tracks one dirty flag. The public constructor
 * has mapBindings fill a 12-slot array. The private constructor casts each slot, clears the root's
 * tag, registers the root and calls markDirty, so the first pass is queued once every field is
 * set. From markDirty until the next executeBindings run, hasPendingBindings reports true. All
 * three methods lock on this, so a flag write and a reset never interleave.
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

/**
 * Urdu variant of the complaint list layout, with the same views. Like the plain list, it binds
 * no variables and only clears its flags on each pass.
 */
public class ComplaintListAltBinding extends ToolbarListBinding {

    /**
     * Null, so mapBindings has no included layouts to inflate or place in slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 11 are found by id and slot 0 is the root, so mapBindings is sized 12. The
        // back icon here is slot 6, not 4, so indexes cannot be copied from ComplaintListBinding.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rl_title, 3);
        sViewsWithIds.put(R.id.iv_share, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.iv_back, 6);
        sViewsWithIds.put(R.id.tv_add_new, 7);
        sViewsWithIds.put(R.id.rl_new_complaint, 8);
        sViewsWithIds.put(R.id.iv_new_complaint, 9);
        sViewsWithIds.put(R.id.tv_no_result, 10);
        sViewsWithIds.put(R.id.rvComplaint, 11);
    }

    /**
     * The root RelativeLayout from slot 0 is held only here, because the base constructor receives
     * only the views found by id.
     */
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set, so the binding reads as pending before markDirty replaces the
     * value with 1.
     */
    private long mDirtyFlags = -1L;

    public ComplaintListAltBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 12 must stay above the highest slot read, bindings[11], or that cast reads
        // past the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ComplaintListAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The share icon is slot 4, so shareIcon is non-null for this layout.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (ImageView) bindings[6]
                , (ImageView) bindings[9]
                , (ImageView) bindings[4]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[3]
                , (RecyclerView) bindings[11]
                , (Toolbar) bindings[2]
                , (CustomTextView) bindings[7]
                , (CustomTextView) bindings[10]
                , (CustomTextView) bindings[5]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the tag mapBindings relied on to place the root at slot 0.
        this.rootLayout.setTag(null);
        // Links the root view to this binding, so the data binding library can find the binding
        // from the view.
        setRootTag(root);
        markDirty();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so resetting the flag is the whole pass and leaves hasPendingBindings
        // false.
        synchronized (this) {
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
            // Marks the binding pending, so hasPendingBindings stays true until the next
            // executeBindings pass.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
