/*
 * Binds a sign-up form to a SignUpPresenter. It reads a submit listener and phone, password and
 * confirm-password watchers from the presenter and attaches them to the button and the three
 * inputs. The constructor maps fourteen view slots into the base class and calls invalidateAll, so
 * a first pass runs before any presenter is set. setData (bit 0x1) and invalidateAll (bit 0x2)
 * mark the binding dirty, and executeBindings takes and clears both in one pass. The watchers it
 * adds are kept in fields so the next pass can remove them.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.SignUpPresenter;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class PasswordFormAltBinding extends AbstractPasswordFormBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 13 come by id; slots 0 to 4, the root, inputs and button, do not appear here.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_root, 5);
        sViewsWithIds.put(R.id.ll_app_label, 6);
        sViewsWithIds.put(R.id.tv_app_label, 7);
        sViewsWithIds.put(R.id.rl_number, 8);
        sViewsWithIds.put(R.id.iv_number, 9);
        sViewsWithIds.put(R.id.ll_password, 10);
        sViewsWithIds.put(R.id.iv_password, 11);
        sViewsWithIds.put(R.id.ll_confirm_password, 12);
        sViewsWithIds.put(R.id.iv_confirm_password, 13);
    }

    private final ScrollView mboundView0;
    /**
     * Every bit set at first, so a pass counts as pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    // the watchers the last pass added, removed before the next ones are added
    private android.text.TextWatcher mOldDataConfirmPasswordWatcherCmA;
    private android.text.TextWatcher mOldDataPhoneWatcherCmA;
    private android.text.TextWatcher mOldDataPasswordWatcherCmA;

    public PasswordFormAltBinding(DataBindingComponent bindingComponent, View root) {
        // Size 14 must exceed the highest slot used, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PasswordFormAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CustomTextView) bindings[4]
                , (CustomEditText) bindings[3]
                , (CustomEditText) bindings[1]
                , (CustomEditText) bindings[2]
                , (ImageView) bindings[13]
                , (ImageView) bindings[9]
                , (ImageView) bindings[11]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[5]
                , (CustomTextView) bindings[7]
        );
        // The button's tag is cleared here; the password-reset bindings set theirs to "false"
        // instead.
        this.signUpButton.setTag(null);
        this.confirmPasswordInput.setTag(null);
        this.phoneInput.setTag(null);
        this.passwordInput.setTag(null);
        // The root ScrollView in slot 0 is kept only in this class, since the base constructor
        // receives nothing from slot 0.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setData(SignUpPresenter variable) {
        this.mData = variable;
        synchronized(this) {
            // ORing keeps a pending 0x2: after construction the flags are 0x2 and become 0x3 here.
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified with property id 5, which differs from the 9 used by the
        // password-reset bindings; a rebind is then requested.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear happen under one lock, so a setData after this point keeps its bit for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        android.text.TextWatcher dataConfirmPasswordWatcherCmA = null;
        android.text.TextWatcher dataPhoneWatcherCmA = null;
        android.text.TextWatcher dataPasswordWatcherCmA = null;
        android.view.View.OnClickListener dataSubmitListenerCmAAndroidViewViewOnClickListener = null;
        pk.valletia.gov.rahbar.presenter.SignUpPresenter data = mData;

        // The pass runs if either bit is set; 0x1 & 0x3 = 0x1 and 0x2 & 0x3 = 0x2 are both
        // nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no presenter, all four values stay null. The label's click listener and the
                // old watchers are removed, and no watcher is added.
                if (data != null) {
                    // read data.getPasswordWatcher()
                    dataPasswordWatcherCmA = data.getPasswordWatcher();
                    // read data.getConfirmPasswordWatcher()
                    dataConfirmPasswordWatcherCmA = data.getConfirmPasswordWatcher();
                    // read data.SubmitListener
                    dataSubmitListenerCmAAndroidViewViewOnClickListener = data.getSubmitListener();
                    // read data.getPhoneWatcher()
                    dataPhoneWatcherCmA = data.getPhoneWatcher();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.signUpButton.setOnClickListener(dataSubmitListenerCmAAndroidViewViewOnClickListener);
            // Each input first loses the watcher this binding added last time, so its watchers do
            // not accumulate across rebinds; on the first pass the stored value is null.
            this.confirmPasswordInput.removeTextChangedListener(mOldDataConfirmPasswordWatcherCmA);
            if (dataConfirmPasswordWatcherCmA != null) this.confirmPasswordInput.addTextChangedListener(dataConfirmPasswordWatcherCmA);
            // Saved even when null, so the next pass removes exactly what this pass added.
            mOldDataConfirmPasswordWatcherCmA = dataConfirmPasswordWatcherCmA;
            this.phoneInput.removeTextChangedListener(mOldDataPhoneWatcherCmA);
            if (dataPhoneWatcherCmA != null) this.phoneInput.addTextChangedListener(dataPhoneWatcherCmA);
            mOldDataPhoneWatcherCmA = dataPhoneWatcherCmA;
            this.passwordInput.removeTextChangedListener(mOldDataPasswordWatcherCmA);
            if (dataPasswordWatcherCmA != null) this.passwordInput.addTextChangedListener(dataPasswordWatcherCmA);
            mOldDataPasswordWatcherCmA = dataPasswordWatcherCmA;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the starting all-ones value, means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops a pending 0x1, but the 0x3 mask still rebinds everything
                // from the current mData.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
