/*
 * Abstract base for a drawer screen binding. It exposes the drawer, the navigation view, the title
 * and four bottom-bar entries (nearby, calculator, imdad, rehbar), each with an icon, a layout and
 * a label. A subclass finds the views and passes all 23 to the constructor, which stores 17 of
 * them in public final fields. Subclasses supply setServicesHandler.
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

import pk.valletia.gov.rahbar.presenter.ServicesPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

public abstract class ServicesDrawerBase extends ViewDataBinding {


    public final DrawerLayout drawerLayout;

    public final ImageView coronaCalculatorIcon;
    public final ImageView insafImdadIcon;
    public final ImageView menuIcon;
    public final ImageView micIcon;
    public final ImageView nearByIcon;
    public final ImageView rehbarIcon;

    public final LinearLayout calculatorLayout;
    public final LinearLayout insafImdadLayout;
    public final LinearLayout nearByLayout;
    public final LinearLayout rehbarLayout;

    public final NavigationView navView;
    public final CustomTextView calculatorLabel;
    public final CustomTextView imdadLabel;
    public final CustomTextView nearByLabel;
    public final CustomTextView rehbarLabel;
    public final CustomTextView titleLabel;

    /**
     * Every argument is matched by position and many share a type, so swapping two ImageView
     * arguments still compiles but wires the wrong icon. For example, the third view argument,
     * calcText, lands in coronaCalculatorIcon. The views passed as container, ivSpeaker, llBottom,
     * rlTopBar, tvFooter and uiUserPhoto are not assigned to fields.
     */
    protected ServicesDrawerBase(final Object component, final View root, final int variableId, final FrameLayout container, final DrawerLayout drawerLayout, final ImageView calcText, final ImageView insafImdadText, final ImageView ivMenu, final ImageView ivMic, final ImageView nearByText, final ImageView rehbarText, final ImageView ivSpeaker, final LinearLayout llBottom, final LinearLayout llCalculator, final LinearLayout llInsafImdad, final LinearLayout llNearby, final LinearLayout llRehbar, final NavigationView navView, final RelativeLayout rlTopBar, final CustomTextView tvCalculator, final CustomTextView tvFooter, final CustomTextView tvImdad, final CustomTextView tvNearby, final CustomTextView tvRehbar, final CustomTextView tvTitle, final ImageView uiUserPhoto) {
        super(component, root, variableId);
        this.drawerLayout = drawerLayout;
        this.coronaCalculatorIcon = calcText;
        this.insafImdadIcon = insafImdadText;
        this.menuIcon = ivMenu;
        this.micIcon = ivMic;
        this.nearByIcon = nearByText;
        this.rehbarIcon = rehbarText;
        this.calculatorLayout = llCalculator;
        this.insafImdadLayout = llInsafImdad;
        this.nearByLayout = llNearby;
        this.rehbarLayout = llRehbar;
        this.navView = navView;
        this.calculatorLabel = tvCalculator;
        this.imdadLabel = tvImdad;
        this.nearByLabel = tvNearby;
        this.rehbarLabel = tvRehbar;
        this.titleLabel = tvTitle;
    }

    public abstract void setServicesHandler(ServicesPresenter paramServicesHandler);
}
