/*
 * Binds the calculator screen's views into GaugeBaseBinding fields and gives three of them click
 * listeners taken from a CalculatorListeners presenter. The constructor maps 29 view slots, clears
 * the tags on the expression views and the root, and calls markDirty. setPresenter stores the
 * presenter, sets bit 1 and requests a rebind. executeBindings copies and clears the flags under
 * the lock, then asks the presenter for its listeners and attaches them. mDirtyFlags is the only
 * state these methods share, and every read or write of it happens inside synchronized(this).
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ekn.gruzer.gaugelibrary.HalfGauge;
import com.skyfishjy.library.RippleBackground;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.CalculatorListeners;
import pk.valletia.gov.rahbar.widget.CustomRadioButton;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Binds the plain calculator layout. Only the views at slots 1 to 3 carry binding
 * expressions, and each gets one click listener from the presenter.
 */
public class CoronaCalBinding extends GaugeBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0 is the layout root. It is kept here because the base constructor takes no parameter
     * for it.
     */
    private final ScrollView scrollRoot;

    /**
     * Starts at -1, with all bits set, so the binding counts as pending from the moment it is
     * constructed.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_root, 4);
        sViewsWithIds.put(R.id.rl_top_bar, 5);
        sViewsWithIds.put(R.id.iv_menu, 6);
        sViewsWithIds.put(R.id.tv_clear, 7);
        sViewsWithIds.put(R.id.rl_container, 8);
        sViewsWithIds.put(R.id.ll_app_label, 9);
        sViewsWithIds.put(R.id.iv_corona_logo, 10);
        sViewsWithIds.put(R.id.ll_corona_cal_init, 11);
        sViewsWithIds.put(R.id.tv_cal_title, 12);
        sViewsWithIds.put(R.id.tv_c1, 13);
        sViewsWithIds.put(R.id.tv_c2, 14);
        sViewsWithIds.put(R.id.tv_c3, 15);
        sViewsWithIds.put(R.id.ll_corona_cal_questions, 16);
        sViewsWithIds.put(R.id.question_number, 17);
        sViewsWithIds.put(R.id.question_title, 18);
        sViewsWithIds.put(R.id.ll_answers_option, 19);
        sViewsWithIds.put(R.id.rg_options, 20);
        sViewsWithIds.put(R.id.rb_no, 21);
        sViewsWithIds.put(R.id.rb_yes, 22);
        sViewsWithIds.put(R.id.ll_corona_cal_findings, 23);
        sViewsWithIds.put(R.id.iv_intensity, 24);
        sViewsWithIds.put(R.id.tv_cal_findings, 25);
        sViewsWithIds.put(R.id.rippleBackground, 26);
        sViewsWithIds.put(R.id.iv_ask, 27);
        sViewsWithIds.put(R.id.halfGauge, 28);
    }

    public CoronaCalBinding(DataBindingComponent bindingComponent, View root) {
        // 29 slots cover indexes 0 to 28, and 28 is the highest slot in use (halfGauge). A new id
        // entry above 28 needs this count raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private CoronaCalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The gauge comes from slot 28 here. The casts must follow the base
        // constructor's parameter order, since same-typed views would compile in the wrong place.
        super(bindingComponent, root, 0, (CustomTextView)bindings[2], (CustomTextView)bindings[1], (ImageView)bindings[3], (HalfGauge)bindings[28], (ImageView)bindings[27], (ImageView)bindings[10], (ImageView)bindings[24], (ImageView)bindings[6], (LinearLayout)bindings[19], (LinearLayout)bindings[9], (LinearLayout)bindings[23], (LinearLayout)bindings[11], (LinearLayout)bindings[16], (CustomTextView)bindings[17], (CustomTextView)bindings[18], (CustomRadioButton)bindings[21], (CustomRadioButton)bindings[22], (RadioGroup)bindings[20], (RippleBackground)bindings[26], (RelativeLayout)bindings[8], (LinearLayout)bindings[4], (RelativeLayout)bindings[5], (CustomTextView)bindings[13], (CustomTextView)bindings[14], (CustomTextView)bindings[15], (CustomTextView)bindings[25], (CustomTextView)bindings[12], (CustomTextView)bindings[7]);
        // Slots 1 to 3 have no entry in sViewsWithIds. They are the three views that carry
        // expressions, and their tags are cleared once they are mapped.
        this.askRahbarButton.setTag(null);
        this.startButton.setTag(null);
        this.iconImage.setTag(null);
        // This is assigned only after super(), because Java requires the superclass constructor
        // call to come first.
        this.scrollRoot = (ScrollView)bindings[0];
        this.scrollRoot.setTag(null);

        this.setRootTag(root);
        // Sets bit 2 so that the first executeBindings() attaches listeners. If no presenter has
        // been set yet, those listeners are null.
        markDirty();
    }

    @Override
    public void setPresenter(CalculatorListeners presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 1 records a presenter change. markDirty uses bit 2, and executeBindings() rebinds when either
            // bit is set.
            this.mDirtyFlags |= 1L;
        }
        // Notifies property id 4 for the presenter change before the rebind is scheduled.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock. A setPresenter call made while binding
        // runs therefore sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener presenterCalculatorAgainClickJavaLangObjectJavaLangObject = null;
        // The presenter is read once into a local, so all three listeners come from the same
        // presenter during this pass.
        CalculatorListeners calculatorListeners = this.presenter;
        View.OnClickListener presenterCalculatorClickAndroidViewViewOnClickListener = null;
        View.OnClickListener presenterDashClickAndroidViewViewOnClickListener = null;
        // Mask 3 covers both bits. For example, right after construction the flags are 2 and 2 & 3
        // = 2, so the listeners are fetched; after setPresenter alone the flags are 1, and 1 & 3 =
        // 1 also passes.
        if ((dirtyFlags & 3L) != 0L) {

            // With a null presenter, all three listeners stay null, and the setOnClickListener
            // calls below clear any listener attached earlier.
            if (calculatorListeners != null) {
                presenterCalculatorAgainClickJavaLangObjectJavaLangObject = calculatorListeners.getRefreshListener();
                presenterDashClickAndroidViewViewOnClickListener = calculatorListeners.getDashListener();
                presenterCalculatorClickAndroidViewViewOnClickListener = calculatorListeners.getCalculatorListener();
            }
        }
        if ((dirtyFlags & 3L) != 0L) {

            // The pairing is fixed here: askRahbarButton gets the dash listener, startButton the
            // refresh listener and iconImage the calculator listener.
            this.askRahbarButton.setOnClickListener(presenterDashClickAndroidViewViewOnClickListener);
            this.startButton.setOnClickListener(presenterCalculatorAgainClickJavaLangObjectJavaLangObject);
            this.iconImage.setOnClickListener(presenterCalculatorClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markDirty() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is replaced. Both bits lead to the
            // same rebind in executeBindings().
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
