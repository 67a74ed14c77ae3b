/*
 * Abstract holder for a search-style toolbar binding that keeps nine of its fifteen constructor
 * views as public fields. A subclass is expected to look the views up and pass them in, while
 * bindingComponent, root and localFieldCount go to ViewDataBinding. No binding logic or abstract
 * setter is declared here.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class SearchToolbarBinding extends ViewDataBinding {
    /**
     * The app bar, hint icon, root layout, hint and send labels and divider view are accepted by
     * the constructor but not stored.
     */
    public final ImageView speakButton;
    public final ImageView backIcon;
    public final ImageView attachmentImage;
    public final ImageView shareIcon;
    public final LinearLayout attachmentLayout;
    public final LinearLayout sendLayout;
    public final Toolbar toolbar;
    public final CustomTextView titleText;
    public final CustomEditText complaintInput;

    protected SearchToolbarBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appBarLayout
            , ImageView speakButton
            , CustomEditText complaintInput
            , ImageView backIcon
            , ImageView hint
            , ImageView attachmentImage
            , ImageView shareIcon
            , LinearLayout attachmentLayout
            , LinearLayout rootLayout
            , LinearLayout sendLayout
            , Toolbar toolbar
            , CustomTextView hintText
            , CustomTextView sendText
            , CustomTextView titleText
            , View dividerView
    ) {
        // The fields are final, so they are assigned only here, after the super call.
        super(bindingComponent, root, localFieldCount);
        this.speakButton = speakButton;
        this.backIcon = backIcon;
        this.attachmentImage = attachmentImage;
        this.shareIcon = shareIcon;
        this.attachmentLayout = attachmentLayout;
        this.sendLayout = sendLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.complaintInput = complaintInput;

    }
}
