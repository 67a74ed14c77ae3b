/*
 * Binds a password-reset layout to a PasswordResetPresenter. The presenter's submit listener goes
 * on the button, and its cell-number, password and confirm-password watchers go on the three
 * inputs. Construction maps fourteen view slots, passes them to the base class and schedules a
 * first pass with invalidateAll. Afterwards setData (bit 0x1) and invalidateAll (bit 0x2) mark the
 * binding dirty, and executeBindings applies both in a single pass. The dirty flags and the
 * last-added watchers are the state shared by these methods.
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
import pk.valletia.gov.rahbar.presenter.PasswordResetPresenter;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class AccountFormBinding extends AbstractAccountFormBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Layout ids fill slots 5 to 13; slots 0 to 4 hold the root, the three inputs and the button
     * and are not listed here.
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
     * All ones at first, so a pass counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    // the watchers the last pass added, removed before the next ones are added
    private android.text.TextWatcher mOldDataCreateConfirmPasswordWatcherJavaLangObject;
    private android.text.TextWatcher mOldDataCreateCellNumberWatcherJavaLangObject;
    private android.text.TextWatcher mOldDataCreatePasswordWatcherJavaLangObject;

    public AccountFormBinding(DataBindingComponent bindingComponent, View root) {
        // An array of 14 holds slots 0 to 13; lowering it would leave iv_confirm_password out.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AccountFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The button's tag is set to the string "false" rather than cleared, so getTag() on
        // nextButton returns "false" until something changes it.
        this.nextButton.setTag("false");
        this.confirmPasswordInput.setTag(null);
        this.phoneInput.setTag(null);
        this.passwordInput.setTag(null);
        // The root ScrollView from slot 0 is kept only in this class, since none of the base
        // constructor's arguments come from slot 0.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // With mData still null, the pass this schedules clears the button's listener and attaches
        // no watchers.
        invalidateAll();
    }

    @Override
    public void setData(PasswordResetPresenter variable) {
        this.mData = variable;
        synchronized(this) {
            // The bit is ORed in so that a pending 0x2 survives; 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under one lock means a concurrent setData either lands in
        // this snapshot or stays set for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        pk.valletia.gov.rahbar.presenter.PasswordResetPresenter data = mData;
        android.text.TextWatcher dataCreateCellNumberWatcherJavaLangObject = null;
        android.view.View.OnClickListener dataCreateSubmitListenerJavaLangObjectAndroidViewViewOnClickListener = null;
        android.text.TextWatcher dataCreatePasswordWatcherJavaLangObject = null;
        android.text.TextWatcher dataCreateConfirmPasswordWatcherJavaLangObject = null;

        // Either bit triggers the pass: a setData gives 0x1 & 0x3 = 0x1, and invalidateAll gives
        // 0x2 & 0x3 = 0x2.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null presenter all four locals stay null, so the button's listener is
                // cleared and the old watchers are removed without replacements.
                if (data != null) {
                    // read data.createCellNumberWatcher()
                    dataCreateCellNumberWatcherJavaLangObject = data.createCellNumberWatcher();
                    // read data.createPasswordWatcher()
                    dataCreatePasswordWatcherJavaLangObject = data.createPasswordWatcher();
                    // read data.createConfirmPasswordWatcher()
                    dataCreateConfirmPasswordWatcherJavaLangObject = data.createConfirmPasswordWatcher();
                    // read data.createSubmitListener()
                    dataCreateSubmitListenerJavaLangObjectAndroidViewViewOnClickListener = data.createSubmitListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.nextButton.setOnClickListener(dataCreateSubmitListenerJavaLangObjectAndroidViewViewOnClickListener);
            // Each field drops the watcher stored by the last pass before taking the new one;
            // skipping the removal would stack another watcher on every rebind.
            this.confirmPasswordInput.removeTextChangedListener(mOldDataCreateConfirmPasswordWatcherJavaLangObject);
            if (dataCreateConfirmPasswordWatcherJavaLangObject != null) this.confirmPasswordInput.addTextChangedListener(dataCreateConfirmPasswordWatcherJavaLangObject);
            // Keeping the reference, even when it is null, lets the next pass remove exactly this
            // watcher.
            mOldDataCreateConfirmPasswordWatcherJavaLangObject = dataCreateConfirmPasswordWatcherJavaLangObject;
            this.phoneInput.removeTextChangedListener(mOldDataCreateCellNumberWatcherJavaLangObject);
            if (dataCreateCellNumberWatcherJavaLangObject != null) this.phoneInput.addTextChangedListener(dataCreateCellNumberWatcherJavaLangObject);
            mOldDataCreateCellNumberWatcherJavaLangObject = dataCreateCellNumberWatcherJavaLangObject;
            this.passwordInput.removeTextChangedListener(mOldDataCreatePasswordWatcherJavaLangObject);
            if (dataCreatePasswordWatcherJavaLangObject != null) this.passwordInput.addTextChangedListener(dataCreatePasswordWatcherJavaLangObject);
            mOldDataCreatePasswordWatcherJavaLangObject = dataCreatePasswordWatcherJavaLangObject;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero in any bit, including the starting -1, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing, so a pending 0x1 disappears, but the 0x3 mask still
                // rebinds from whatever mData holds.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
