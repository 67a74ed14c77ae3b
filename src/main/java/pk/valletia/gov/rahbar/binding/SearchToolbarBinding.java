package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pk.valletia.gov.rahbar.widget.CustomEditText;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Base for the search toolbar layout. Several views passed to the constructor, such as
 * appBarLayout, hint, hintText and dividerView, are not stored.
 */
public abstract class SearchToolbarBinding extends ViewDataBinding {
    public final ImageView backIcon;
    public final ImageView searchIcon;
    public final ImageView clearIcon;
    public final ImageView filterIcon;
    public final LinearLayout contentLayout;
    public final LinearLayout resultsLayout;
    public final Toolbar toolbar;
    public final CustomTextView titleText;
    public final CustomEditText searchInput;

    protected SearchToolbarBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appBarLayout
            , ImageView backIcon
            , CustomEditText searchInput
            , ImageView searchIcon
            , ImageView hint
            , ImageView clearIcon
            , ImageView filterIcon
            , LinearLayout contentLayout
            , LinearLayout contentLayout2
            , LinearLayout resultsLayout
            , Toolbar toolbar
            , CustomTextView hintText
            , CustomTextView titleText
            , CustomTextView titleText2
            , View dividerView
    ) {
        // localFieldCount is passed unchanged to ViewDataBinding, which uses it as the number of
        // observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.searchIcon = searchIcon;
        this.clearIcon = clearIcon;
        this.filterIcon = filterIcon;
        this.contentLayout = contentLayout;
        this.resultsLayout = resultsLayout;
        this.toolbar = toolbar;
        this.titleText = titleText2;
        this.searchInput = searchInput;

    }
}
