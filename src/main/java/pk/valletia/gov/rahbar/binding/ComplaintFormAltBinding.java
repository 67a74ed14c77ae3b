/*
 * The public constructor runs mapBindings over the inflated view tree, which fills a 16-slot array
 * from the viewsWithIds table. The private constructor then casts each slot and passes the views
 * in order to SearchToolbarBinding. The root ScrollView stays private to this class, and
 * setRootTag stores the binding on the view so it can be found from there. dirtyFlags only records
 * whether a rebind is pending: invalidateAll sets it and requests one, and executeBindings clears
 * it.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Binding for the Urdu complaint form layout. No variables are bound, so executeBindings only clears
 * the dirty flag.
 */
public class ComplaintFormAltBinding extends SearchToolbarBinding {
    /**
     * Null because this layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps a view id to its slot in the bindings array. The static block fills it once, before any
     * instance is built.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final ScrollView scrollRoot;

    static {
        // Slot 0 is the root ScrollView found by tag. The ids fill slots 1 to 15, so mapBindings
        // is sized 16. Unlike ComplaintFormBinding, slot 4 here is iv_share.
        viewsWithIds.put(R.id.ll_root, 1);
        viewsWithIds.put(R.id.appbar, 2);
        viewsWithIds.put(R.id.toolbar, 3);
        viewsWithIds.put(R.id.iv_share, 4);
        viewsWithIds.put(R.id.tv_title, 5);
        viewsWithIds.put(R.id.iv_back, 6);
        viewsWithIds.put(R.id.iv_corona_logo, 7);
        viewsWithIds.put(R.id.tv_head_label, 8);
        viewsWithIds.put(R.id.btnSpeak, 9);
        viewsWithIds.put(R.id.v_view, 10);
        viewsWithIds.put(R.id.et_comment, 11);
        viewsWithIds.put(R.id.ll_attachment, 12);
        viewsWithIds.put(R.id.iv_image, 13);
        viewsWithIds.put(R.id.ll_send_complaint, 14);
        viewsWithIds.put(R.id.tv_ok, 15);
    }

    public ComplaintFormAltBinding(DataBindingComponent bindingComponent, View view) {
        // Adding an id to viewsWithIds means raising this count as well, so the array still covers
        // the highest slot.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, includes, viewsWithIds));
    }

    private ComplaintFormAltBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Positional arguments to SearchToolbarBinding. The share icon in slot 4 becomes shareIcon.
        super(bindingComponent, view, 0, (AppBarLayout) bindings[2], (ImageView) bindings[9], (CustomEditText) bindings[11], (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[13], (ImageView) bindings[4], (LinearLayout) bindings[12], (LinearLayout) bindings[1], (LinearLayout) bindings[14], (Toolbar) bindings[3], (CustomTextView) bindings[8], (CustomTextView) bindings[15], (CustomTextView) bindings[5], (View) bindings[10]);
        // invalidateAll below replaces this, so a first rebind is always pending after
        // construction.
        this.dirtyFlags = -1L;
        this.scrollRoot = (ScrollView) bindings[0];
        // The tag that mapBindings used to find the root is cleared, so it is not left behind as
        // view data.
        this.scrollRoot.setTag(null);
        // Stores this binding on the root view, so the view can later lead back to its binding.
        setRootTag(view);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Every access to dirtyFlags takes this object's lock, the same one used by
            // invalidateAll and hasPendingBindings.
            this.dirtyFlags = 0L;
        }
    }

    public void invalidateAll() {
        // Any nonzero value keeps hasPendingBindings true until the next executeBindings.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings for later instead of running it now, so
        // hasPendingBindings stays true until that pass runs.
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between an invalidateAll and the executeBindings that follows it.
            return this.dirtyFlags != 0;
        }
    }
}
