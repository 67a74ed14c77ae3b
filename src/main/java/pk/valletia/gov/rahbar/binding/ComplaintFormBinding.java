/*
 * Binds the complaint form layout: mapBindings fills a 16-slot array from the view tree, and the
 * private constructor hands fifteen of those views to SearchToolbarBinding while keeping the root
 * ScrollView itself. No variables or listeners are bound here, so the dirty flag only records
 * whether a rebind has been requested. invalidateAll sets the flag and schedules a pass,
 * executeBindings clears it, and hasPendingBindings reports it.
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

public class ComplaintFormBinding extends SearchToolbarBinding {
    /**
     * Null because this layout gives mapBindings no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final ScrollView scrollRoot;

    static {
        // Slot 0 is left for the root ScrollView, which mapBindings finds by tag. The ids here
        // fill slots 1 to 15, so the size of 16 passed to mapBindings must grow with any new
        // entry.
        viewsWithIds.put(R.id.ll_root, 1);
        viewsWithIds.put(R.id.appbar, 2);
        viewsWithIds.put(R.id.toolbar, 3);
        viewsWithIds.put(R.id.iv_back, 4);
        viewsWithIds.put(R.id.tv_title, 5);
        viewsWithIds.put(R.id.iv_corona_logo, 6);
        viewsWithIds.put(R.id.tv_head_label, 7);
        viewsWithIds.put(R.id.btnSpeak, 8);
        viewsWithIds.put(R.id.v_view, 9);
        viewsWithIds.put(R.id.et_comment, 10);
        viewsWithIds.put(R.id.ll_attachment, 11);
        viewsWithIds.put(R.id.iv_image, 12);
        viewsWithIds.put(R.id.ll_send_complaint, 13);
        viewsWithIds.put(R.id.tv_ok, 14);
        viewsWithIds.put(R.id.iv_share, 15);
    }

    public ComplaintFormBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, includes, viewsWithIds));
    }

    private ComplaintFormBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments reach the base constructor by position, not in id order.
        super(bindingComponent, view, 0, (AppBarLayout) bindings[2], (ImageView) bindings[8], (CustomEditText) bindings[10], (ImageView) bindings[4], (ImageView) bindings[6], (ImageView) bindings[12], (ImageView) bindings[15], (LinearLayout) bindings[11], (LinearLayout) bindings[1], (LinearLayout) bindings[13], (Toolbar) bindings[3], (CustomTextView) bindings[7], (CustomTextView) bindings[14], (CustomTextView) bindings[5], (View) bindings[9]);
        // All bits are set first; invalidateAll below replaces that with 1 and schedules the first
        // pass.
        this.dirtyFlags = -1L;
        this.scrollRoot = (ScrollView) bindings[0];
        // Clears the binding marker that mapBindings used to find this view, so the view no longer
        // carries it.
        this.scrollRoot.setTag(null);
        // Stores this binding on the root view so the library can return it for that view later.
        setRootTag(view);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        // Clearing under the same lock that invalidateAll uses means a request made after the
        // clear sets the flag again and schedules another pass.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }
}
