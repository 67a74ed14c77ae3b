/*
 * Hosts the main screen, whose container switches between the facilities, calculator, mic, imdad
 * and notification fragments in response to bottom-bar taps, a launch position extra and the back
 * button. Each show method stops audio and highlights its bottom item through selectNavItem. Then,
 * unless currentScreen already holds that screen's number, it commits a fragment through
 * replaceFragment or showFragment. currentScreen, micMode and imdadMode are shared state: the show
 * methods and onBackPressed write them, and onClick reads the mode flags to decide what the mic
 * icon does. onCreate must build the binding before the views, the drawer and the start screen are
 * set up.
 */
package pk.valletia.gov.rahbar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotLocationActivity;
import pk.valletia.gov.rahbar.binding.ServicesDrawerBase;
import pk.valletia.gov.rahbar.dialog.DialogUtils;
import pk.valletia.gov.rahbar.fragment.CoronaCalculatorFragment;
import pk.valletia.gov.rahbar.fragment.DashboardFragment;
import pk.valletia.gov.rahbar.fragment.FacilitiesFragment;
import pk.valletia.gov.rahbar.fragment.InsafImdadFragment;
import pk.valletia.gov.rahbar.fragment.MicFragment;
import pk.valletia.gov.rahbar.fragment.NotificationFragment;
import pk.valletia.gov.rahbar.presenter.DrawerPresenter;
import pk.valletia.gov.rahbar.presenter.ServicesPresenter;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;

public class NewDashActivity extends CoronaBotLocationActivity implements DrawerPresenter.DialogListener, View.OnClickListener {

    private ServicesPresenter dashPresenter;
    private ServicesDrawerBase dashBinding;
    private FacilitiesFragment facilitiesFragment;
    private CoronaCalculatorFragment calculatorFragment;
    private InsafImdadFragment insafImdadFragment;
    private NotificationFragment notificationFragment;
    private MicFragment micFragment;

    /**
     * Starts at -1 before any screen is shown. After that it holds 0 for the dashboard, 1 for
     * facilities, 2 for the calculator, 3 for mic, 4 for imdad and 5 for notifications. A show
     * method whose number already matches only re-highlights its item.
     */
    private int currentScreen = -1;
    /**
     * The fragment that showFragment will commit. Show methods set it just before calling
     * showFragment, and showFragment does nothing while it is null.
     */
    private Fragment currentFragment = null;
    /**
     * True only while the rehbar item is highlighted. In that state onClick sends mic icon taps to
     * the MicFragment in the container.
     */
    private boolean micMode = false;
    private boolean imdadMode = false;
    private TextView userNameText, footerText;
    private Context context;
    private View navHeader;
    /**
     * Screen to open at launch, read from the "position" extra: 1 facilities, 2 calculator, 3
     * imdad, 4 mic, 5 notifications, and any other value opens nothing. This numbering differs
     * from currentScreen, where mic is 3 and imdad is 4.
     */
    private int startPosition = 0;

    /**
     * Fragments are committed under these tags, and the show methods look them up again with
     * findFragmentByTag. An existing fragment is reused only if it was committed under the same
     * tag.
     */
    private String facilitiesTag = "Facilities";
    private String calculatorTag = "Calculator";
    private String micTag = "Mic";
    private String imdadTag = "Imdad";
    private String notificationTag = "Notification";

    private void readPositionExtra() {
        if (getIntent() != null) {
            // A missing extra yields 0, so onCreate then opens no screen.
            startPosition = getIntent().getIntExtra("position", 0);
        }
    }

    private void initBinding() {
        context = this;
        // The binding returned here is used by every later setup step, which is why onCreate calls
        // this method first.
        dashBinding = DataBindingUtil.setContentView(this, R.layout.activity_dash_new);
        dashPresenter = new ServicesPresenter(context, dashBinding);
        dashBinding.setServicesHandler(dashPresenter);
    }

    private void setupViews() {
        // Index 0 is the first header view attached to the NavigationView.
        navHeader = dashBinding.navView.getHeaderView(0);

        userNameText = navHeader.findViewById(R.id.tv_user_name);
        footerText = dashBinding.navView.findViewById(R.id.tv_footer);

        // Must run after both lookups above, because it writes into both text views.
        showUserInfo();

        // All six views route their taps to onClick, which dispatches on the view id.
        dashBinding.menuIcon.setOnClickListener(this);
        dashBinding.micIcon.setOnClickListener(this);
        dashBinding.nearByLayout.setOnClickListener(this);
        dashBinding.calculatorLayout.setOnClickListener(this);
        dashBinding.insafImdadLayout.setOnClickListener(this);
        dashBinding.rehbarLayout.setOnClickListener(this);


    }

    private void setupDrawer() {
        dashBinding.navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // A tapped drawer item is only checked and the drawer closed; no screen change
                // happens here.
                menuItem.setChecked(true);
                dashBinding.drawerLayout.closeDrawers();


                // Returning true tells NavigationView to display the item as selected.
                return true;
            }
        });
    }

    public void showCalculator(Bundle args) {
        AppUtil.stopAudio();
        selectNavItem(R.id.iv_corona_calculator);
        // currentScreen is set before the transaction, so a repeat tap on the same item skips the
        // work.
        if (currentScreen != 2) {
            currentScreen = 2;
            CoronaCalculatorFragment calculator =
                    (CoronaCalculatorFragment) getSupportFragmentManager().findFragmentByTag(calculatorTag);
            // A fragment found by tag that is still added is left in place; one the manager holds
            // but has not added is committed again through replaceFragment.
            if (calculator != null) {
                if (!calculator.isAdded()) {
                    replaceFragment(calculator);
                }
            } else {
                // The calculatorFragment field is kept across calls, so if no tagged fragment is
                // found, the same instance is committed again.
                if (calculatorFragment == null)
                    calculatorFragment = new CoronaCalculatorFragment();
                currentFragment = calculatorFragment;
                showFragment(calculatorTag, true);
            }
        }
    }

    /**
     * Every commit here goes onto the back stack under tag. The flag only decides whether existing
     * entries are cleared first.
     */
    public void showFragment(String tag, boolean addToBackStack) {
        if (currentFragment != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            if (addToBackStack) {
                // Pops every entry, so the new screen sits alone on the stack. Example: with
                // entries [Facilities, Calculator], showing Mic leaves one entry [Mic], and a back
                // press then reaches the exit dialog.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.container, currentFragment, tag);
            ft.addToBackStack(tag);
            ft.commit();

        }
    }

    public void showFacilities(Bundle args) {
        AppUtil.stopAudio();
        selectNavItem(R.id.iv_near_by);
        if (currentScreen != 1) {
            currentScreen = 1;
            FacilitiesFragment nearByFacilities =
                    (FacilitiesFragment) getSupportFragmentManager().findFragmentByTag(facilitiesTag);
            if (nearByFacilities != null) {
                if (!nearByFacilities.isAdded()) {
                    replaceFragment(nearByFacilities);
                }
            } else {
                // On a miss a fresh FacilitiesFragment carrying args replaces the field every
                // time.
                facilitiesFragment = new FacilitiesFragment();
                facilitiesFragment.setArguments(args);
                currentFragment = facilitiesFragment;
                showFragment(facilitiesTag, true);
            }
        }
    }

    /**
     * Reuses the fragment's own tag for both the replace and the back stack entry, so later tag
     * lookups still find it. Unlike showFragment, it never clears the stack first, so entries
     * accumulate. A null fragment is ignored.
     */
    public void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment,
                    fragment.getTag());
            fragmentTransaction.addToBackStack(fragment.getTag());
            fragmentTransaction.commit();
        }
    }

    public void showInsafImdad(Bundle args) {
        AppUtil.stopAudio();
        selectNavItem(R.id.iv_insaf_imdad);
        if (currentScreen != 4) {
            currentScreen = 4;

            // This local shadows the field of the same name, which is why the else branch writes
            // the field through this.
            InsafImdadFragment insafImdadFragment =
                    (InsafImdadFragment) getSupportFragmentManager().findFragmentByTag(imdadTag);
            if (insafImdadFragment != null) {
                if (!insafImdadFragment.isAdded()) {
                    replaceFragment(insafImdadFragment);
                }
            } else {
                this.insafImdadFragment = new InsafImdadFragment();
                this.insafImdadFragment.setArguments(args);
                currentFragment = this.insafImdadFragment;
                showFragment(imdadTag, true);

            }
        }
    }

    public void showNotifications(Bundle args) {
        AppUtil.stopAudio();
        // selectNavItem has no case for this id, so every bottom item ends up unselected.
        selectNavItem(R.id.iv_notification);

        if (currentScreen != 5) {
            currentScreen = 5;

            NotificationFragment notification =
                    (NotificationFragment) getSupportFragmentManager().findFragmentByTag(notificationTag);
            if (notification != null) {
                if (!notification.isAdded()) {
                    replaceFragment(notification);
                }
            } else {
                this.notificationFragment = new NotificationFragment();
                this.notificationFragment.setArguments(args);
                currentFragment = this.notificationFragment;
                showFragment(notificationTag, true);

            }
        }
    }

    /**
     * Clears both mode flags and every icon and label selection, then selects the pair matching
     * itemId. An id with no case, such as -1 or the notification id, leaves everything cleared,
     * and only the imdad and rehbar ids set a mode flag back to true.
     */
    public void selectNavItem(int itemId) {
        micMode = false;
        imdadMode = false;

        dashBinding.nearByIcon.setSelected(false);

        dashBinding.coronaCalculatorIcon.setSelected(false);
        dashBinding.insafImdadIcon.setSelected(false);
        dashBinding.rehbarIcon.setSelected(false);

        dashBinding.nearByLabel.setSelected(false);
        dashBinding.calculatorLabel.setSelected(false);
        dashBinding.imdadLabel.setSelected(false);
        dashBinding.rehbarLabel.setSelected(false);

        switch (itemId) {

            case R.id.iv_near_by:
                dashBinding.nearByIcon.setSelected(true);
                dashBinding.nearByLabel.setSelected(true);
                break;
            case R.id.iv_corona_calculator:
                dashBinding.coronaCalculatorIcon.setSelected(true);
                dashBinding.calculatorLabel.setSelected(true);
                break;
            case R.id.iv_insaf_imdad:
                imdadMode = true;
                dashBinding.insafImdadIcon.setSelected(true);
                dashBinding.imdadLabel.setSelected(true);
                break;
            case R.id.iv_rehbar:
                micMode = true;
                dashBinding.rehbarIcon.setSelected(true);
                dashBinding.rehbarLabel.setSelected(true);
                break;
        }

    }

    public void showMic(Bundle args) {
        AppUtil.stopAudio();
        selectNavItem(R.id.iv_rehbar);
        if (currentScreen != 3) {
            currentScreen = 3;
            MicFragment mic = (MicFragment) getSupportFragmentManager().findFragmentByTag(micTag);
            if (mic != null) {
                if (!mic.isAdded()) {
                    replaceFragment(mic);
                }
            } else {
                micFragment = new MicFragment();
                micFragment.setArguments(args);
                currentFragment = micFragment;
                showFragment(micTag, true);
            }
        }
    }


    public void setToolbarTitle(String title) {
        dashBinding.titleLabel.setText(title);
    }

    @Override
    public void onBackPressed() {
        // Index of the top entry. Two or more entries give a value above 0; one entry or none
        // gives 0 or -1 and leads to the exit dialog.
        int backStackPosition = getSupportFragmentManager().getBackStackEntryCount() - 1;
        if (backStackPosition > 0) {
            // The immediate pop is synchronous, so findFragmentById below already sees the
            // fragment that was restored. Example: with [Facilities, Mic], Mic is popped and the
            // Facilities highlight and title come back.
            getSupportFragmentManager().popBackStackImmediate();


            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            this.micMode = false;
            this.imdadMode = false;
            if (fragment instanceof InsafImdadFragment) {
                this.currentScreen = 4;
                this.imdadMode = true;
                selectNavItem(R.id.iv_insaf_imdad);
                setToolbarTitle(getString(R.string.insaf_imdad));
            } else if (fragment instanceof FacilitiesFragment) {
                this.currentScreen = 1;
                selectNavItem(R.id.iv_near_by);
                setToolbarTitle(getString(R.string.nearby_facility));
            } else if (fragment instanceof DashboardFragment) {
                this.currentScreen = 0;
                // -1 matches no case, so the dashboard clears every bottom highlight.
                selectNavItem(-1);
                setToolbarTitle(getString(R.string.dash_title));
            } else if (fragment instanceof MicFragment) {
                this.currentScreen = 3;
                this.micMode = true;
                selectNavItem(R.id.iv_rehbar);
                setToolbarTitle(getString(R.string.chat_title));
            } else if (fragment instanceof NotificationFragment) {
                this.currentScreen = 5;
                selectNavItem(R.id.iv_notification);
                setToolbarTitle(getString(R.string.notification_bottom));
            } else if (fragment instanceof CoronaCalculatorFragment) {
                this.currentScreen = 2;

                selectNavItem(R.id.iv_corona_calculator);
                setToolbarTitle(getString(R.string.corona_calculator));
            }
        } else {
            // The first listener finishes the activity. The second casts the clicked view's tag to
            // an AlertDialog to dismiss it, so that tag must hold the dialog.
            DialogUtils.showConfirmationDialog(this, getResources().getString(R.string.confirm_exit), "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((AlertDialog) view.getTag()).dismiss();
                        }
                    });

        }
    }

    @Override
    public void onClick(View view) {
        // The bottom-bar rows open their screens with no arguments.
        switch (view.getId()) {
            case R.id.ll_calculator:
                showCalculator(null);
                break;
            case R.id.ll_rehbar:
                showMic(null);
                break;
            case R.id.ll_nearby:
                showFacilities(null);
                break;
            case R.id.ll_insaf_imdad:
                showInsafImdad(null);
                break;
            case R.id.iv_menu:
                dashBinding.drawerLayout.openDrawer(GravityCompat.START);
                break;
            // The mic icon acts only in mic mode and only when a MicFragment is in the container,
            // where it starts voice input.
            case R.id.iv_mic:
                if (micMode) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment instanceof MicFragment) {
                        ((MicFragment) fragment).startVoiceInput();
                    }
                } else if (imdadMode) {
                    boolean showingImdad = getSupportFragmentManager().findFragmentById(R.id.container) instanceof InsafImdadFragment;
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding, then views, then the drawer; the position extra is read last so the start
        // screen opens into a ready layout.
        initBinding();
        setupViews();
        selectDashboardItem();
        readPositionExtra();
        // A position of 0, or any value outside 1 to 5, leaves the container as the layout
        // inflated it.
        if (startPosition == 1) {
            showFacilities(null);
        } else if (startPosition == 2) {
            showCalculator(null);
        } else if (startPosition == 3) {
            showInsafImdad(null);
        } else if (startPosition == 4) {
            showMic(null);
        } else if (startPosition == 5) {
            showNotifications(null);
        }

    }

    /**
     * Installs the drawer listener and checks the dashboard item; both are skipped if the binding
     * has no nav view.
     */
    public void selectDashboardItem() {
        if (dashBinding.navView != null) {
            setupDrawer();
            dashBinding.navView.setCheckedItem(R.id.nav_dashboard);
        }
    }

    public void showUserInfo() {
        footerText.setText(getResources().getString(R.string.version) + " 0.7.0");
        userNameText.setVisibility(View.VISIBLE);
        // Shows the "user_id" preference, which PasswordActivity stores as the mobile number on
        // sign-in.
        userNameText.setText(AppPreferences.getString(this, "user_id"));
    }
}
