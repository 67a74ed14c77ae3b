/*
 * Connects an audio settings layout to a SettingsPresenter, and the only value it binds is the
 * close icon's click listener. The public constructor has mapBindings collect seven view slots,
 * and the private constructor casts them into the base class fields. setData and markDirty set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the object lock and applies the listener.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.SettingsPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Binds only the close icon's click listener from the SettingsPresenter. The remaining views are
 * looked up once and handed to the base class.
 */
public class AudioSettingsAltBinding extends AudioSettingsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 6 are found by view id. Slots 0 and 1 are not listed, and they are the views
     * whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_top_bar, 2);
        sViewsWithIds.put(R.id.tv_audio_label, 3);
        sViewsWithIds.put(R.id.rg_audio, 4);
        sViewsWithIds.put(R.id.rb_long, 5);
        sViewsWithIds.put(R.id.rb_short, 6);
    }

    // 0x1: view model changed, 0x2: all bindings invalidated
    private long mDirtyFlags = -1L;

    public AudioSettingsAltBinding(DataBindingComponent bindingComponent, View root) {
        // The size of 7 covers slots 0 to 6, which is the highest index the private constructor
        // reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AudioSettingsAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (RadioButton) bindings[5]
                , (RadioButton) bindings[6]
                , (RadioGroup) bindings[4]
                , (LinearLayout) bindings[0]
                , (RelativeLayout) bindings[2]
                , (CustomTextView) bindings[3]
        );
        this.closeIcon.setTag(null);
        this.layout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first pass applies the listener even if setData is never called.
        markDirty();
    }

    @Override
    public void setData(SettingsPresenter data) {
        this.mData = data;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags in one locked step means a setData that arrives
            // during this pass sets new bits and gets another pass.
            mDirtyFlags = 0L;
        }

        View.OnClickListener dataCloseListener = null;
        SettingsPresenter data = this.mData;

        // Mask 3 covers both bits. Flags of 2 after markDirty give 2 & 3 = 2, and flags of 1 after
        // setData give 1, so either path rebinds.
        if ((dirtyFlags & 3L) != 0) {

            // With no presenter the listener is null, which leaves the close icon with no click
            // handler.
            dataCloseListener = (data != null) ? data.getCloseListener() : null;
        }
        if ((dirtyFlags & 3L) != 0) {

            this.closeIcon.setOnClickListener(dataCloseListener);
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
            // Assigns 2 instead of ORing it in, so earlier bits are replaced, but mask 3 still
            // counts the result as dirty.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
