/*
 * Connects the verification screen's two buttons to a VerificationPresenter. setOtpHandler stores
 * the presenter and raises bit 0x1, invalidateAll sets 0x2, and both request a rebind.
 * executeBindings later takes the flags under the lock. If either bit is set, it asks the
 * presenter for a verify listener and a change-number listener and installs them. The views come
 * from an 11-slot array that mapBindings fills, slots 0 to 2 by tag and 3 to 10 by id, and the
 * private constructor casts them into OtpBaseBinding's fields.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import pk.valletia.gov.rahbar.R;

/**
 * Binding for the verification code layout. Slots 0 to 2 are the root and two buttons; they are
 * found by layout tags, and each tag is cleared once its view is captured.
 */
public class OtpVerifyAltBinding extends OtpBaseBinding  {

    /**
     * Null, so mapBindings binds no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Id-found views use slots 3 to 10. Every slot must stay below the array size of 11 passed
        // to mapBindings.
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
     * Slot 0 is never passed to the base constructor, so this class holds it itself in order to
     * clear its tag.
     */
    private final ScrollView mboundView0;

    public OtpVerifyAltBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the bindings array size, one more than the highest slot index 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private OtpVerifyAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view found at that slot, or a ClassCastException is thrown.
        // Slot 0 is left out here and handled below.
        super(bindingComponent, root, 0
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[2]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (com.chaos.view.PinView) bindings[7]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[5]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[6]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[10]
            , (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[9]
            );
        // Removes the binding tags set on these views, so app code can use setTag freely.
        this.changeNumberButton.setTag(null);
        this.verifyButton.setTag(null);
        // Slot 0 is the root. If the layout's root is not a ScrollView, this cast throws.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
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
            // 0x2 forces a full rebind. executeBindings treats it like a handler change by testing
            // with the 0x3 mask.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
    @Override
    public void setOtpHandler(pk.valletia.gov.rahbar.presenter.VerificationPresenter otpHandler) {
        // The field is written before the dirty bit is set, so a binding pass that sees bit 0x1
        // also sees the new handler.
        this.viewModel = otpHandler;
    synchronized(this) {
        // ORed rather than assigned, so a pending 0x2 is kept alongside the new 0x1.
        mDirtyFlags |= 1L;
    }
    // Callbacks registered for property id 7 are told before the rebind is requested.
    notifyPropertyChanged(7);
    super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock. A setter that runs during the pass sets a
        // fresh bit and triggers another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so both listeners come from the same presenter even if
        // setOtpHandler runs during the pass.
        pk.valletia.gov.rahbar.presenter.VerificationPresenter otpHandler = viewModel;
        android.view.View.OnClickListener otpHandlerCreateVerifyClickListenerAndroidViewViewOnClickListenerOtpHandlerCreateChangeNumberClickListenerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener otpHandlerCreateChangeNumberClickListenerAndroidViewViewOnClickListener = null;

        // Example: after construction the flags are 0x2, and 0x2 & 0x3 is nonzero. The first pass
        // therefore installs listeners, or nulls if no handler has been set yet.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null handler both listeners stay null, which removes the buttons' click
            // listeners.
            if (otpHandler != null) {
                otpHandlerCreateVerifyClickListenerAndroidViewViewOnClickListenerOtpHandlerCreateChangeNumberClickListenerAndroidViewViewOnClickListener = otpHandler.createVerifyClickListener();
                otpHandlerCreateChangeNumberClickListenerAndroidViewViewOnClickListener = otpHandler.createChangeNumberClickListener();
            }
        }
        // The same mask guards the view writes. A pass that finds neither bit set leaves the
        // buttons' listeners as they were.
        if ((dirtyFlags & 0x3L) != 0) {

            // setOnClickListener replaces any earlier listener, so nothing has to be removed
            // first.
            this.changeNumberButton.setOnClickListener(otpHandlerCreateChangeNumberClickListenerAndroidViewViewOnClickListener);
            this.verifyButton.setOnClickListener(otpHandlerCreateVerifyClickListenerAndroidViewViewOnClickListenerOtpHandlerCreateChangeNumberClickListenerAndroidViewViewOnClickListener);
        }
    }
    // bit 0 (0x1): handler changed, bit 1 (0x2): full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;
}
