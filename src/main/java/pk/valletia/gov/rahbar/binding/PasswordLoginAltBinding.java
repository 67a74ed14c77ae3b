/*
 * Connects the password login screen to a PasswordViewModel. It installs click listeners on
 * forgotPasswordText and loginButton and a TextWatcher on passwordInput. setSearch stores the
 * model and sets bit 0x1, and invalidateAll sets 0x2. executeBindings copies and clears the flags
 * under the lock; when either bit is set, it fetches the three objects from the model and applies
 * them. The view tree is mapped into a 13-slot array: the base constructor gets slots 2 to 12, and
 * this class keeps the views at slots 0 and 1.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.PasswordViewModel;

/**
 * Binds the password login layout to a PasswordViewModel. Its id map and slot layout match
 * PasswordLoginBinding's.
 */
public class PasswordLoginAltBinding extends InputBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Ids fill slots 5 to 12, and slots 0 to 4 have no entry. The 13 passed to mapBindings must
     * stay one above the highest slot.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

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

    /**
     * Slots 0 and 1 are not passed to InputBaseBinding, so they are held here only to have their
     * tags cleared.
     */
    private final ScrollView scrollView;
    private final LinearLayout contentLayout;

    /**
     * During construction invalidateAll replaces this with 0x2.
     */
    private long dirtyFlags = -1;
    // the watcher the last pass added, removed before the next one is added
    private android.text.TextWatcher oldTextWatcher;

    public PasswordLoginAltBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private PasswordLoginAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow InputBaseBinding's parameter order, so slot 4 goes first, then slots 3
        // and 2.
        super(bindingComponent, root, 0, (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[4], (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[3], (pk.valletia.gov.rahbar.widget.CustomEditText) bindings[2], (android.widget.FrameLayout) bindings[5], (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[10], (android.widget.LinearLayout) bindings[6], (android.widget.RelativeLayout) bindings[9], (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[12], (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[8], (pk.valletia.gov.rahbar.widget.CustomTextView) bindings[7]);
        // The tagged views in slots 0 to 4 each get their tag nulled here or just below, so no
        // binding tag remains on them.
        this.forgotPasswordText.setTag(null);
        this.loginButton.setTag(null);
        this.passwordInput.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // lastly, set the root view
        setRootTag(root);
        // Runs last, so the first pass sees every field set. Because it sets 0x2, that pass
        // applies whatever search holds, which is nothing if setSearch has not run.
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 alone still covers a pending 0x1, because executeBindings tests both
            // bits together.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSearch(PasswordViewModel searchModel) {
        this.search = searchModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Property id 3 is announced to registered callbacks before the rebind is requested.
        notifyPropertyChanged(3);
        // Scheduled after the flag is set, so the pass this triggers is sure to see bit 0x1.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and zeroed in one locked step, so a setSearch arriving mid-pass marks
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener resendCodeCommand = null;
        // Copied once, so all three objects come from one model even if setSearch runs mid-pass.
        PasswordViewModel searchModel = this.search;
        android.text.TextWatcher textWatcher1 = null;
        android.view.View.OnClickListener submitFormCommand = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With no model the listeners stay null and the two click handlers are removed.
            if (searchModel != null) {
                resendCodeCommand = searchModel.getResendListener();

                submitFormCommand = searchModel.getSubmitListener();

                textWatcher1 = searchModel.createTextWatcher();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.forgotPasswordText.setOnClickListener(resendCodeCommand);
            this.loginButton.setOnClickListener(submitFormCommand);
            // The old watcher must go first. addTextChangedListener keeps every watcher it is
            // given, so each pass would otherwise leave one more watcher on the field. On the
            // first pass oldTextWatcher is still null.
            this.passwordInput.removeTextChangedListener(oldTextWatcher);
            if (textWatcher1 != null) this.passwordInput.addTextChangedListener(textWatcher1);
            // Stored even when null, so after the model is cleared a later pass has no stale
            // watcher to remove.
            oldTextWatcher = textWatcher1;
        }
    }
}
