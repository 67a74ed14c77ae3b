/*
 * Hosts a tabbed screen that swaps five sections (nearby facilities, corona calculator, mic chat,
 * Insaf Imdad, notifications) in one fragment container, with a navigation drawer for clearing
 * chat, signing out and opening other activities. onCreate binds the layout, wires the click
 * listeners and the drawer, sets up the idle timeout, then reads the launch "position" extra to
 * pick the first section. Each show method stops audio and highlights its tab. When the section
 * changes, it commits a fragment through commitFragment or showFragment. currentFragment and
 * currentSection are the shared state that clearChat, the header methods, FAQ results and back
 * handling read. While the calculator is current, leaving through three of the tabs or through a
 * final back press asks for confirmation first.
 */
package pk.valletia.gov.rahbar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orm.SugarRecord;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotLocationActivity;
import pk.valletia.gov.rahbar.binding.NavDrawerBinding;
import pk.valletia.gov.rahbar.callback.FlagCallback;
import pk.valletia.gov.rahbar.dialog.DialogUtils;
import pk.valletia.gov.rahbar.fragment.CoronaCalculatorFragment;
import pk.valletia.gov.rahbar.fragment.DashboardFragment;
import pk.valletia.gov.rahbar.fragment.FacilitiesFragment;
import pk.valletia.gov.rahbar.fragment.InsafImdadFragment;
import pk.valletia.gov.rahbar.fragment.MicFragment;
import pk.valletia.gov.rahbar.fragment.NotificationFragment;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.presenter.DrawerPresenter;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppState;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.Navigator;

/**
 * DashActivity class is responsible for handling user interaction on Dashboard screen
 */
public class DashActivity extends CoronaBotLocationActivity implements DrawerPresenter.DialogListener, View.OnClickListener {
    /**
     * Same view as binding.ivMic. onMicClicked disables it just before a fragment starts
     * listening.
     */
    public ImageView micButton;
    private Context context;
    private NavDrawerBinding binding;
    /**
     * When non-null, it is checked again after the clear or sign-out drawer item is selected.
     */
    private MenuItem checkedMenuItem = null;
    /**
     * Launch section from the "position" extra: 1 facilities, 2 calculator, 3 Insaf Imdad, 4 mic,
     * 5 notifications. The default 0, or any other value, shows no section in onCreate.
     */
    private int position = 0;
    /**
     * Starts at -1 so the first show call always runs. 1 to 5 match the show methods and 0 is set
     * when back navigation lands on the dashboard. Each show method skips its fragment work when
     * the value already matches its section.
     */
    private int currentSection = -1;
    /**
     * Assigned by the show methods only on the path that commits through commitFragment. The
     * showFragment path and onBackPressed leave it as it was.
     */
    public Fragment currentFragment = null;
    private MicFragment micFragment;
    private FacilitiesFragment facilitiesFragment;
    private CoronaCalculatorFragment calculatorFragment;
    private InsafImdadFragment insafImdadFragment;
    private NotificationFragment notificationFragment;
    /**
     * Tags under which each section's fragment is committed and later found with
     * findFragmentByTag. The same strings name the back stack entries.
     */
    private String micTag = "Mic";
    private String imdadTag = "Imdad";
    private String calculatorTag = "Calculator";
    private String facilitiesTag = "Facilities";
    private String notificationTag = "Notification";
    /**
     * Passed on to MicFragment in its arguments when position is 4.
     */
    private String fromDashboardQuestion;
    private TextView userNameText;
    private View headerView;
    private TextView footerText;
    /**
     * Built from the context and binding and set as the layout's drawer presenter variable.
     */
    private DrawerPresenter dashNavigator;

    /**
     * Load extras
     */
    private void loadIntentExtras() {
        // Both extras fall back: position to 0, and the question to whatever getStringExtra
        // returns when the key is absent.
        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", 0);
            fromDashboardQuestion = getIntent().getStringExtra("from_dashboard_question");
        }
    }

    /**
     * Initialize Data binding
     */
    private void initBinding() {
        context = this;
        // Inflates activity_dash and makes it the content view. Every later binding access depends
        // on this running first, which is why onCreate calls initBinding before setupViews.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dash);
        dashNavigator = new DrawerPresenter(context, binding);
        binding.setDrawerPresenter(dashNavigator);

        micButton = binding.ivMic;

        AppUtil.scaleTextView(context, binding.rlTopBar, binding.tvTitle);
    }

    /**
     * Views setup
     */
    private void setupViews() {
        // Index 0 is the first header view inflated into the navigation view, which holds the user
        // name text.
        headerView = binding.navigationView.getHeaderView(0);

        userNameText = headerView.findViewById(R.id.tv_user_name);
        footerText = binding.navigationView.findViewById(R.id.tv_footer);

        // Must come after the two lookups above, because setupHeaderInfo writes to userNameText
        // and footerText.
        setupHeaderInfo();
        initExtras();

        // The top bar buttons and the section tabs all route to this activity's onClick, which
        // dispatches on the view id.
        binding.ivMic.setOnClickListener(this);
        binding.ivMenu.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        // The speaker view is looked up by id rather than through the binding. Its clicks toggle
        // the user_mute preference in onClick.
        findViewById(R.id.iv_speaker).setOnClickListener(this);
        binding.llRehbar.setOnClickListener(this);
        binding.llCalculator.setOnClickListener(this);
        binding.llRecorder.setOnClickListener(this);
        binding.llNearby.setOnClickListener(this);
        binding.llInsafImdad.setOnClickListener(this);
    }

    /**
     * Initialize extras; nothing to do here
     */
    public void initExtras() {

    }

    /**
     * App Drawer setup
     */
    public void setupDrawer() {
        NavigationView navigationView = binding.navigationView;

        if (navigationView != null) {
            setupNavigation(navigationView);
            // The dashboard item starts checked in the drawer.
            binding.navigationView.setCheckedItem(R.id.nav_dashboard);
        }

    }

    /**
     * Start voice input on the fragment shown in the container
     */
    public void onMicClicked() {
        // Asks the container for the fragment actually shown, not currentFragment, so this follows
        // the fragment restored by back navigation too.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof MicFragment) {
            // The button is disabled just before each supported fragment starts listening. For any
            // other fragment nothing happens and the button stays enabled.
            micButton.setEnabled(false);
            ((MicFragment) fragment).startVoiceInput();
        } else if (fragment instanceof InsafImdadFragment) {
            micButton.setEnabled(false);
            ((InsafImdadFragment) fragment).startListening();
        } else if (fragment instanceof CoronaCalculatorFragment) {
            micButton.setEnabled(false);
            ((CoronaCalculatorFragment) fragment).startSpeechRecognition();
        }
    }

    /**
     * Show user name and app version in the drawer
     */
    public void setupHeaderInfo() {
        userNameText.setVisibility(View.VISIBLE);
        // The footer reads the version label followed by a fixed version number.
        footerText.setText(getResources().getString(R.string.version) + " 0.7.0");
        // Shows the user_id stored in preferences; signOut clears this value.
        userNameText.setText(AppPreferences.getString(this, "user_id"));
    }

    /**
     * Show Clear confirmation dialog
     */
    private void showClearConfirmation() {
        // The drawer check returns to the dashboard before the dialog opens, so the clear item is
        // not left checked whether the user confirms or cancels.
        if (binding.navigationView != null)
            binding.navigationView.setCheckedItem(R.id.nav_dashboard);

        // DialogUtils hands each button callback a view whose tag is the AlertDialog, so the casts
        // below depend on that tag being set.
        DialogUtils.showConfirmationDialog(this, getResources().getString(R.string.confirm_clear), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears first and then dismisses. The cancel callback below only dismisses.
                clearChat();
                ((AlertDialog) v.getTag()).dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlertDialog) v.getTag()).dismiss();
            }
        });
    }

    /**
     * Remove any posted notification
     *
     * @param context Context
     */
    private void cancelNotifications(Context context) {
        // cancelAll removes every notification this app has posted, not just one id.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Set navigation view appearance
     *
     * @param navigationView NavigationView
     */
    private void setupNavigation(final NavigationView navigationView) {
        // One listener handles every drawer item. Clear and sign out open dialogs, FAQ starts for
        // a result, and the other items start activities or share the app.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // The tapped item is checked first. Clear and sign out then check
                        // checkedMenuItem again when it is set.
                        menuItem.setChecked(true);

                        // Separate if blocks compare distinct ids, so at most one branch runs. An
                        // item matching none of them only closes the drawer.
                        if (menuItem.getItemId() == R.id.nav_clear) {
                            if (checkedMenuItem != null)
                                checkedMenuItem.setChecked(true);

                            showClearConfirmation();
                        }

                        if (menuItem.getItemId() == R.id.nav_sign_out) {
                            if (checkedMenuItem != null)
                                checkedMenuItem.setChecked(true);

                            // Confirming calls signOut, which resets the login preferences and
                            // opens UsernameActivity. Cancel only dismisses.
                            DialogUtils.showConfirmationDialog(DashActivity.this, getResources().getString(R.string.confirm_logout), "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    signOut();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((AlertDialog) v.getTag()).dismiss();
                                }
                            });
                        }

                        if(menuItem.getItemId() == R.id.nav_notifications){
                            startActivity(new Intent(DashActivity.this , NotificationsActivity.class));
                        }

                        if (menuItem.getItemId() == R.id.nav_faq) {
                            Intent intent = new Intent(DashActivity.this, FAQActivity.class);
                            intent.putExtra("FAQ_FROM", DashActivity.class.getSimpleName());
                            // Request code 15 is the one onActivityResult checks for. FAQ_FROM
                            // carries this class's simple name.
                            startActivityForResult(intent, 15);
                        }

                        if (menuItem.getItemId() == R.id.nav_share) {
                            AppUtil.shareApp(context);
                        }

                        if (menuItem.getItemId() == R.id.nav_rate) {
                            Intent intent = new Intent(DashActivity.this, RateActivity.class);
                            startActivity(intent);
                        }

                        if (menuItem.getItemId() == R.id.nav_complaint) {
                            Intent intent = new Intent(DashActivity.this, ComplaintListingActivity.class);
                            startActivity(intent);
                        }

                        // The drawer closes for every item, including the ones that open dialogs.
                        // Returning true tells NavigationView to show the item as selected.
                        binding.drawerLayout.closeDrawers();
                        return true;
                    }
                }
        );
    }

    /**
     * Lets the current mic or Insaf Imdad fragment clear its own messages. With any other current
     * fragment, or none, every stored Messages row is deleted directly.
     */
    private void clearChat() {
        if (currentFragment instanceof MicFragment)
            ((MicFragment) currentFragment).clearChat();
        else if (currentFragment instanceof InsafImdadFragment)
            ((InsafImdadFragment) currentFragment).clearMessages();
        else
            SugarRecord.deleteAll(Messages.class);
    }

    /**
     * Sign out user
     */
    private void signOut() {
        // Stored messages are deleted and notifications cancelled before the login state is reset.
        // user_id, question_id, transaction_id and user_access_token become null, and is_login
        // becomes false.
        SugarRecord.deleteAll(Messages.class);
        cancelNotifications(this);
        AppPreferences.putString(this, null, "user_id");
        AppPreferences.putString(this, null, "question_id");
        AppPreferences.putBoolean(this, false, "is_login");
        AppPreferences.putString(this, null, "transaction_id");
        AppPreferences.putString(this, null, "user_access_token");
        // UsernameActivity opens only after every preference above is written.
        Navigator.openActivity(this, UsernameActivity.class, true);
    }

    /**
     * Show Facilities screen
     */
    public void showFacilities(Bundle bundle) {
        // Audio stops and the tab is highlighted even when this section is already showing. Only
        // the fragment work below is guarded.
        AppUtil.stopAudio();
        selectNavItem(R.id.iv_near_by);

        // A repeat tap on the facilities tab while currentSection is 1 changes nothing else.
        if (currentSection != 1) {
            currentSection = 1;

            FacilitiesFragment fragment = (FacilitiesFragment) getSupportFragmentManager().findFragmentByTag(facilitiesTag);
            // The bundle reaches the fragment only when a new one is created. A fragment already
            // registered under the tag keeps its old arguments and is shown again only if it is
            // not added.
            if (fragment == null) {
                facilitiesFragment = new FacilitiesFragment();
                facilitiesFragment.setArguments(bundle);
                currentFragment = facilitiesFragment;
                // Passing true clears the whole back stack before the facilities fragment is
                // added.
                commitFragment(facilitiesTag, true);
            } else {
                if (!fragment.isAdded()) {
                    showFragment(fragment);
                }
            }

        }
    }

    /**
     * Show Corona Calculator screen
     */
    public void showCalculator(Bundle bundle) {
        // Unlike showFacilities and showNotifications, this section calls setPaused(false) first,
        // as do showMic and showInsafImdad.
        setPaused(false);
        AppUtil.stopAudio();
        selectNavItem(R.id.iv_corona_calculator);

        if (currentSection != 2) {
            currentSection = 2;

            CoronaCalculatorFragment fragment = (CoronaCalculatorFragment) getSupportFragmentManager().findFragmentByTag(calculatorTag);

            if (fragment == null) {
                // The calculator fragment held in the field is reused when no fragment is
                // registered under its tag. The other sections create a new instance each time,
                // and no arguments are set here.
                if (calculatorFragment == null) {
                    calculatorFragment = new CoronaCalculatorFragment();
                }
                currentFragment = calculatorFragment;
                commitFragment(calculatorTag, true);
            } else {
                if (!fragment.isAdded()) {
                    showFragment(fragment);
                }
            }
        }

    }

    /**
     * Show Corona Mic screen
     */
    public void showMic(Bundle bundle) {
        setPaused(false);
        AppUtil.stopAudio();
        selectNavItem(R.id.iv_rehbar);

        // Guarded by section 3. onActivityResult uses showMic to deliver a FAQ question when the
        // mic is not current.
        if (currentSection != 3) {
            currentSection = 3;

            MicFragment fragment = (MicFragment) getSupportFragmentManager().findFragmentByTag(micTag);
            if (fragment == null) {
                micFragment = new MicFragment();
                // Callers here pass either from_faq and message from a FAQ result, or
                // from_dashboard_speak and from_dashboard_question from the launch intent, or
                // null.
                micFragment.setArguments(bundle);
                currentFragment = micFragment;
                commitFragment(micTag, true);
            } else {
                if (!fragment.isAdded()) {
                    showFragment(fragment);
                }
            }
        }

    }

    /**
     * Show Insaf Imdad screen
     */
    public void showInsafImdad(Bundle bundle) {
        setPaused(false);
        AppUtil.stopAudio();
        selectNavItem(R.id.iv_insaf_imdad);

        if (currentSection != 4) {
            currentSection = 4;

            InsafImdadFragment fragment = (InsafImdadFragment) getSupportFragmentManager().findFragmentByTag(imdadTag);
            if (fragment == null) {
                insafImdadFragment = new InsafImdadFragment();
                // With position 3 the bundle carries from_dashboard_speak set to true. Tab clicks
                // pass null.
                insafImdadFragment.setArguments(bundle);
                currentFragment = insafImdadFragment;
                commitFragment(imdadTag, true);
            } else {
                if (!fragment.isAdded()) {
                    showFragment(fragment);
                }
            }
        }


    }

    public void showNotifications(Bundle bundle){
        AppUtil.stopAudio();
        // iv_notification is not a case in selectNavItem, so this clears every tab highlight and
        // highlights none.
        selectNavItem(R.id.iv_notification);

        if (currentSection != 5) {
            currentSection = 5;

            NotificationFragment fragment = (NotificationFragment) getSupportFragmentManager().findFragmentByTag(notificationTag);
            if (fragment == null) {
                notificationFragment = new NotificationFragment();
                notificationFragment.setArguments(bundle);
                currentFragment = notificationFragment;
                commitFragment(notificationTag, true);
            } else {
                if (!fragment.isAdded()) {
                    showFragment(fragment);
                }
            }
        }
    }

    /**
     * Show the given fragment in the container
     */
    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment is replaced under its existing tag so findFragmentByTag still finds it.
            // Unlike commitFragment, the back stack is not cleared, so entries pile up and
            // onBackPressed can pop back to an earlier section.
            transaction.replace(R.id.container, fragment, fragment.getTag());
            transaction.addToBackStack(fragment.getTag());
            transaction.commit();
        }
    }

    /**
     * Store the flag in app state and report user interaction
     *
     * @param active Flag value
     */
    public void setActive(boolean active) {
        // Writes the static AppState.idleTimeoutEnabled flag shared across the app, then calls the
        // activity's onUserInteraction directly.
        AppState.idleTimeoutEnabled = active;
        onUserInteraction();
    }

    /**
     * Switch mic icon and ripple animation
     *
     * @param recording Whether recording is shown
     */
    public void updateMicState(boolean recording) {
        // true shows the record drawable and starts the ripple animation around the mic. false
        // shows mic_disable and stops the ripple.
        if (recording) {
            binding.ivMic.setImageResource(R.drawable.record);
            binding.rippleBackground.startRippleAnimation();
        } else {
            binding.ivMic.setImageResource(R.drawable.mic_disable);
            binding.rippleBackground.stopRippleAnimation();
        }
    }

    /**
     * Stop audio and the idle timeout before leaving
     */
    public void cleanUp() {
        // Runs right before finish in onBackPressed, so audio and the idle timeout do not outlive
        // the screen.
        AppUtil.stopAudio();
        stopTimeout();
    }

    /**
     * Commit Fragments
     */
    public void commitFragment(String tag, boolean isBackStack) {
        // Does nothing when currentFragment is null, so each show method assigns currentFragment
        // before calling this.
        if (currentFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (isBackStack)
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, currentFragment, tag);
            // The new fragment is still added as the single back stack entry. Its count of 1 makes
            // onBackPressed take the exit path rather than pop.
            transaction.addToBackStack(tag);
            transaction.commit();
        }
    }

    /**
     * Select menu item
     *
     * @param id Menu Item ID
     */
    public void selectNavItem(int id) {
        // Every tab highlight is cleared first, so at most one tab shows as selected. Each tab
        // marks two views, e.g. iv_rehbar marks ivRehbar (iv_rehbar) and ivRehbarText
        // (iv_rehbar_text). An id of -1, or any id not listed below, leaves all of them cleared.
        binding.tvNearby.setSelected(false);
        binding.ivRehbarText.setSelected(false);
        binding.tvImdad.setSelected(false);
        binding.ivInsafImdad.setSelected(false);
        binding.ivRehbar.setSelected(false);
        binding.ivNearBy.setSelected(false);
        binding.ivCalcText.setSelected(false);
        binding.ivCalculatorTab.setSelected(false);

        if (id != -1) {
            switch (id) {
                case R.id.iv_rehbar:
                    binding.ivRehbar.setSelected(true);
                    binding.ivRehbarText.setSelected(true);
                    break;

                case R.id.iv_insaf_imdad:
                    binding.ivInsafImdad.setSelected(true);
                    binding.tvImdad.setSelected(true);
                    break;

                case R.id.iv_near_by:
                    binding.ivNearBy.setSelected(true);
                    binding.tvNearby.setSelected(true);
                    break;

                case R.id.iv_corona_calculator:
                    binding.ivCalculatorTab.setSelected(true);
                    binding.ivCalcText.setSelected(true);
                    break;

            }
        }

    }

    /**
     * Set header text
     *
     * @param text Text
     */
    public void setHeaderLabel(String text) {

        // The text is set even when tvTitle ends up hidden. The calculator and mic show their
        // image headers instead of the text, and every other fragment shows the text. With no
        // current fragment, visibility is left as it was.
        binding.tvTitle.setText(text);

        if (currentFragment != null) {
            if (currentFragment instanceof CoronaCalculatorFragment) {
                binding.ivCalculatorHeader.setVisibility(View.VISIBLE);
                binding.ivMicHeader.setVisibility(View.GONE);
                binding.tvTitle.setVisibility(View.GONE);
            } else if (currentFragment instanceof MicFragment) {
                binding.ivMicHeader.setVisibility(View.VISIBLE);
                binding.ivCalculatorHeader.setVisibility(View.GONE);
                binding.tvTitle.setVisibility(View.GONE);
            } else {
                binding.ivMicHeader.setVisibility(View.GONE);
                binding.ivCalculatorHeader.setVisibility(View.GONE);
                binding.tvTitle.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Set up header information
     *
     * @param text Text
     */
    public void setHeaderText(Spanned text) {

        // Same visibility rule as setHeaderLabel, but it takes styled Spanned text for the title.
        binding.tvTitle.setText(text);

        if (currentFragment != null) {
            if (currentFragment instanceof CoronaCalculatorFragment) {
                binding.ivCalculatorHeader.setVisibility(View.VISIBLE);
                binding.ivMicHeader.setVisibility(View.GONE);
                binding.tvTitle.setVisibility(View.GONE);
            } else if (currentFragment instanceof MicFragment) {
                binding.ivMicHeader.setVisibility(View.VISIBLE);
                binding.ivCalculatorHeader.setVisibility(View.GONE);
                binding.tvTitle.setVisibility(View.GONE);
            } else {
                binding.ivMicHeader.setVisibility(View.GONE);
                binding.ivCalculatorHeader.setVisibility(View.GONE);
                binding.tvTitle.setVisibility(View.VISIBLE);

            }

        }
    }

    /**
     * Handle result after selecting a FAQ question
     *
     * @param requestCode Request code
     * @param resultCode  Result code
     * @param data        Data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 15 from the FAQ drawer item with RESULT_OK is handled. Cancelled
        // results and other codes go only to super.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            // The selected question comes back in the faq_question extra.
            String question = data.getStringExtra("faq_question");
            // If the mic chat is current, the question is added as a user message and sent at
            // once. Otherwise the mic section opens with from_faq and message in its arguments,
            // which showMic applies only when it creates a new MicFragment.
            if (currentFragment instanceof MicFragment) {
                ((MicFragment) currentFragment).addUserMessage(question);
                ((MicFragment) currentFragment).sendQuery();
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_faq", true);
                bundle.putString("message", question);
                showMic(bundle);
            }
        }
    }

    @Override
    public void onBackPressed() {
        setPaused(false);
        // count - 1 > 0 means at least two entries. For example, with a count of 2 one entry is
        // popped and the section is restored. With a count of 1, the single entry left by
        // commitFragment, the exit path below runs.
        if (getSupportFragmentManager().getBackStackEntryCount() - 1 > 0) {
            // popBackStackImmediate runs the pop now, so the findFragmentById call below sees the
            // restored fragment.
            getSupportFragmentManager().popBackStackImmediate();

            // Section, tab highlight and header title are synced to the restored fragment so the
            // show methods' section guard stays accurate. currentFragment is not changed here.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof InsafImdadFragment) {
                currentSection = 4;
                selectNavItem(R.id.iv_insaf_imdad);
                setHeaderLabel(getString(R.string.insaf_imdad));

            } else if (fragment instanceof FacilitiesFragment) {
                currentSection = 1;
                selectNavItem(R.id.iv_near_by);
                setHeaderLabel(getString(R.string.nearby_facility));

            } else if (fragment instanceof DashboardFragment) {
                // The dashboard has no tab, so -1 clears every highlight.
                currentSection = 0;
                selectNavItem(-1);
                setHeaderLabel(getString(R.string.dash_title));

            } else if (fragment instanceof MicFragment) {
                currentSection = 3;
                selectNavItem(R.id.iv_rehbar);
                setHeaderLabel(getString(R.string.chat_title));
            }else if (fragment instanceof NotificationFragment) {
                currentSection = 5;
                // iv_notification matches no selectNavItem case, so all tabs end up cleared here
                // as well.
                selectNavItem(R.id.iv_notification);
                setHeaderLabel(getString(R.string.notification_bottom));

            } else if (fragment instanceof CoronaCalculatorFragment) {
                currentSection = 2;
                selectNavItem(R.id.iv_corona_calculator);
                setHeaderLabel(getString(R.string.corona_calculator));
            }
        } else {
            // With nothing left to pop, a current calculator asks for exit confirmation. Any other
            // case cleans up and finishes at once.
            if (currentFragment != null && currentFragment instanceof CoronaCalculatorFragment) {
                DialogUtils.showConfirmationDialog(this, getResources().getString(R.string.confirm_exit), "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanUp();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AlertDialog) v.getTag()).dismiss();
                    }
                });
            } else {
                cleanUp();
                finish();
            }
        }
    }

    /**
     * Show exit dialog
     *
     * @param flagCallback FlagCallback
     */
    public void requestExit(final FlagCallback flagCallback) {
        // Either asks for confirmation while the calculator is current or calls the callback right
        // away. The flag passed is always true, and cancelling never calls the callback.
        if (currentFragment != null && currentFragment instanceof CoronaCalculatorFragment) {
            DialogUtils.showConfirmationDialog(this, getResources().getString(R.string.confirm_exit), "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback switches sections before the dialog is dismissed.
                    flagCallback.onFlag(true);
                    ((AlertDialog) v.getTag()).dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AlertDialog) v.getTag()).dismiss();
                }
            });
        } else {
            flagCallback.onFlag(true);
        }
    }

    /**
     * Set up the timeout message, its audio and its duration (at least 5000 ms)
     *
     * @param strText  Message text
     * @param audioFile Audio file
     * @param timeOut  Timeout
     */

    public void setupIdleTimeout(String strText, String audioFile, int timeOut) {
        // Raises short timeouts to 5000 ms. For example, 3000 becomes 5000, while onCreate's 10000
        // passes through unchanged.
        timeOut = timeOut < 5000 ? 5000 : timeOut;

        // The timeout, audio file and message are handed to the base activity in this order.
        setTimeout(timeOut);
        setAudioFile(audioFile);
        showTimeoutMessage(
                strText
        );
    }

    @Override
    public void onClick(View v) {
        // Tab clicks for Insaf Imdad, nearby and mic pass through requestExit. The calculator tab
        // calls showCalculator directly, so switching to it never prompts.
        switch (v.getId()) {
            case R.id.ll_insaf_imdad:
                requestExit(new FlagCallback() {
                    @Override
                    public void onFlag(boolean flag) {
                        showInsafImdad(null);
                    }
                });
                break;
            case R.id.ll_nearby:
                requestExit(new FlagCallback() {
                    @Override
                    public void onFlag(boolean flag) {
                        showFacilities(null);
                    }
                });
                break;
            case R.id.ll_calculator:
                showCalculator(null);
                break;
            case R.id.ll_rehbar:
                requestExit(new FlagCallback() {
                    @Override
                    public void onFlag(boolean flag) {
                        showMic(null);
                    }
                });
                break;

            // The mic icon, the ripple view and the recorder tab all start voice input in the
            // shown fragment.
            case R.id.iv_mic:
            case R.id.rippleBackground:
            case R.id.ll_recorder:
                onMicClicked();
                break;

            case R.id.iv_menu:
                binding.drawerLayout.openDrawer(Gravity.START);
                break;

            case R.id.iv_share:
                AppUtil.shareApp(context);
                break;

                case R.id.iv_speaker:
                    // Toggles the user_mute preference. When it reads false, it is set true and
                    // the stream is muted. Otherwise it is set false and the mute state is
                    // refreshed.
                    if (!AppPreferences.getBoolean(this, "user_mute")) {
                        AppPreferences.putBoolean(this, true, "user_mute");
                        AppUtil.muteStream(this);
                    } else {
                        AppPreferences.putBoolean(this, false, "user_mute");
                        AppUtil.refreshMuteState(this);
                    }
                    break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, then binding must exist before setupViews and setupDrawer read from
        // it.
        super.onCreate(savedInstanceState);

        initBinding();
        setupViews();
        setupDrawer();

        // The idle timeout is set up with empty text and audio and 10000 ms before the extras
        // are read.
        setupIdleTimeout("", "", 10000);

        // The extras are read only after the views and the idle timeout are ready, and they decide
        // which section opens first.
        loadIntentExtras();

        // For example, position 4 opens the mic with from_dashboard_speak set to true and the
        // question from the intent. Position 0 opens no fragment.
        if (position == 1) {
            showFacilities(null);
        } else if (position == 2) {
            showCalculator(null);
        } else if (position == 3) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_dashboard_speak", true);
            showInsafImdad(bundle);
        } else if (position == 4) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_dashboard_speak", true);
            bundle.putString("from_dashboard_question", fromDashboardQuestion);
            showMic(bundle);
        }else if(position == 5){
            showNotifications(null);
        }
    }


}
