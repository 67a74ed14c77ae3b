/*
 * Binds a list layout, which also has a clear text, to a NavigationPresenter so that its back
 * button uses the presenter's close listener. The public constructor has mapBindings collect eight
 * views, by id for slots 2 to 7 and by binding tag for slots 0 and 1, then hands them to
 * ListBaseBinding. setModel and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and reapplies the listener when
 * either bit is set. The menu button argument is passed as null here, so menuButton stays null for
 * this layout.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.R;

public class HistoryScreenBinding extends ListBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array; slots 0 and 1 have no entry because
     * mapBindings finds them through their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_top_bar, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_menu, 4);
        sViewsWithIds.put(R.id.tv_clear, 5);
        sViewsWithIds.put(R.id.list_view, 6);
        sViewsWithIds.put(R.id.tv_no_data, 7);
    }
    private final LinearLayout mboundView0;

    public HistoryScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HistoryScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) null
            , (android.widget.ListView) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[5]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[7]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[3]
            );
        // Clears the tag mapBindings used to locate the back button in slot 1.
        this.backButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so mDirtyFlags becomes 0x2 and a first pass runs even
        // before any model is set, applying a null listener.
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
    notifyPropertyChanged(6);
    super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a setModel arriving during the pass sets
        // its bit again and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        pk.valletia.gov.rahbar.presenter.NavigationPresenter model = this.model;
        android.view.View.OnClickListener modelCreateCloseListenerAndroidViewViewOnClickListener = null;

        // 0x3 covers both bits: after setModel alone the flags are 0x1, and 0x1 & 0x3 = 1, so the
        // listener is rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model the listener stays null, and the setter below removes any earlier
            // click handler.
            if (model != null) {
                modelCreateCloseListenerAndroidViewViewOnClickListener = model.createCloseListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.backButton.setOnClickListener(modelCreateCloseListenerAndroidViewViewOnClickListener);
        }
    }
    // bit 0 (0x1): model changed, bit 1 (0x2): full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
}
