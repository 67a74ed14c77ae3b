/*
 * Binds a calculator layout with a gauge, question panels and yes/no radio buttons, and wires
 * three click handlers from a CalculatorListeners presenter. mapBindings fills 29 slots, and the
 * private constructor casts them into GaugeBaseBinding's parameter order, clears the found tags
 * and marks the binding dirty. setPresenter and markDirty each set a bit in mDirtyFlags and
 * request a rebind. A later executeBindings takes and clears the flags, then reads three listeners
 * from the current presenter and sets them on the three views. hasPendingBindings reports whether
 * any bit is still set.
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
 * Binds the Urdu calculator layout. Listener wiring is the same as in the plain layout: three
 * tagged views at slots 1 to 3.
 */
public class CoronaCalAltBinding extends GaugeBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot index in the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root ScrollView from slot 0 is kept here, not in the base class.
     */
    private final ScrollView scrollRoot;

    /**
     * Starts as -1 with every bit set, so any mask test passes until markDirty replaces the value
     * with 2.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots 0 to 3 are omitted because the root and the tagged views are mapped by tag.
        // halfGauge takes slot 24, which shifts every later view up by one.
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
        sViewsWithIds.put(R.id.halfGauge, 24);
        sViewsWithIds.put(R.id.iv_intensity, 25);
        sViewsWithIds.put(R.id.tv_cal_findings, 26);
        sViewsWithIds.put(R.id.rippleBackground, 27);
        sViewsWithIds.put(R.id.iv_ask, 28);
    }

    public CoronaCalAltBinding(DataBindingComponent bindingComponent, View root) {
        // 29 slots cover indexes 0 to 28, with iv_ask at 28. Adding an id beyond that requires a
        // larger count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private CoronaCalAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The gauge comes from slot 24 here. The casts must stay in the base
        // constructor's parameter order.
        super(bindingComponent, root, 0, (CustomTextView)bindings[2], (CustomTextView)bindings[1], (ImageView)bindings[3], (HalfGauge)bindings[24], (ImageView)bindings[28], (ImageView)bindings[10], (ImageView)bindings[25], (ImageView)bindings[6], (LinearLayout)bindings[19], (LinearLayout)bindings[9], (LinearLayout)bindings[23], (LinearLayout)bindings[11], (LinearLayout)bindings[16], (CustomTextView)bindings[17], (CustomTextView)bindings[18], (CustomRadioButton)bindings[21], (CustomRadioButton)bindings[22], (RadioGroup)bindings[20], (RippleBackground)bindings[27], (RelativeLayout)bindings[8], (LinearLayout)bindings[4], (RelativeLayout)bindings[5], (CustomTextView)bindings[13], (CustomTextView)bindings[14], (CustomTextView)bindings[15], (CustomTextView)bindings[26], (CustomTextView)bindings[12], (CustomTextView)bindings[7]);
        // Slots 1 to 3 carried binding tags only so mapBindings could place them. The tags are
        // reset to null once the views are held in fields.
        this.askRahbarButton.setTag(null);
        this.startButton.setTag(null);
        this.iconImage.setTag(null);
        this.scrollRoot = (ScrollView)bindings[0];
        this.scrollRoot.setTag(null);

        this.setRootTag(root);
        // Called last, so the queued pass sees every field already assigned.
        markDirty();
    }

    @Override
    public void setPresenter(CalculatorListeners presenter) {
        // The presenter is stored before the flag is set, so a pass started by that flag reads the
        // new value.
        this.presenter = presenter;
        synchronized(this) {
            // Bit 1 flags a new presenter. Bit 2 comes from markDirty, and mask 3 in executeBindings() covers
            // both.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(4);
        // Queues a pass instead of running executeBindings inline.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are snapshotted and reset under the lock, then applied outside it. A
            // concurrent setPresenter marks bit 1 again rather than being dropped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // These default to null so that a missing presenter unhooks the three click handlers.
        View.OnClickListener presenterCalculatorAgainClickJavaLangObjectJavaLangObject = null;
        // Reads the presenter once into a local, so all three listeners come from the same object
        // even if setPresenter runs during the pass.
        CalculatorListeners calculatorListeners = this.presenter;
        View.OnClickListener presenterCalculatorClickAndroidViewViewOnClickListener = null;
        View.OnClickListener presenterDashClickAndroidViewViewOnClickListener = null;
        // Example: after construction the flags are 2, and 2 & 3 = 2, so this branch runs even if
        // setPresenter was never called. In that case the listeners stay null.
        if ((dirtyFlags & 3L) != 0L) {

            if (calculatorListeners != null) {
                presenterCalculatorAgainClickJavaLangObjectJavaLangObject = calculatorListeners.getRefreshListener();
                presenterDashClickAndroidViewViewOnClickListener = calculatorListeners.getDashListener();
                presenterCalculatorClickAndroidViewViewOnClickListener = calculatorListeners.getCalculatorListener();
            }
        }
        if ((dirtyFlags & 3L) != 0L) {

            // The dash listener goes to askRahbarButton, the refresh listener to startButton and
            // the calculator listener to iconImage. Swapping them changes which action each view
            // triggers.
            this.askRahbarButton.setOnClickListener(presenterDashClickAndroidViewViewOnClickListener);
            this.startButton.setOnClickListener(presenterCalculatorAgainClickJavaLangObjectJavaLangObject);
            this.iconImage.setOnClickListener(presenterCalculatorClickAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value counts, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void markDirty() {
        synchronized (this) {
            // Plain assignment overwrites a pending bit 1. Since executeBindings() treats both bits the same, no
            // rebind is lost.
            mDirtyFlags = 2L;
        }
        // Called outside the lock, so scheduling the pass does not hold this monitor.
        requestRebind();
    }
}
