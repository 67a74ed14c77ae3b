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
 * Holds the navigation drawer's views for subclasses. Every view is passed through the
 * constructor, and all fields are final, so they cannot be rebound later.
 */
public abstract class NavDrawerBinding extends ViewDataBinding {

    public final DrawerLayout drawerLayout;
    public final ImageView ivAbout;
    public final ImageView ivClose;
    public final ImageView ivFeedback;
    public final ImageView ivHelp;
    public final ImageView ivHome;
    public final ImageView ivLogout;
    public final ImageView ivMic;
    public final ImageView ivCalculatorTab;
    public final ImageView ivCalculatorHeader;
    public final ImageView ivMicHeader;
    public final ImageView ivMenu;
    public final ImageView ivNotifications;
    public final ImageView ivProfile;
    public final ImageView ivSettings;
    public final ImageView ivShare;
    public final LinearLayout llNavContact;
    public final LinearLayout llNavCorona;
    public final LinearLayout llNavHeader;
    public final LinearLayout llNavSettings;
    public final LinearLayout llNavStats;
    public final NavigationView navigationView;
    public final RippleBackground rippleBackground;
    public final RelativeLayout rlRoot;
    public final CustomTextView tvSubtitle;
    public final CustomTextView tvTitle;
    public final CustomTextView tvVersion;

    // frameLayout, llNavExtra, tvExtra and ivExtra are accepted but not kept
    protected NavDrawerBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, DrawerLayout drawerLayout, ImageView ivAbout, ImageView ivClose, ImageView ivFeedback, ImageView ivHelp, ImageView ivHome, ImageView ivLogout, ImageView ivMenu, ImageView ivNotifications, ImageView ivProfile, ImageView ivSettings, ImageView ivShare, LinearLayout llNavExtra, LinearLayout llNavContact, LinearLayout llNavCorona, LinearLayout llNavHeader, LinearLayout llNavSettings, LinearLayout llNavStats, NavigationView navigationView, RippleBackground rippleBackground, RelativeLayout rlRoot, CustomTextView tvExtra, CustomTextView tvSubtitle, CustomTextView tvTitle, CustomTextView tvVersion, ImageView ivExtra) {
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.ivAbout = ivAbout;
        this.ivClose = ivClose;
        this.ivFeedback = ivFeedback;
        this.ivHelp = ivHelp;
        this.ivHome = ivHome;
        this.ivLogout = ivLogout;
        this.ivMenu = ivMenu;
        this.ivNotifications = ivNotifications;
        this.ivProfile = ivProfile;
        this.ivSettings = ivSettings;
        this.ivShare = ivShare;
        this.llNavContact = llNavContact;
        this.llNavCorona = llNavCorona;
        this.llNavHeader = llNavHeader;
        this.llNavSettings = llNavSettings;
        this.llNavStats = llNavStats;
        this.navigationView = navigationView;
        this.rippleBackground = rippleBackground;
        this.rlRoot = rlRoot;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
        this.ivMic = ivHome;
        this.ivCalculatorTab = ivClose;
        this.ivCalculatorHeader = ivSettings;
        this.ivMicHeader = ivShare;
    }

    /**
     * Each concrete drawer binding decides how the DrawerPresenter is applied. This class neither
     * stores it nor has a field for it.
     */
    public abstract void setDrawerPresenter(DrawerPresenter drawerPresenter);
}
