package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Abstract holder for a toolbar-over-list screen. ComplaintListBinding builds it from eleven of
 * its mapped slots. Eight views become public final fields, and the app bar, new-complaint icon
 * and title layout are accepted but not stored.
 */
public abstract class ToolbarListBinding extends ViewDataBinding {

    public final ImageView backIcon;
    public final RelativeLayout newComplaintLayout;
    public final ImageView shareIcon;
    public final Toolbar toolbar;
    public final CustomTextView addNewText;
    public final RecyclerView complaintList;
    public final CustomTextView titleText;
    public final CustomTextView noResultText;

    protected ToolbarListBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appbarLayout
            , ImageView backIcon
            , ImageView newComplaintIcon
            , ImageView shareIcon
            , RelativeLayout newComplaintLayout
            , RelativeLayout titleLayout
            , RecyclerView complaintList
            , Toolbar toolbar
            , CustomTextView addNewText
            , CustomTextView noResultText
            , CustomTextView titleText
    ) {
        // ViewDataBinding gets the component, root and local field count. ComplaintListBinding
        // passes 0 for the count.
        super(bindingComponent, root, localFieldCount);
        // Each field is final and must be set once here. Callers reach these views through the
        // fields, not through findViewById.
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.newComplaintLayout = newComplaintLayout;
        this.complaintList = complaintList;
        this.toolbar = toolbar;
        this.addNewText = addNewText;
        this.noResultText = noResultText;
        this.titleText = titleText;

    }
}
