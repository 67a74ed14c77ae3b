/*
 * Holds the views of the radius map screen as public final fields for screen code to use. A
 * concrete binding maps its layout into slots and passes each view to the constructor by position.
 * The constructor keeps the toolbar, the back button, three facility filter rows (government,
 * private and quarantine, each with an icon and label) and four radius labels. How the facilities
 * presenter is attached is left to setMapHandler() in the subclass.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pk.valletia.gov.rahbar.presenter.FacilitiesPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class MapBaseBinding extends ViewDataBinding {
    public final ImageView backButton;
    /**
     * The four radius labels are named by number. The subclasses map tv_5, tv_10, tv_15 and tv_20
     * to slots 7, 8, 9 and 10, and those end up in five, ten, fifteen and twenty.
     */
    public final CustomTextView five;
    public final CustomTextView fifteen;
    public final CustomTextView goverment;
    public final ImageView governmentIcon;
    public final LinearLayout governmentLayout;
    public final CustomTextView privateLabel;
    public final ImageView privateIcon;
    public final LinearLayout privateLayout;
    public final CustomTextView quarantine;
    public final ImageView quarantineIcon;
    public final LinearLayout quarantineLayout;
    /**
     * Receives the radiusLayout argument. In both map bindings that argument is the root
     * LinearLayout in slot 0, not ll_radius, which is passed as radiusBox.
     */
    public final LinearLayout radiusLayout;
    public final Toolbar toolbar;
    public final CustomTextView ten;
    public final CustomTextView twenty;

    /**
     * Each concrete binding decides how the facilities presenter is used.
     */
    public abstract void setMapHandler(FacilitiesPresenter mapHandler);

    /**
     * The parameters are positional, and the radius labels arrive as ten, fifteen, twenty and then
     * five. A caller must pass slots 8, 9, 10 and 7 in that order, or the labels land on the wrong
     * fields without any error.
     */
    protected MapBaseBinding(final Object bindingComponent, final View root, final int localFieldCount,
                             final AppBarLayout appbar,
                             final ImageView backButton,
                             final ImageView governmentIcon,
                             final ImageView privateIcon,
                             final ImageView quarantineIcon,
                             final LinearLayout governmentLayout,
                             final LinearLayout privateLayout,
                             final LinearLayout quarantineLayout,
                             final LinearLayout radiusBox,
                             final LinearLayout radiusLayout,
                             final RelativeLayout rlMapview,
                             final Toolbar toolbar,
                             final CustomTextView ten,
                             final CustomTextView fifteen,
                             final CustomTextView twenty,
                             final CustomTextView five,
                             final CustomTextView goverment,
                             final CustomTextView privateLabel,
                             final CustomTextView quarantine,
                             final View vRight) {
        // The subclasses pass 0 here, so ViewDataBinding tracks no observable fields for this
        // binding.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.governmentIcon = governmentIcon;
        this.privateIcon = privateIcon;
        this.quarantineIcon = quarantineIcon;
        this.governmentLayout = governmentLayout;
        this.privateLayout = privateLayout;
        this.quarantineLayout = quarantineLayout;
        this.radiusLayout = radiusLayout;
        this.toolbar = toolbar;
        this.ten = ten;
        this.fifteen = fifteen;
        this.twenty = twenty;
        this.five = five;
        this.goverment = goverment;
        this.privateLabel = privateLabel;
        this.quarantine = quarantine;
    }
}
