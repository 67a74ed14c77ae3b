/*
 * Binds a chat layout whose root is a RelativeLayout to the MessageListBinding fields. mapBindings
 * fills five slots, with the root in slot 0 and four ids in slots 1 to 4, and the private
 * constructor casts them by position. The dirty flag follows the same cycle as the other bindings
 * here: markDirty sets it to 2 and requests a rebind, executeBindings resets it to 0, and
 * hasPendingBindings tests it for nonzero.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.MicPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class ChatListBinding extends MessageListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_container, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.lv_messages, 3);
        sViewsWithIds.put(R.id.ll_loader, 4);
    }

    private long mDirtyFlags = -1L;

    public ChatListBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ChatListBinding(final android.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // this.root below is the RelativeLayout field that MessageListBinding assigns from
        // bindings[0], so it can only be used after this call returns.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (LinearLayout) bindings[1], (LinearLayout) bindings[4], (ListView) bindings[3], (CustomTextView) bindings[2]);
        this.root.setTag(null);
        this.setRootTag(root);
        this.markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void markDirty() {
        // flag 2 marks every binding as stale
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Asks the data binding framework to schedule executeBindings, which then clears the flag
        // back to 0.
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void setChatPresenter(final MicPresenter chatPresenter) {
    }
}
