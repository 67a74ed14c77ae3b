/*
 * Connects the two buttons of a FAQ layout to listeners made by a FaqPresenter. The constructor
 * maps 7 slots and casts them into FaqBaseBinding's order. It then clears the tags on the root and
 * both buttons and calls invalidateAll. setViewModel and invalidateAll each set a flag bit and
 * request a rebind. executeBindings later takes and clears the flags and, if either bit is set,
 * asks the current presenter for fresh listeners and sets them on the buttons.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.FaqPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Binds the FAQ layout to a FaqPresenter. Only the click listeners of the two buttons depend on
 * the presenter; the other views are only looked up.
 */
public class FaqAltBinding extends FaqBaseBinding  {

    /**
     * Null, so mapBindings inflates no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 3 to 6 of the 7-slot array that mapBindings returns. Slots 0 to 2
        // hold the root and the two buttons, which are found by tag, not by id.
        sViewsWithIds.put(R.id.rl_top_bar, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.rv_faq, 5);
        sViewsWithIds.put(R.id.textView, 6);
    }

    /**
     * The root LinearLayout from slot 0 is held only here, because the base constructor is not
     * given it.
     */
    private final LinearLayout mboundView0;
    /**
     * Every bit stays set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public FaqAltBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 7 must stay above the highest slot read, bindings[6].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FaqAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[3]
                , (RecyclerView) bindings[5]
                , (CustomTextView) bindings[6]
                , (CustomTextView) bindings[4]
        );
        // The button tags served only for lookup by mapBindings and are reset once the views are
        // in fields.
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and queues the first pass, which wires the buttons even when no
        // view model is set.
        invalidateAll();
    }

    @Override
    public void setViewModel(FaqPresenter variable) {
        // The view model is assigned before the flag is set, so the queued pass reads this value.
        this.viewModel = variable;
        synchronized(this) {
            // Bit 0x1 marks the view model as changed, and invalidateAll sets bit 0x2. Either bit
            // makes the next pass rewire both buttons.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under one lock. A setViewModel call that runs during
            // the pass keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        android.view.View.OnClickListener viewModelRightButtonListener = null;
        android.view.View.OnClickListener viewModelLeftButtonListener = null;
        // Read once into a local, so both listeners come from the same presenter.
        pk.valletia.gov.rahbar.presenter.FaqPresenter viewModel = this.viewModel;

        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so this branch
        // runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, both listeners stay null, so each button loses the listener
                // it had before.
                if (viewModel != null) {
                    // read viewModel.createHomeListener()
                    viewModelRightButtonListener = viewModel.createHomeListener();
                    // read viewModel.createCloseListener()
                    viewModelLeftButtonListener = viewModel.createCloseListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The close listener goes to leftButton and the home listener to rightButton. Each
            // call creates a new listener object on the presenter.
            this.leftButton.setOnClickListener(viewModelLeftButtonListener);
            this.rightButton.setOnClickListener(viewModelRightButtonListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment also drops a pending 0x1. Both bits lead to the same rewiring,
                // so the next pass still runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
