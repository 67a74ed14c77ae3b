/*
 * Maps a three-slot layout (root coordinator, app bar, toolbar) onto AppBarCoordinatorBinding. The
 * constructor maps the views, clears the root's tag, tags the root and calls markDirty so that a
 * first rebind is scheduled. One dirty flag, guarded by synchronized(this), is shared by
 * markDirty, hasPendingBindings and executeBindings.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import pk.valletia.gov.rahbar.R;

/**
 * Binds the app bar layout. There are no binding expressions, so executeBindings() only clears the dirty flags
 * and never touches views.
 */
public class AppBarToolbarBinding extends AppBarCoordinatorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1, with every bit set, so hasPendingBindings() reports pending work even before
     * the constructor's markDirty runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    public AppBarToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots cover indexes 0 to 2. The root has no id entry and lands in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AppBarToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the layout root, becomes the coordinator, and slots 1 and 2 go to the app bar
        // and the toolbar.
        super(bindingComponent, root, 0, (AppBarLayout)bindings[1], (CoordinatorLayout)bindings[0], (Toolbar)bindings[2]);
        this.coordinatorLayout.setTag(null);

        this.setRootTag(root);
        markDirty();

    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markDirty() {
        synchronized (this) {
            // Assigning 1 sets the flag, and executeBindings() does not check which bit is set.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }


}
