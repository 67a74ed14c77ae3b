/*
 * Binds a list screen to a NavigationPresenter so the back button uses its close listener and the
 * menu button its home listener. mapBindings fills seven slots: 0 is the root, 1 and 2 are the
 * menu and back buttons found by binding tags, and 3 to 6 come from the id table. setModel and
 * invalidateAll mark dirty bits and request a rebind. executeBindings then takes and clears the
 * bits and reapplies both listeners when either bit is set.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.R;

public class ListScreenBinding extends ListBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_top_bar, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.list_view, 5);
        sViewsWithIds.put(R.id.tv_no_data, 6);
    }
    private final LinearLayout mboundView0;

    public ListScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // logoIcon and clearText get null, since no slot is mapped for them.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) null
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ListView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) null
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[6]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[4]
            );
        // Slots 1 and 2 carry binding tags; clearing them here, and slot 0 below, leaves only the
        // root tag set by setRootTag.
        this.backButton.setTag(null);
        this.menuButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
    public void setModel(pk.valletia.gov.rahbar.presenter.NavigationPresenter model) {
        this.model = model;
    synchronized(this) {
        mDirtyFlags |= 1L;
    }
    // Notifies property-change listeners, then requests a rebind so that the new presenter's
    // listeners are applied on the next pass.
    notifyPropertyChanged(6);
    super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        pk.valletia.gov.rahbar.presenter.NavigationPresenter model = this.model;
        android.view.View.OnClickListener modelCreateHomeListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelCreateCloseListenerAndroidViewViewOnClickListener = null;

        // A pass after invalidateAll has flags 0x2, and 0x2 & 0x3 = 2, so both listeners are
        // rebuilt even if the model is unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model both listeners stay null, so the buttons lose any earlier click
            // handler.
            if (model != null) {
                modelCreateCloseListenerAndroidViewViewOnClickListener = model.createCloseListener();
                modelCreateHomeListenerAndroidViewViewOnClickListener = model.createHomeListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.backButton.setOnClickListener(modelCreateCloseListenerAndroidViewViewOnClickListener);
            this.menuButton.setOnClickListener(modelCreateHomeListenerAndroidViewViewOnClickListener);
        }
    }
    // bit 0 (0x1): model changed, bit 1 (0x2): full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
}
