/*
 * Concrete binding for the question list layout: its nine id lookups fill slots 1 to 9, and the
 * private constructor casts them into ContentBaseBinding's positional parameters while keeping the
 * root itself. Nothing is bound in executeBindings, so the flag only records a pending pass, set
 * by invalidateAll and cleared by the pass.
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
 * Binds the plain info layout's views to the ContentBaseBinding fields.
 */
public class QuestionListBinding extends ContentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final LinearLayout scrollRoot;

    static {
        viewsWithIds.put(R.id.rv_question, 1);
        viewsWithIds.put(R.id.iv_close, 2);
        viewsWithIds.put(R.id.iv_image, 3);
        viewsWithIds.put(R.id.ll_features, 4);
        viewsWithIds.put(R.id.ll_question, 5);
        viewsWithIds.put(R.id.rl_bg_circle, 6);
        viewsWithIds.put(R.id.rl_top_bg, 7);
        viewsWithIds.put(R.id.tv_features, 8);
        viewsWithIds.put(R.id.tv_title, 9);
    }

    public QuestionListBinding(DataBindingComponent bindingComponent, View view) {
        // Ten slots: 0 is the root LinearLayout, found by tag, and 1 to 9 are found by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewsWithIds));
    }

    private QuestionListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are reordered to match the base constructor. Slot 2 (iv_close) goes first and
        // becomes closeButton, and slot 1 (rv_question) goes seventh as the RecyclerView.
        super(bindingComponent, view, 0, (ImageView) bindings[2], (ImageView) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[5], (RelativeLayout) bindings[6], (RelativeLayout) bindings[7], (RecyclerView) bindings[1], (CustomTextView) bindings[8], (CustomTextView) bindings[9]);
        // All bits set here are replaced by invalidateAll's 2 below, so hasPendingBindings reports
        // true from construction until the scheduled pass runs.
        this.dirtyFlags = -1L;
        this.scrollRoot = (LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the root.
        this.scrollRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        // Reading and clearing under the same lock as invalidateAll keeps a request made around a
        // pass from being lost.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // pk.valletia.gov.rahbar.binding.ContentBaseBinding
    public void setPresenter(InfoBasePresenter presenter) {
    }
}
