/*
 * Maps the question list layout into ContentBaseBinding's typed fields and keeps one dirty flag.
 * The public constructor has mapBindings fill a 10-slot array from the root. The private one casts
 * slots 1 to 9 into the base fields, clears the root LinearLayout's tag, stores the binding on the
 * view and sets the flag to 2. The flag is then cleared by executeBindings and reported by
 * hasPendingBindings, both under the instance lock.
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
import pk.valletia.gov.rahbar.presenter.InfoBasePresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Fills every ContentBaseBinding view. It binds no variables, so a rebind only clears the dirty
 * flag.
 */
public class QuestionListAltBinding extends ContentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Nonzero means a pass is pending. It is 0 only after executeBindings has run.
     */
    private long dirtyFlags;
    private final LinearLayout scrollRoot;

    static {
        // Slot 0 is the root LinearLayout located by tag, so the ids start at 1 and the size
        // passed to mapBindings is 10.
        viewsWithIds.put(R.id.rl_top_bg, 1);
        viewsWithIds.put(R.id.iv_close, 2);
        viewsWithIds.put(R.id.rl_bg_circle, 3);
        viewsWithIds.put(R.id.iv_image, 4);
        viewsWithIds.put(R.id.tv_title, 5);
        viewsWithIds.put(R.id.ll_question, 6);
        viewsWithIds.put(R.id.rv_question, 7);
        viewsWithIds.put(R.id.ll_features, 8);
        viewsWithIds.put(R.id.tv_features, 9);
    }

    public QuestionListAltBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewsWithIds));
    }

    private QuestionListAltBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments are positional: slot 2 (iv_close) becomes closeButton and slot 4 (iv_image)
        // becomes imageView. They follow the base parameter order, not the id order.
        super(bindingComponent, view, 0, (ImageView) bindings[2], (ImageView) bindings[4], (LinearLayout) bindings[8], (LinearLayout) bindings[6], (RelativeLayout) bindings[3], (RelativeLayout) bindings[1], (RecyclerView) bindings[7], (CustomTextView) bindings[9], (CustomTextView) bindings[5]);
        // The field has no initializer, so this -1 is its first nonzero value. invalidateAll below
        // replaces it with 2.
        this.dirtyFlags = -1L;
        // Slot 0 is not passed to the base constructor, so it is kept here to have its tag
        // cleared.
        this.scrollRoot = (LinearLayout) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag changes; the views keep whatever the layout gave them.
            this.dirtyFlags = 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 even if a pass is already pending. Any nonzero value has the same effect
            // here.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns inside the lock, so the read cannot interleave with invalidateAll's write.
            return this.dirtyFlags != 0;
        }
    }

    @Override // pk.valletia.gov.rahbar.binding.ContentBaseBinding
    public void setPresenter(InfoBasePresenter presenter) {
    }
}
