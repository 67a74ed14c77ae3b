/*
 * Binds a sign-up form's views to a SignUpViewModel. It sets click listeners on the next button
 * and the login link, and text watchers on the age, name, phone and password fields.
 * setFormHandler stores the model, sets bit 0x1 and requests a rebind. executeBindings then takes
 * the flags under the lock, reads the listeners and watchers from the model, and applies them.
 * Before adding a new watcher, it removes the one it added the previous time, which is held in the
 * mOld fields.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.SignUpViewModel;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class RegistrationFormBinding extends FormBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 23 are found by these ids. Slots 0 to 6 are found by tag, and the constructor
     * clears those tags afterwards.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_root, 7);
        sViewsWithIds.put(R.id.ll_app_label, 8);
        sViewsWithIds.put(R.id.tv_app_label, 9);
        sViewsWithIds.put(R.id.rl_name, 10);
        sViewsWithIds.put(R.id.iv_name, 11);
        sViewsWithIds.put(R.id.rl_number, 12);
        sViewsWithIds.put(R.id.iv_number, 13);
        sViewsWithIds.put(R.id.ll_password, 14);
        sViewsWithIds.put(R.id.iv_password, 15);
        sViewsWithIds.put(R.id.ll_city, 16);
        sViewsWithIds.put(R.id.iv_city, 17);
        sViewsWithIds.put(R.id.sp_city, 18);
        sViewsWithIds.put(R.id.ll_gender, 19);
        sViewsWithIds.put(R.id.iv_gender, 20);
        sViewsWithIds.put(R.id.sp_gender, 21);
        sViewsWithIds.put(R.id.ll_gender_age, 22);
        sViewsWithIds.put(R.id.iv_age, 23);

    }

    /**
     * Slot 0, the root scroll view. FormBaseBinding has no field for it.
     */
    private final ScrollView rootScroll;
    // 0x1: form handler changed, 0x2: all bindings invalidated
    private long mDirtyFlags = -1L;
    // the watchers the last pass added, removed before the next ones are added
    private android.text.TextWatcher mOldDataCreateAgeWatcher;
    private android.text.TextWatcher mOldDataCreateNameWatcher;
    private android.text.TextWatcher mOldDataCreateNumberWatcher;
    private android.text.TextWatcher mOldDataCreatePasswordWatcher;

    public RegistrationFormBinding(DataBindingComponent bindingComponent, View root) {
        // Twenty-four slots, from slot 0 to iv_age at slot 23.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private RegistrationFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers do not follow argument order. For example, nextButton is slot 5, ageInput
        // 4, nameInput 1, phoneInput 2, passwordInput 3 and loginLink 6. Keep this list in step
        // with the layout's slots.
        super(bindingComponent, root, 0
                , (CustomTextView) bindings[5]
                , (CustomEditText) bindings[4]
                , (CustomEditText) bindings[1]
                , (CustomEditText) bindings[2]
                , (CustomEditText) bindings[3]
                , (ImageView) bindings[23]

                , (ImageView) bindings[17]
                , (ImageView) bindings[20]
                , (ImageView) bindings[11]
                , (ImageView) bindings[13]
                , (ImageView) bindings[15]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[7]
                , (Spinner) bindings[18]
                , (Spinner) bindings[21]
                , (CustomTextView) bindings[9]
                , (CustomTextView) bindings[6]
        );
        this.nextButton.setTag(null);
        this.ageInput.setTag(null);
        this.nameInput.setTag(null);
        this.phoneInput.setTag(null);
        this.passwordInput.setTag(null);
        this.rootScroll = (ScrollView) bindings[0];
        // Clearing the tags of slots 0 to 6 removes the markers that mapBindings used to locate
        // them.
        this.rootScroll.setTag(null);
        this.loginLink.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first pass binds even before a form handler is set. With no form,
        // every listener and watcher is null.
        markDirty();
    }

    @Override
    public void setFormHandler(SignUpViewModel form) {
        this.form = form;
        synchronized (this) {
            // The lock keeps this OR from racing the read-and-clear in executeBindings.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing together means a setFormHandler that runs during this pass sets
            // new bits for the next pass.
            mDirtyFlags = 0L;
        }

        SignUpViewModel form = this.form;
        View.OnClickListener dataSubmitListener = null;
        View.OnClickListener dataBackClickListener = null;
        android.text.TextWatcher dataCreateNumberWatcher = null;
        android.text.TextWatcher dataCreateAgeWatcher = null;
        android.text.TextWatcher dataCreateNameWatcher = null;
        android.text.TextWatcher dataCreatePasswordWatcher = null;


        // Both bits select this branch. For example, markDirty gives 2 & 3 = 2, and setFormHandler
        // gives 1 & 3 = 1.
        if ((dirtyFlags & 3L) != 0) {

            // With a null form every value stays null. The two click listeners are then cleared,
            // and no watchers are added.
            dataSubmitListener = (form != null) ? form.getSubmitListener() : null;
            dataBackClickListener = (form != null) ? form.getBackClickListener() : null;
            // A create method is called each time this branch runs, and the watcher it returns is
            // what gets attached.
            dataCreateNumberWatcher = (form != null) ? form.createPhoneWatcher() : null;
            dataCreateAgeWatcher = (form != null) ? form.createAgeWatcher() : null;
            dataCreateNameWatcher = (form != null) ? form.createNameWatcher() : null;
            dataCreatePasswordWatcher = (form != null) ? form.createPasswordWatcher() : null;

        }
        if ((dirtyFlags & 3L) != 0) {

            this.nextButton.setOnClickListener(dataSubmitListener);
            // Removing the previous watcher first keeps watchers from piling up. For example,
            // after two passes with watchers A and then B, only B is attached to ageInput.
            this.ageInput.removeTextChangedListener(mOldDataCreateAgeWatcher);
            if (dataCreateAgeWatcher != null) this.ageInput.addTextChangedListener(dataCreateAgeWatcher);
            // Saved so that the next pass can remove exactly this watcher.
            mOldDataCreateAgeWatcher = dataCreateAgeWatcher;
            this.nameInput.removeTextChangedListener(mOldDataCreateNameWatcher);
            if (dataCreateNameWatcher != null) this.nameInput.addTextChangedListener(dataCreateNameWatcher);
            mOldDataCreateNameWatcher = dataCreateNameWatcher;
            this.phoneInput.removeTextChangedListener(mOldDataCreateNumberWatcher);
            if (dataCreateNumberWatcher != null) this.phoneInput.addTextChangedListener(dataCreateNumberWatcher);
            mOldDataCreateNumberWatcher = dataCreateNumberWatcher;
            this.passwordInput.removeTextChangedListener(mOldDataCreatePasswordWatcher);
            if (dataCreatePasswordWatcher != null) this.passwordInput.addTextChangedListener(dataCreatePasswordWatcher);
            mOldDataCreatePasswordWatcher = dataCreatePasswordWatcher;
            // The login link uses the model's back-click listener.
            this.loginLink.setOnClickListener(dataBackClickListener);
        }
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Any set bit, whether 0x1 or 0x2, counts as pending.
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            // The value 2 replaces any pending bits, and mask 3 still catches it.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
