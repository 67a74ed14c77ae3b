package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.EmptyPresenterH;

/**
 * Maps only the question RecyclerView. Every other ContentBaseBinding field is null for this
 * binding.
 */
public class QuestionListBinding extends ContentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final LinearLayout scrollRoot;

    static {
        viewsWithIds.put(R.id.rv_question, 1);
    }

    public QuestionListBinding(DataBindingComponent bindingComponent, View view) {
        // Two slots: 0 is the root LinearLayout, found by tag, and 1 is rv_question.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, includes, viewsWithIds));
    }

    private QuestionListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, null, null, null, null, null, null, (RecyclerView) bindings[1], null, null);
        this.dirtyFlags = -1L;
        this.scrollRoot = (LinearLayout) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // No variable reads these bits. The value only keeps hasPendingBindings true until the
            // next executeBindings.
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
    public void setPresenter(EmptyPresenterH presenter) {
    }
}
