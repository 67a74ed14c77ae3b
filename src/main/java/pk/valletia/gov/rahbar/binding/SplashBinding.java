/*
 * Binds the splash layout, which has no data expressions, using the same eight-slot table as
 * SplashAltBinding. mapBindings finds slot 0, the root, by its layout tag and slots 1 to 7 through
 * the id table. SplashBaseBinding keeps only the root, as bottomBar. invalidateAll sets
 * mDirtyFlags to 0x2 and requests a rebind, and executeBindings simply clears the flags.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import pk.valletia.gov.rahbar.R;

public class SplashBinding extends SplashBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Values are slot indexes; the highest is 7, so mapBindings below is given a size of 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_container, 1);
        sViewsWithIds.put(R.id.tv_splash1, 2);
        sViewsWithIds.put(R.id.tv_splash2, 3);
        sViewsWithIds.put(R.id.rl_bottom, 4);
        sViewsWithIds.put(R.id.ll_bottom_text, 5);
        sViewsWithIds.put(R.id.tv_splash3, 6);
        sViewsWithIds.put(R.id.tv_splash4, 7);
    }

    public SplashBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional: slot 0 must land in the fourth view parameter, bottomBar, because that is
        // the only view the base class keeps.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[2]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[3]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[6]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[7]
            );
        // Clears the layout tag on the root, slot 0, that mapBindings used to find it, before
        // setRootTag stores this binding there.
        this.bottomBar.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value is replaced by 0x2 and one
        // pass is scheduled.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Only resetting the flags is needed, since no view takes a bound value;
        // hasPendingBindings returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public void setSplash(pk.valletia.gov.rahbar.presenter.SplashPresenter splash) {
    }
    // set to 0x2 by invalidateAll, cleared once bindings run
    private long mDirtyFlags = 0xffffffffffffffffL;
}
