/*
 * Maps a feedback layout's fourteen views into the base class and tracks only a dirty flag,
 * because nothing is bound from data. The root LinearLayout sits in slot 0 and the rest come by id
 * in slots 1 to 13. The constructor calls invalidateAll, which marks one pass pending.
 * executeBindings only clears that flag, after which hasPendingBindings returns false until
 * invalidateAll runs again.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class FeedbackBinding extends FeedbackBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 13; slot 0, the root LinearLayout, is not in the table.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tv_head_label, 2);
        sViewsWithIds.put(R.id.ll_satisfied, 3);
        sViewsWithIds.put(R.id.iv_satisfied, 4);
        sViewsWithIds.put(R.id.tv_satisfied, 5);
        sViewsWithIds.put(R.id.ll_normal, 6);
        sViewsWithIds.put(R.id.iv_normal, 7);
        sViewsWithIds.put(R.id.tv_normal, 8);
        sViewsWithIds.put(R.id.ll_unsatisfied, 9);
        sViewsWithIds.put(R.id.iv_unsatisfied, 10);
        sViewsWithIds.put(R.id.tv_unsatisfied, 11);
        sViewsWithIds.put(R.id.et_comment, 12);
        sViewsWithIds.put(R.id.tv_submit, 13);
    }

    /**
     * Starts with every bit set, so a pass is pending from construction onward.
     */
    private long mDirtyFlags = -1L;

    public FeedbackBinding(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots, 0 to 13, are all passed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CustomEditText) bindings[12]
                , (ImageView) bindings[1]
                , (ImageView) bindings[7]
                , (ImageView) bindings[4]
                , (ImageView) bindings[10]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[9]
                , (CustomTextView) bindings[2]
                , (CustomTextView) bindings[8]
                , (CustomTextView) bindings[5]
                , (CustomTextView) bindings[13]
                , (CustomTextView) bindings[11]
        );
        // The root's tag is cleared before setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No variables or expressions are bound, so a pass does nothing but mark the binding
            // clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there is nothing else to track; any nonzero value
                // means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
