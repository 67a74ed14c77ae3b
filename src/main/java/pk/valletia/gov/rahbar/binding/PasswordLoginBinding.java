/*
 * Binds a password login layout to a PasswordViewModel. The constructor maps the inflated views
 * into a 13-slot array and hands most of them to InputBaseBinding. setSearch and invalidateAll set
 * bits in dirtyFlags under the object's lock and request a rebind. executeBindings then takes
 * those bits and copies the model's listeners and text watcher onto the views.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.PasswordViewModel;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class PasswordLoginBinding extends InputBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps untagged layout ids to their slots in the array that mapBindings fills; slots 0 to 4
     * hold the views that the constructor reads directly and clears the tags of.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    // View references
    private final ScrollView scrollView;
    private final LinearLayout contentLayout;

    /**
     * Bit 0 marks a new model and bit 1 a full invalidation. Starting at -1 sets every bit, though
     * the constructor's invalidateAll call narrows it to 2.
     */
    private long dirtyFlags = -1;
    // the watcher the last pass added, removed before the next one is added
    private android.text.TextWatcher oldTextWatcher;

    static {
        viewsWithIds.put(R.id.f_root, 5);
        viewsWithIds.put(R.id.ll_app_label, 6);
        viewsWithIds.put(R.id.tv_login_label, 7);
        viewsWithIds.put(R.id.tv_login_info, 8);
        viewsWithIds.put(R.id.rl_password, 9);
        viewsWithIds.put(R.id.iv_password, 10);
        viewsWithIds.put(R.id.iv_eye, 11);
        viewsWithIds.put(R.id.tv_enter_phone, 12);
    }

    public PasswordLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private PasswordLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomTextView) bindings[4], (CustomTextView) bindings[3], (CustomEditText) bindings[2], (FrameLayout) bindings[5], (ImageView) bindings[11], (ImageView) bindings[10], (LinearLayout) bindings[6], (RelativeLayout) bindings[9], (CustomTextView) bindings[12], (CustomTextView) bindings[8], (CustomTextView) bindings[7]);
        this.forgotPasswordText.setTag(null);
        this.loginButton.setTag(null);
        this.passwordInput.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops a pending model bit, but 2 still falls inside the
            // 0x3 mask, so the next pass reapplies everything.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void setSearch(PasswordViewModel searchModel) {
        this.search = searchModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and clearing the flags inside one lock means a setSearch that arrives while
            // bindings run sets a bit for the next pass instead of being lost.
            this.dirtyFlags = 0;
        }

        View.OnClickListener resendCodeCommand = null;
        android.text.TextWatcher textWatcher1 = null;
        View.OnClickListener submitFormCommand = null;
        PasswordViewModel searchModel = this.search;

        if (((dirtyFlags & 0x3L) != 0)) {
            // With a null model all three stay null, so the pass clears both click listeners and
            // removes the old watcher without adding another.
            if (searchModel != null) {
                resendCodeCommand = searchModel.getResendListener();
                submitFormCommand = searchModel.getSubmitListener();
                textWatcher1 = searchModel.createTextWatcher();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.forgotPasswordText.setOnClickListener(resendCodeCommand);
            this.loginButton.setOnClickListener(submitFormCommand);
            // createTextWatcher runs on every pass, so removing the previous watcher first keeps
            // the input at one watcher instead of stacking one per rebind.
            this.passwordInput.removeTextChangedListener(oldTextWatcher);
            if (textWatcher1 != null) this.passwordInput.addTextChangedListener(textWatcher1);
            oldTextWatcher = textWatcher1;
        }
    }

}
