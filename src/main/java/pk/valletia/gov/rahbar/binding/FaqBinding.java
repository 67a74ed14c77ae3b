/*
 * Connects the FAQ screen's two top-bar image buttons to click listeners from a FaqPresenter. The
 * constructor maps a seven-slot view array, hands the views to the base class and calls
 * invalidateAll. setViewModel stores the presenter and sets dirty bit 0x1. executeBindings takes
 * and clears the flags and, when bit 0x1 or 0x2 is set, reassigns both listeners.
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

public class FaqBinding extends FaqBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Gives slots 3 to 6 by id; slot 0, the root, and slots 1 and 2, the buttons, are not in this
     * table.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.rl_top_bar, 3);
        viewsWithIds.put(R.id.tv_title, 4);
        viewsWithIds.put(R.id.rv_faq, 5);
        viewsWithIds.put(R.id.textView, 6);
    }

    // Views
    private final LinearLayout rootLayout;

    // Data tracking
    private long dirtyFlags = -1;

    public FaqBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots, 0 to 6, match the highest index used, 6 for textView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private FaqBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                // View references
                (ImageView) bindings[2],  // leftButton
                (ImageView) bindings[1],  // rightButton
                (RelativeLayout) bindings[3],  // rl_top_bar
                (RecyclerView) bindings[5],  // rv_faq
                (CustomTextView) bindings[6],  // textView
                (CustomTextView) bindings[4]);  // tv_title (titleView)

        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        // The root LinearLayout from slot 0 is kept here because it is not among the base
        // constructor's arguments.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Set the root view
        setRootTag(root);

        // Initialize binding
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x2 is set, which replaces any pending 0x1; the 0x3 mask in executeBindings
            // still treats this as a full rebind.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True right after construction as well, since the flags start at -1.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(FaqPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // ORed in so that a pending 0x2 from invalidateAll survives; the flags become 0x3.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setViewModel after this point
            // keeps its bit for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        View.OnClickListener homeClickListener = null;
        View.OnClickListener closeClickListener = null;
        FaqPresenter faqPresenter = this.viewModel;

        // Check if we need viewModel data
        if ((dirtyFlags & 0x3L) != 0) {
            // Without a presenter both listeners stay null, and the buttons lose any listener set
            // by an earlier pass.
            if (faqPresenter != null) {
                // Get click listeners from view model
                homeClickListener = faqPresenter.createHomeListener();
                closeClickListener = faqPresenter.createCloseListener();
            }
        }

        // Set click listeners when the bindings are dirty
        if ((dirtyFlags & 0x3L) != 0) {
            // The left button takes the close listener and the right button the home listener.
            leftButton.setOnClickListener(closeClickListener);
            rightButton.setOnClickListener(homeClickListener);
        }
    }
}
