/*
 * Maps a scrolling feedback layout's fifteen views and tracks only a dirty flag, since the layout
 * binds no data. The root ScrollView is slot 0. The fourteen views given by id in slots 1 to 14 go
 * to the base class, and the root is kept in this class. The constructor schedules one pass with
 * invalidateAll. executeBindings just clears the flag, so hasPendingBindings turns false after the
 * first pass.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public class FeedbackScrollBinding extends FeedbackBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 14, one more than the non-scrolling variant because ll_root is a
     * separate slot under the ScrollView.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_root, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.tv_head_label, 3);
        sViewsWithIds.put(R.id.ll_satisfied, 4);
        sViewsWithIds.put(R.id.iv_satisfied, 5);
        sViewsWithIds.put(R.id.tv_satisfied, 6);
        sViewsWithIds.put(R.id.ll_normal, 7);
        sViewsWithIds.put(R.id.iv_normal, 8);
        sViewsWithIds.put(R.id.tv_normal, 9);
        sViewsWithIds.put(R.id.ll_unsatisfied, 10);
        sViewsWithIds.put(R.id.iv_unsatisfied, 11);
        sViewsWithIds.put(R.id.tv_unsatisfied, 12);
        sViewsWithIds.put(R.id.et_comment, 13);
        sViewsWithIds.put(R.id.tv_submit, 14);
    }

    private final ScrollView mboundView0;
    /**
     * All bits set at first, so hasPendingBindings is true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public FeedbackScrollBinding(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots cover indexes 0 to 14; tv_submit uses 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FeedbackScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CustomEditText) bindings[13]
                , (ImageView) bindings[2]
                , (ImageView) bindings[8]
                , (ImageView) bindings[5]
                , (ImageView) bindings[11]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[10]
                , (CustomTextView) bindings[3]
                , (CustomTextView) bindings[9]
                , (CustomTextView) bindings[6]
                , (CustomTextView) bindings[14]
                , (CustomTextView) bindings[12]
        );
        // Slot 0 stays here because every base constructor argument comes from slots 1 to 14.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing bound, the pass only marks the binding clean.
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
                // Any nonzero value marks a pass as owed; one bit is all this binding tracks.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
