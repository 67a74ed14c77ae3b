/*
 * Binds the phone-number entry layout and connects it to a SignInPresenter. The presenter supplies
 * a click listener for the submit button and a text watcher for the phone field.
 * setLoginPresenter() stores the presenter, sets dirty bit 1 and requests a rebind, and
 * markDirty() sets the flags to 2. executeBindings() snapshots and clears the flags under the
 * lock. It then replaces the listener and swaps the watcher, with mOldTextWatcher carrying the
 * previous watcher from one pass to the next.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.SignInPresenter;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class PhoneEntryBinding extends LoginFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Covers slots 4 to 10. Slots 0 to 3 are the root ScrollView, the content LinearLayout, the
     * phone input and the submit button, which mapBindings places by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.f_root, 4);
        sViewsWithIds.put(R.id.ll_app_label, 5);
        sViewsWithIds.put(R.id.tv_login_label, 6);
        sViewsWithIds.put(R.id.tv_login_info, 7);
        sViewsWithIds.put(R.id.rl_phone_number, 8);
        sViewsWithIds.put(R.id.iv_phone_number, 9);
        sViewsWithIds.put(R.id.tv_enter_phone, 10);
    }

    private long mDirtyFlags = -1L;
    private final ScrollView scrollRoot;
    private final LinearLayout contentLayout;
    // the watcher the last pass added, removed before the next one is added
    private TextWatcher mOldTextWatcher;

    public PhoneEntryBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // The 11 slots run from 0 to 10, the highest value in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PhoneEntryBinding(final android.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Positional: slot 3 becomes the submit button, slot 2 becomes the phone input, and slots
        // 10, 7 and 6 become the last three labels. A change in the static table must be matched
        // here.
        super(bindingComponent, root, 0, (CustomTextView) bindings[3], (CustomEditText) bindings[2], (FrameLayout) bindings[4], (ImageView) bindings[9], (LinearLayout) bindings[5], (RelativeLayout) bindings[8], (CustomTextView) bindings[10], (CustomTextView) bindings[7], (CustomTextView) bindings[6]);
        this.submitButton.setTag(null);
        this.phoneInput.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.setRootTag(root);
        // Queues the first pass with the flags set to 2, so it runs whether or not a presenter has
        // been set.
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
            // Assigns rather than ORs, so a pending bit 1 is absorbed. Mask 3 in executeBindings()
            // still covers it.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Copied once so that both listeners in this pass come from the same presenter, even if
        // setLoginPresenter() runs while the pass is under way.
        final SignInPresenter localPresenter = this.presenter;
        View.OnClickListener onClickListener = null;
        TextWatcher textWatcher = null;
        // bit 0: presenter changed, bit 1: full rebind
        if ((dirtyFlags & 0x3L) != 0x0L && localPresenter != null) {
            onClickListener = localPresenter.createSubmitClickListener();
            textWatcher = localPresenter.createPhoneWatcher();
        }
        // With no presenter, this sets a null click listener and removes the old watcher without
        // adding another, which leaves the input unwatched.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.submitButton.setOnClickListener(onClickListener);
            // Removing the previous watcher before adding the new one keeps at most one watcher
            // from this binding on the field. Without it, each pass would stack one more watcher,
            // and every keystroke would reach all of them.
            this.phoneInput.removeTextChangedListener(mOldTextWatcher);
            if (textWatcher != null) this.phoneInput.addTextChangedListener(textWatcher);
            // Remembers what was added, or null when nothing was, so the next pass removes exactly
            // that watcher.
            mOldTextWatcher = textWatcher;
        }
    }

    @Override
    public void setLoginPresenter(final SignInPresenter loginPresenter) {
        this.presenter = loginPresenter;
        synchronized (this) {
            // ORs in bit 1 so a pending full rebind is not lost. After construction the word goes
            // from 2 to 3.
            this.mDirtyFlags |= 0x1L;
        }
        // notify observers that the presenter variable changed
        this.notifyPropertyChanged(10);
        // Schedules executeBindings(), which builds the new listener and watcher from this
        // presenter.
        super.requestRebind();
    }
}
