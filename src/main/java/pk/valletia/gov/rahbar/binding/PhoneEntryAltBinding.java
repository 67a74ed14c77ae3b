/*
 * Connects the phone entry screen to a SignInPresenter, installing the submit button's click
 * listener and a TextWatcher on the phone input. setLoginPresenter stores the presenter and sets
 * bit 1, invalidateAll sets bit 2, and each requests a rebind. executeBindings takes and clears
 * the flags under the lock. If either bit is set, it asks the presenter for both objects and
 * installs them, swapping out the previous watcher. mapBindings fills 11 slots; slots 2 to 10 go
 * to LoginFormBinding, and slots 0 and 1 are kept here.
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

/**
 * Binding for the phone number entry screen. It wires the presenter's submit click listener and
 * phone TextWatcher.
 */
public class PhoneEntryAltBinding extends LoginFormBinding {

    /**
     * Null, so no included layouts are bound.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 to 3 are not in this map. The constructor reads them directly and clears their
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.f_root, 4);
        sViewsWithIds.put(R.id.ll_app_label, 5);
        sViewsWithIds.put(R.id.tv_login_label, 6);
        sViewsWithIds.put(R.id.tv_login_info, 7);
        sViewsWithIds.put(R.id.rl_phone_number, 8);
        sViewsWithIds.put(R.id.iv_phone_number, 9);
        sViewsWithIds.put(R.id.tv_enter_phone, 10);
    }

    /**
     * Slots 0 and 1 are not passed to the base constructor. They are held here only so their tags
     * can be cleared.
     */
    private final ScrollView rootScroll;
    private final LinearLayout contentLayout;
    /**
     * The -1 start is overwritten by invalidateAll in the constructor. After that, bit 1 marks a
     * new presenter and bit 2 a full rebind.
     */
    private long mDirtyFlags = -1L;
    // the watcher the last pass added, removed before the next one is added
    private TextWatcher mOldWatcher;

    public PhoneEntryAltBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        // 11 is the slot count, covering indices 0 through 10.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PhoneEntryAltBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is not slot order: slot 3 comes before slot 2, then the id slots follow.
        // Swapping two same-typed arguments would still compile but bind the wrong views.
        super(bindingComponent, root, 0,
                (CustomTextView) bindings[3],
                (CustomEditText) bindings[2],
                (FrameLayout) bindings[4],
                (ImageView) bindings[9],
                (LinearLayout) bindings[5],
                (RelativeLayout) bindings[8],
                (CustomTextView) bindings[10],
                (CustomTextView) bindings[7],
                (CustomTextView) bindings[6]);
        this.submitButton.setTag(null);
        this.phoneInput.setTag(null);
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass finds every field assigned and the flags at 2.
        invalidateAll();
    }

    @Override
    public void setLoginPresenter(SignInPresenter presenter) {
        // Store the presenter before raising bit 1, so the next pass of executeBindings() reads the new value.
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Callbacks registered for property id 10 are told before the rebind is scheduled.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, so the click listener and the watcher come from the same presenter.
        SignInPresenter presenter = this.presenter;
        View.OnClickListener clickListener = null;
        TextWatcher watcher = null;
        // Mask 3 covers bit 1 and bit 2. If the presenter is null, both listeners stay null: the
        // click listener is cleared and no watcher is added.
        if ((dirtyFlags & 3) != 0 && presenter != null) {
            clickListener = presenter.createSubmitClickListener();
            watcher = presenter.createPhoneWatcher();
        }
        if ((dirtyFlags & 3) != 0) {
            this.submitButton.setOnClickListener(clickListener);
            // setOnClickListener replaces the previous listener, but addTextChangedListener adds
            // one, so the last pass's watcher is removed first.
            this.phoneInput.removeTextChangedListener(mOldWatcher);
            if (watcher != null) this.phoneInput.addTextChangedListener(watcher);
            // Kept even when null, so the next pass removes only a watcher this class actually
            // added.
            mOldWatcher = watcher;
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
            // Assigns rather than ORs, so a pending bit 1 becomes bit 2. The mask 3 in executeBindings() still
            // applies the presenter.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
}
