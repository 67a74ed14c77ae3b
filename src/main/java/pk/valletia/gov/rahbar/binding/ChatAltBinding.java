/*
 * Inflates the views of a chat screen into a ChatBaseBinding. mapBindings fills thirteen slots,
 * and the private constructor casts each one into the base constructor's parameters. No view
 * values are set: executeBindings only clears mDirtyFlags under the lock, and hasPendingBindings
 * reports whether any bit is still set.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.skyfishjy.library.RippleBackground;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.InsafImdadPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class ChatAltBinding extends ChatBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 12. Slot 0 is the root view, which is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_top_bar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_menu, 3);
        sViewsWithIds.put(R.id.tv_clear, 4);
        sViewsWithIds.put(R.id.ll_container, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.lv_messages, 7);
        sViewsWithIds.put(R.id.btnSpeakContainer, 8);
        sViewsWithIds.put(R.id.rippleBackground, 9);
        sViewsWithIds.put(R.id.btnSpeak, 10);
        sViewsWithIds.put(R.id.textView, 11);
        sViewsWithIds.put(R.id.ll_loader, 12);
    }

    /**
     * Starts at -1, with every bit set, so the binding counts as pending from creation.
     */
    private long mDirtyFlags = -1L;

    public ChatAltBinding(DataBindingComponent bindingComponent, View root) {
        // The size of 13 matches slot 0 plus the twelve id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ChatAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[10]
                , (LinearLayout) bindings[8]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[12]
                , (ListView) bindings[7]
                , (RippleBackground) bindings[9]
                , (RelativeLayout) bindings[1]
                , (CustomTextView) bindings[11]
                , (CustomTextView) bindings[4]
                , (CustomTextView) bindings[6]
        );
        // Slot 0, the root, is stored in rootLayout. Its tag is cleared now that mapBindings has
        // found it.
        this.rootLayout.setTag(null);
        // Registers this binding on the root view, so it can be found again from that view.
        setRootTag(root);
        // Sets the flags to 2 and requests the first pass.
        markDirty();
    }

    @Override
    public void setChatHandler(InsafImdadPresenter chat) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags here is what makes hasPendingBindings return false after a pass.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending. For example, flags of 2 after markDirty give true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
