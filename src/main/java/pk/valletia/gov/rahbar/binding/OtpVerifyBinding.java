/*
 * Binds the verification layout and wires its two buttons to click listeners from a
 * VerificationPresenter. mapBindings fills 11 slots, and the constructor hands them to
 * OtpBaseBinding. setOtpHandler() stores the presenter, sets dirty bit 1 and requests a rebind.
 * executeBindings() then reads and clears the flags under the lock, and on bit 1 or bit 2 it asks
 * the presenter for fresh listeners. Both buttons are always set together in the same pass.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.chaos.view.PinView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.VerificationPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class OtpVerifyBinding extends OtpBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Covers slots 3 to 10. Slots 0 to 2 are the root ScrollView and the two buttons, which
     * mapBindings places by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.f_root, 3);
        sViewsWithIds.put(R.id.ll_app_label, 4);
        sViewsWithIds.put(R.id.tv_login_label, 5);
        sViewsWithIds.put(R.id.tv_mobile_no, 6);
        sViewsWithIds.put(R.id.pin_view, 7);
        sViewsWithIds.put(R.id.ll_resend, 8);
        sViewsWithIds.put(R.id.tv_timer, 9);
        sViewsWithIds.put(R.id.tv_resend_code, 10);
    }

    /**
     * The root view from slot 0. It is kept only so its tag can be cleared in the constructor.
     */
    private final ScrollView rootScroll;
    private long mDirtyFlags = -1L;

    public OtpVerifyBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private OtpVerifyBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes changeNumberButton and slot 1 becomes verifyButton, so the slot order
        // differs from the parameter order.
        super(bindingComponent, root, 0,
                (CustomTextView) bindings[2],
                (CustomTextView) bindings[1],
                (FrameLayout) bindings[3],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[8],
                (PinView) bindings[7],
                (CustomTextView) bindings[5],
                (CustomTextView) bindings[6],
                (CustomTextView) bindings[10],
                (CustomTextView) bindings[9]);
        // Clears the tag mapBindings read to place this view in slot 2, and the next line does the
        // same for slot 1.
        this.changeNumberButton.setTag(null);
        this.verifyButton.setTag(null);
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        setRootTag(root);
        // Sets the flags to 2, so the first pass applies listeners even if no presenter has been
        // set yet.
        invalidateAll();
    }

    @Override
    public void setOtpHandler(VerificationPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // ORs bit 1 in, so any full-rebind bit already pending is kept. Starting from 2 after
            // construction, the word becomes 3.
            this.mDirtyFlags |= 1L;
        }
        // Tells property observers that a variable changed. The id is passed as it stands.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        VerificationPresenter viewModel = this.viewModel;
        View.OnClickListener clickListener = null;
        View.OnClickListener clickListener1 = null;
        // Mask 3 covers bit 1 (presenter set) and bit 2 (full rebind). For example, flags 3 with a
        // presenter present produce both listeners. Flags 0 skip the whole pass.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            clickListener = viewModel.createVerifyClickListener();
            clickListener1 = viewModel.createChangeNumberClickListener();
        }
        // Runs even when viewModel is null. In that case both listeners are null, and this clears
        // any listeners set by an earlier pass.
        if ((dirtyFlags & 3) != 0) {
            // clickListener1 comes from createChangeNumberClickListener() and clickListener from
            // createVerifyClickListener(). The names cross over, so check which variable goes on
            // which button.
            this.changeNumberButton.setOnClickListener(clickListener1);
            this.verifyButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns, so a pending bit 1 is replaced. Mask 3 in executeBindings() still rebinds the presenter.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
