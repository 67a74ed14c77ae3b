/*
 * Holds the navigation drawer's views, the drawer, tab icons, tab rows, navigation view, ripple,
 * top bar and labels, as public final fields for subclasses and callers. The constructor forwards
 * the first three arguments to ViewDataBinding and copies the rest into fields one by one,
 * skipping four of them. No binding logic lives here: subclasses map the views, pass them in, and
 * define how setDrawerPresenter applies a DrawerPresenter.
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.skyfishjy.library.RippleBackground;

import pk.valletia.gov.rahbar.presenter.DrawerPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Abstract, so a concrete subclass must map the layout and implement setDrawerPresenter.
 */
public abstract class NavDrawerBinding extends ViewDataBinding {

    /**
     * Each field is assigned exactly once in the constructor and holds whatever the subclass
     * passed, null included.
     */
    public final DrawerLayout drawerLayout;
    public final ImageView ivCalcText;
    public final ImageView ivCalculatorTab;
    public final ImageView ivInsafImdad;
    public final ImageView ivMenu;
    public final ImageView ivMic;
    public final ImageView ivNearBy;
    public final ImageView ivRehbar;
    public final ImageView ivRehbarText;
    public final ImageView ivShare;
    public final ImageView ivCalculatorHeader;
    public final ImageView ivMicHeader;
    public final LinearLayout llCalculator;
    public final LinearLayout llInsafImdad;
    public final LinearLayout llNearby;
    public final LinearLayout llRecorder;
    public final LinearLayout llRehbar;
    public final NavigationView navigationView;
    public final RippleBackground rippleBackground;
    public final RelativeLayout rlTopBar;
    public final CustomTextView tvImdad;
    public final CustomTextView tvNearby;
    public final CustomTextView tvTitle;

    // container, llBottom, tvFooter and ivUserPhoto are accepted but not kept
    protected NavDrawerBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container, DrawerLayout drawerLayout, ImageView ivCalcText, ImageView ivCalculatorTab, ImageView ivInsafImdad, ImageView ivMenu, ImageView ivMic, ImageView ivNearBy, ImageView ivRehbar, ImageView ivRehbarText, ImageView ivShare, ImageView ivCalculatorHeader, ImageView ivMicHeader, LinearLayout llBottom, LinearLayout llCalculator, LinearLayout llInsafImdad, LinearLayout llNearby, LinearLayout llRecorder, LinearLayout llRehbar, NavigationView navigationView, RippleBackground rippleBackground, RelativeLayout rlTopBar, CustomTextView tvFooter, CustomTextView tvImdad, CustomTextView tvNearby, CustomTextView tvTitle, ImageView ivUserPhoto) {
        // Subclasses must keep this parameter order. Eleven parameters share the ImageView type,
        // so a swapped argument compiles and ends up in the wrong field.
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.ivCalcText = ivCalcText;
        this.ivCalculatorTab = ivCalculatorTab;
        this.ivInsafImdad = ivInsafImdad;
        this.ivMenu = ivMenu;
        this.ivMic = ivMic;
        this.ivNearBy = ivNearBy;
        this.ivRehbar = ivRehbar;
        this.ivRehbarText = ivRehbarText;
        this.ivShare = ivShare;
        this.ivCalculatorHeader = ivCalculatorHeader;
        this.ivMicHeader = ivMicHeader;
        // The LinearLayout fields start here. llBottom sits between ivMicHeader and llCalculator
        // in the parameter list and is skipped.
        this.llCalculator = llCalculator;
        this.llInsafImdad = llInsafImdad;
        this.llNearby = llNearby;
        this.llRecorder = llRecorder;
        this.llRehbar = llRehbar;
        this.navigationView = navigationView;
        this.rippleBackground = rippleBackground;
        this.rlTopBar = rlTopBar;
        // tvFooter comes between rlTopBar and tvImdad in the parameter list and is not stored, and
        // ivUserPhoto, the last parameter, is also left unstored.
        this.tvImdad = tvImdad;
        this.tvNearby = tvNearby;
        this.tvTitle = tvTitle;
    }

    /**
     * Each concrete drawer binding decides how the DrawerPresenter is applied. This class neither
     * stores it nor has a field for it.
     */
    public abstract void setDrawerPresenter(DrawerPresenter drawerPresenter);
}
