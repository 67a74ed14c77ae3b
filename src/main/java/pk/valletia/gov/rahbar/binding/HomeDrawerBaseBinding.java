/*
 * Holds the views of the home dashboard drawer layout as public final fields, so screen code can
 * reach them without looking up ids. A subclass maps the layout and passes every view to the
 * constructor by position, and the constructor keeps a subset under new names. How the dashboard
 * presenter is attached is left to the subclass through setHomeHandler().
 */
package pk.valletia.gov.rahbar.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.skyfishjy.library.RippleBackground;

import pk.valletia.gov.rahbar.presenter.DashboardPresenter;
import pk.valletia.gov.rahbar.widget.CustomTextView;

/**
 * Abstract because the presenter setter and the binding pass are supplied by the concrete binding.
 */
public abstract class HomeDrawerBaseBinding extends ViewDataBinding {

    /**
     * Holds the view passed as btnSpeakContainer, which HomeDashboardBinding takes from slot 16.
     * Many fields are renamed this way, for example ivMenu becomes menuIcon and ivShare becomes
     * shareIcon.
     */
    public final LinearLayout speakContainer;
    /**
     * The root DrawerLayout, passed from slot 0.
     */
    public final DrawerLayout drawer;
    public final ImageView menuIcon;
    public final ImageView shareIcon;
    public final LinearLayout calculatorLayout;
    public final LinearLayout insafImdadLayout;
    public final LinearLayout nearbyLayout;
    public final LinearLayout notificationLayout;
    /**
     * The four faqQ layouts and the four q labels pair by number. llQ1 and tvQ1 come from slots 8
     * and 9 in HomeDashboardBinding.
     */
    public final LinearLayout faqQ1Layout;
    public final LinearLayout faqQ2Layout;
    public final LinearLayout faqQ3Layout;
    public final LinearLayout faqQ4Layout;
    public final LinearLayout statsLayout;
    public final NavigationView navView;
    /**
     * A view type from the skyfishjy ripple library, passed from slot 17.
     */
    public final RippleBackground rippleBackground;
    public final CustomTextView latestInfoLabel;
    public final CustomTextView q1Label;
    public final CustomTextView q2Label;
    public final CustomTextView q3Label;
    public final CustomTextView q4Label;

    /**
     * Each concrete binding decides what it does with the dashboard presenter.
     */
    public abstract void setHomeHandler(DashboardPresenter homeHandler);

    /**
     * The parameter order is a contract with every subclass call. Several parameters share a type,
     * such as the ImageViews and the LinearLayouts, so reordering them here without updating the
     * caller compiles and then wires the wrong views.
     */
    protected HomeDrawerBaseBinding(final Object bindingComponent, final View root,
                                    final int localFieldCount,
                                    final ImageView btnSpeak,
                                    final LinearLayout btnSpeakContainer,
                                    final DrawerLayout drawer,
                                    final ImageView ivCoronaCalculator,
                                    final ImageView ivCoronaLogo,
                                    final ImageView ivInsafImdad,
                                    final ImageView ivMenu,
                                    final ImageView ivNearBy,
                                    final ImageView ivNotification,
                                    final ImageView ivRehbar,
                                    final ImageView ivShare,
                                    final LinearLayout llBottom,
                                    final LinearLayout llCalculator,
                                    final LinearLayout llFaq,
                                    final LinearLayout llInsafImdad,
                                    final LinearLayout llNearby,
                                    final LinearLayout llNotification,
                                    final LinearLayout llQ1,
                                    final LinearLayout llQ2,
                                    final LinearLayout llQ3,
                                    final LinearLayout llQ4,
                                    final LinearLayout llStats,
                                    final NavigationView navView,
                                    final RippleBackground rippleBackground,
                                    final RelativeLayout rlTopBar,
                                    final CustomTextView tvFooter,
                                    final CustomTextView tvHeadLabel,
                                    final CustomTextView tvLatestInfo,
                                    final CustomTextView tvMic,
                                    final CustomTextView tvQ1,
                                    final CustomTextView tvQ2,
                                    final CustomTextView tvQ3,
                                    final CustomTextView tvQ4,
                                    final ImageView tvTitle,
                                    final ImageView uiUserPhoto) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from
        // it. HomeDashboardBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.speakContainer = btnSpeakContainer;
        this.drawer = drawer;
        this.menuIcon = ivMenu;
        this.shareIcon = ivShare;
        this.calculatorLayout = llCalculator;
        this.insafImdadLayout = llInsafImdad;
        this.nearbyLayout = llNearby;
        this.notificationLayout = llNotification;
        this.faqQ1Layout = llQ1;
        this.faqQ2Layout = llQ2;
        this.faqQ3Layout = llQ3;
        this.faqQ4Layout = llQ4;
        this.statsLayout = llStats;
        this.navView = navView;
        this.rippleBackground = rippleBackground;
        this.latestInfoLabel = tvLatestInfo;
        this.q1Label = tvQ1;
        this.q2Label = tvQ2;
        this.q3Label = tvQ3;
        this.q4Label = tvQ4;
    }
}
