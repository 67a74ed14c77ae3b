/*
 * Binds the sign-up form: mapBindings fills 24 slots, slots 7 to 23 by id and the rest by their
 * binding tags, and the private constructor passes them to FormBaseBinding. setFormHandler stores
 * a SignUpViewModel, marks it dirty and schedules a pass. executeBindings then takes the click
 * listeners and text watchers from that model and attaches them, swapping out the watchers added
 * by the previous pass. Dirty bit 1 means a new form handler and bit 2 a full invalidation; either
 * one triggers the listener work.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextWatcher;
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

public class SignupFormBinding extends FormBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final ScrollView scrollRoot;
    // the watchers the last pass added, removed before the next ones are added
    private TextWatcher oldAgeWatcher;
    private TextWatcher oldNameWatcher;
    private TextWatcher oldPhoneWatcher;
    private TextWatcher oldPasswordWatcher;

    static {
        viewsWithIds.put(R.id.rl_root, 7);
        viewsWithIds.put(R.id.ll_app_label, 8);
        viewsWithIds.put(R.id.tv_app_label, 9);
        viewsWithIds.put(R.id.rl_name, 10);
        viewsWithIds.put(R.id.iv_name, 11);
        viewsWithIds.put(R.id.rl_number, 12);
        viewsWithIds.put(R.id.iv_number, 13);
        viewsWithIds.put(R.id.ll_password, 14);
        viewsWithIds.put(R.id.iv_password, 15);
        viewsWithIds.put(R.id.ll_city, 16);
        viewsWithIds.put(R.id.iv_city, 17);
        viewsWithIds.put(R.id.sp_city, 18);
        viewsWithIds.put(R.id.ll_gender, 19);
        viewsWithIds.put(R.id.iv_gender, 20);
        viewsWithIds.put(R.id.sp_gender, 21);
        viewsWithIds.put(R.id.ll_gender_age, 22);
        viewsWithIds.put(R.id.iv_age, 23);
    }

    public SignupFormBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 24, includes, viewsWithIds));
    }

    private SignupFormBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (CustomTextView) bindings[5], (CustomEditText) bindings[4], (CustomEditText) bindings[1], (CustomEditText) bindings[2], (CustomEditText) bindings[3], (ImageView) bindings[23], (ImageView) bindings[17], (ImageView) bindings[20], (ImageView) bindings[11], (ImageView) bindings[13], (ImageView) bindings[15], (LinearLayout) bindings[8], (LinearLayout) bindings[16], (LinearLayout) bindings[19], (LinearLayout) bindings[22], (LinearLayout) bindings[14], (LinearLayout) bindings[10], (LinearLayout) bindings[12], (LinearLayout) bindings[7], (Spinner) bindings[18], (Spinner) bindings[21], (CustomTextView) bindings[9], (CustomTextView) bindings[6]);
        // All bits are set, then replaced by 2 in invalidateAll, so the first pass runs the
        // listener branch even before a form handler is set.
        this.dirtyFlags = -1L;
        // These six views and the root sit in slots 0 to 6, which the id map does not cover, so
        // mapBindings found them by tag; the tags are cleared once the views are found.
        this.nextButton.setTag(null);
        this.ageInput.setTag(null);
        this.nameInput.setTag(null);
        this.phoneInput.setTag(null);
        this.passwordInput.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.loginLink.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // pk.valletia.gov.rahbar.binding.FormBaseBinding
    public void setFormHandler(SignUpViewModel signUpViewModel) {
        this.form = signUpViewModel;
        synchronized (this) {
            // Bit 1 is ORed in rather than assigned, so a pending full invalidation (bit 2) is
            // kept.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls before the next frame share one pass.
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirty;
        TextWatcher ageWatcher;
        TextWatcher nameWatcher;
        TextWatcher phoneWatcher;
        TextWatcher passwordWatcher;
        View.OnClickListener backClickListener;
        synchronized (this) {
            // The flags are snapshotted and cleared under the lock, so a setFormHandler call made
            // after this point sets its bit anew and gets its own pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SignUpViewModel signUpViewModel = this.form;
        // Worked example: after construction dirty is 2, so changed is 2; after only
        // setFormHandler it is 1. Both are non-zero, and every listener is rebound.
        long changed = 3 & dirty;
        View.OnClickListener submitListener = null;
        // With no model every listener stays null, so the branch below detaches the previous
        // watchers and click listeners instead of keeping stale ones.
        if (changed == 0 || signUpViewModel == null) {
            phoneWatcher = null;
            nameWatcher = null;
            passwordWatcher = null;
            backClickListener = null;
            ageWatcher = null;
        } else {
            phoneWatcher = signUpViewModel.createPhoneWatcher();
            nameWatcher = signUpViewModel.createNameWatcher();
            backClickListener = signUpViewModel.getBackClickListener();
            submitListener = signUpViewModel.getSubmitListener();
            ageWatcher = signUpViewModel.createAgeWatcher();
            passwordWatcher = signUpViewModel.createPasswordWatcher();
        }
        if (changed != 0) {
            this.nextButton.setOnClickListener(submitListener);
            // A null new watcher still takes off the old one and stores null, so the next pass has
            // nothing to remove.
            this.ageInput.removeTextChangedListener(oldAgeWatcher);
            if (ageWatcher != null) this.ageInput.addTextChangedListener(ageWatcher);
            oldAgeWatcher = ageWatcher;
            this.nameInput.removeTextChangedListener(oldNameWatcher);
            if (nameWatcher != null) this.nameInput.addTextChangedListener(nameWatcher);
            oldNameWatcher = nameWatcher;
            this.phoneInput.removeTextChangedListener(oldPhoneWatcher);
            if (phoneWatcher != null) this.phoneInput.addTextChangedListener(phoneWatcher);
            oldPhoneWatcher = phoneWatcher;
            this.passwordInput.removeTextChangedListener(oldPasswordWatcher);
            if (passwordWatcher != null) this.passwordInput.addTextChangedListener(passwordWatcher);
            oldPasswordWatcher = passwordWatcher;
            this.loginLink.setOnClickListener(backClickListener);
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }
}
