/*
 * Runs the home screen: it inflates the dashboard layout through data binding, routes every tile
 * and the menu and share icons to one click handler, and sets up a side drawer with sign-out,
 * clear, FAQ and other entries. Several tiles launch DashActivity with an integer position, and
 * the question cards and the FAQ result also pass a question text. Each click first disables the
 * main tiles, and onResume or a drawer close enables them again. onCreate must build the binding
 * in initViews before initNavigation and initHeader read binding.navView, and it then starts
 * idle-timeout tracking with a 10-second delay.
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
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.orm.SugarRecord;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.DashCoronaBotLocationActivity;
import pk.valletia.gov.rahbar.binding.HomeDrawerBaseBinding;
import pk.valletia.gov.rahbar.dialog.DialogUtils;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.presenter.DashboardPresenter;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppState;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.CrashReporter;
import pk.valletia.gov.rahbar.util.Navigator;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class DashboardActivity extends DashCoronaBotLocationActivity implements View.OnClickListener {
    private TextView userNameView;
    private View headerView;
    private HomeDrawerBaseBinding binding;
    private DashboardPresenter viewModel;
    /**
     * Set to this activity in initViews; the presenter and both share actions receive it.
     */
    private Context context;
    /**
     * Drawer item whose highlight is restored when clear or sign-out is tapped; it starts null,
     * and the restore is skipped while it stays null.
     */
    private MenuItem selectedMenuItem = null;


    private void openInsafImdad() {
        openDash(3);
    }

    private void openSpeak() {
        openDash(4);
    }

    private void openNearby() {
        openDash(1);
    }

    private void openNotifications() {
        Intent intent = new Intent(this, NotificationsActivity.class);
        // Marks the launch as coming from the dashboard tile; the drawer's notifications entry
        // starts the same screen without this extra.
        intent.putExtra("from_dashboard_speak", true);
        startActivity(intent);
    }

    private void startRippleAnimation() {
        binding.rippleBackground.startRippleAnimation();
    }

    private void cancelNotifications(Context context) {
        // cancelAll removes every notification this app has posted, so none stay visible after
        // sign-out.
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
    }

    /**
     * One listener checks the tapped item's id against each entry in turn; an id that matches none
     * of them is only highlighted, and the drawer still closes.
     */
    private void setupNavigationDrawer(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // set item as selected to persist highlight
                        menuItem.setChecked(true);

                        if (menuItem.getItemId() == R.id.nav_clear) {
                            // Clear and sign-out only open dialogs, so the highlight goes back to
                            // the recorded item, when there is one, instead of staying on the
                            // action entry.
                            if (selectedMenuItem != null) {
                                selectedMenuItem.setChecked(true);
                            }
                            confirmClear();
                        }
                        if (menuItem.getItemId() == R.id.nav_sign_out) {
                            if (selectedMenuItem != null) {
                                selectedMenuItem.setChecked(true);
                            }
                            // Sign-out asks first: confirming runs logout, and cancelling
                            // dismisses the dialog, which the listener finds in the clicked view's
                            // tag.
                            DialogUtils.showConfirmationDialog(
                                    DashboardActivity.this,
                                    DashboardActivity.this.getResources().getString(R.string.confirm_logout),
                                    "",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            logout();

                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((AlertDialog) v.getTag()).dismiss();
                                        }
                                    });
                        }
                        if (menuItem.getItemId() == R.id.nav_notifications) {
                            startActivity(new Intent(DashboardActivity.this, NotificationsActivity.class));
                        }
                        // Request code 15 is matched in onActivityResult. FAQActivity reads
                        // FAQ_FROM into caller.
                        if (menuItem.getItemId() == R.id.nav_faq) {
                            Intent intent = new Intent(DashboardActivity.this, FAQActivity.class);
                            intent.putExtra("FAQ_FROM", DashboardActivity.class.getSimpleName());
                            startActivityForResult(intent, 15);
                        }
                        if (menuItem.getItemId() == R.id.nav_complaint) {
                            Intent intent = new Intent(DashboardActivity.this, ComplaintListingActivity.class);
                            startActivity(intent);
                        }
                        if (menuItem.getItemId() == R.id.nav_share) {
                            AppUtil.shareApp(context);
                        }
                        if (menuItem.getItemId() == R.id.nav_rate) {
                            Intent intent = new Intent(DashboardActivity.this, RateActivity.class);
                            startActivity(intent);
                        }

                        // close drawer once an item has been handled
                        binding.drawer.closeDrawers();
                        return true;
                    }
                });


    }

    /**
     * Does nothing for null, so a null noti_message extra opens no screen.
     */
    private void openNotificationMessage(Messages messages) {
        if (messages != null) {
            Intent intent = new Intent(this, NotificationsActivity.class);
            intent.putExtra("data_notification", messages);
            startActivity(intent);
        }
    }

    /**
     * Covers the five main tiles only; the stats, FAQ card, menu and share views keep their
     * enabled state.
     */
    private void setButtonsEnabled(boolean enabled) {
        binding.calculatorLayout.setEnabled(enabled);
        binding.insafImdadLayout.setEnabled(enabled);
        binding.nearbyLayout.setEnabled(enabled);
        binding.notificationLayout.setEnabled(enabled);
        binding.speakContainer.setEnabled(enabled);
    }

    /**
     * Deletes every stored Messages row, cancels notifications, nulls the stored ids and access
     * token and sets is_login to false before opening the username screen.
     */
    private void logout() {
        SugarRecord.deleteAll(Messages.class);
        cancelNotifications(this);

        AppPreferences.putString(this, null, "user_id");
        AppPreferences.putString(this, null, "question_id");
        AppPreferences.putBoolean(this, false, "is_login");
        AppPreferences.putString(this, null, "transaction_id");
        AppPreferences.putString(this, null, "user_access_token");
        Navigator.openActivity(this, UsernameActivity.class, true);

    }

    /**
     * Builds the binding and presenter, then registers this activity as the click listener of
     * every tile, so onClick can dispatch on the view id.
     */
    private void initViews() {
        context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        viewModel = new DashboardPresenter(context, binding);
        binding.setHomeHandler(viewModel);
        startRippleAnimation();
        binding.menuIcon.setOnClickListener(this);
        binding.calculatorLayout.setOnClickListener(this);
        binding.insafImdadLayout.setOnClickListener(this);
        binding.nearbyLayout.setOnClickListener(this);
        binding.notificationLayout.setOnClickListener(this);
        binding.speakContainer.setOnClickListener(this);
        binding.statsLayout.setOnClickListener(this);
        binding.faqQ1Layout.setOnClickListener(this);
        binding.faqQ2Layout.setOnClickListener(this);
        binding.faqQ3Layout.setOnClickListener(this);
        binding.faqQ4Layout.setOnClickListener(this);
        binding.shareIcon.setOnClickListener(this);

        // A launch from a notification carries the message under noti_message; it is forwarded at
        // once to NotificationsActivity as data_notification.
        if (getIntent() != null && getIntent().hasExtra("noti_message")) {
            openNotificationMessage((Messages)
                    getIntent().getSerializableExtra("noti_message"));
        }
        // Needs the binding from above, because the header is read from binding.navView.
        initHeader();
        // These label texts are the same literals that onClick passes for ll_q1 to ll_q4, so each
        // card sends exactly the question it shows.
        binding.q1Label.setText(AppUtil.toSpannedText("کورونا کیا ہے؟"));
        binding.q2Label.setText(AppUtil.toSpannedText("کورونا کے مرض کی علامات کیا ہیں؟"));
        binding.q3Label.setText(AppUtil.toSpannedText("کورونا کیسے پھیلتا ہے؟"));
        binding.q4Label.setText(AppUtil.toSpannedText("کیا کورونا لاعلاج مرض ہے؟"));
        binding.latestInfoLabel.setText(AppUtil.toSpannedText("تازہ ترین صورتحال جانئے"));
        //toggle
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawer, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            /** Re-enables the dashboard buttons. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                setButtonsEnabled(true);
            }


        };
        binding.drawer.addDrawerListener(toggle);
    }

    /**
     * Before asking, the drawer selection is reset to the dashboard entry; confirming deletes
     * every stored Messages row and closes the dialog, and cancelling only closes it.
     */
    private void confirmClear() {
        if (binding.navView != null) {
            binding.navView.setCheckedItem(R.id.nav_dashboard);
        }
        DialogUtils.showConfirmationDialog(
                this,
                this.getResources().getString(R.string.confirm_clear),
                "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SugarRecord.deleteAll(Messages.class);
                        ((AlertDialog) v.getTag()).dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AlertDialog) v.getTag()).dismiss();
                    }
                });
    }

    private void openCalculator() {
        openDash(2);
    }

    /**
     * Uses position 4, the same position as speak, and adds the question text under
     * from_dashboard_question; both the question cards and the FAQ result come through here.
     */
    public void openDashWithQuestion(int position, String question) {
        Intent intent = new Intent(this, DashActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("from_dashboard_question", question);
        startActivity(intent);
    }

    public void setupIdleTimeout(
            String message, String audioFile, int delay) {
        // Clamps the delay to at least 5000 ms: 3000 becomes 5000, while the 10000 that onCreate
        // passes is kept.
        if (delay < 5000) {
            delay = 5000;
        }
        setTimeout(delay);
        setAudioFile(audioFile);
        showTimeoutMessage(message);
    }

    public void setInteractionTracking(boolean start) {
        // Sets the shared AppState flag, then calls onUserInteraction at once, as if the user had
        // just touched the screen.
        AppState.idleTimeoutEnabled = start;
        onUserInteraction();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // ur is the Urdu language code, passed along with the new base context.
        LocaleHelper.applyPersistedLocale(newBase, "ur");
    }

    /**
     * Starts DashActivity with only a position extra; the callers here use 1 for nearby, 2 for the
     * calculator, 3 for insaf imdad and 4 for speak.
     */
    public void openDash(int position) {
        Intent intent = new Intent(this, DashActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the FAQ request is handled, and only on RESULT_OK: the chosen question comes back
        // under faq_question and opens DashActivity at position 4. Any other result is ignored.
        if (requestCode == 15) {

            if (resultCode == Activity.RESULT_OK) {
                openDashWithQuestion(4, data.getStringExtra("faq_question"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it asks to confirm the exit, finishes on confirm and
        // dismisses the dialog on cancel.
        DialogUtils.showConfirmationDialog(
                this,
                this.getResources().getString(R.string.confirm_exit),
                "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DashboardActivity.this.finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AlertDialog) v.getTag()).dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Disabling the main tiles before dispatch blocks repeated taps while the next screen
        // opens; onResume enables them after a return, and onDrawerClosed does so after the drawer
        // opened by the menu icon closes.
        setButtonsEnabled(false);
        switch (view.getId()) {
            case R.id.ll_stats:
                Navigator.openActivity(this, StatActivity.class, false);
                break;
            case R.id.btnSpeakContainer:
                openSpeak();
                break;
            case R.id.iv_menu:
                binding.drawer.openDrawer(Gravity.START);
                break;
            case R.id.ll_calculator:
                openCalculator();
                break;
            case R.id.ll_insaf_imdad:
                openInsafImdad();
                break;
            case R.id.ll_nearby:
                openNearby();
                break;
            case R.id.ll_notification:
                openNotifications();
                break;
            case R.id.iv_share:
                AppUtil.shareApp(this.context);
                break;
            case R.id.ll_q1:
                openDashWithQuestion(4, "کورونا کیا ہے؟");
                break;
            case R.id.ll_q2:
                openDashWithQuestion(4, "کورونا کے مرض کی علامات کیا ہیں؟");
                break;
            case R.id.ll_q3:
                openDashWithQuestion(4, "کورونا کیسے پھیلتا ہے؟");
                break;
            case R.id.ll_q4:
                openDashWithQuestion(4, "کیا کورونا لاعلاج مرض ہے؟");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        try {
            // initViews must run first because it creates the binding that initNavigation reads;
            // any exception in this setup is printed and sent to CrashReporter rather than
            // crashing, so the screen may stay partly set up.
            initViews();
            initNavigation();
            // Empty message and audio file with a 10000 ms delay, which is above the 5000 ms
            // floor.
            setupIdleTimeout("", "", 10000);
            setInteractionTracking(true);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(this, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops any audio still playing and enables the tiles that the click leading away from
        // this screen disabled.
        AppUtil.stopAudio();
        setButtonsEnabled(true);
        // The stored language is applied only when it is non-null and non-empty; otherwise the
        // current locale stays.
        if(AppPreferences.getString(this,PrefKey.LANGUAGE.getValue())!=null&& !AppPreferences.getString(this,PrefKey.LANGUAGE.getValue()).isEmpty()) {
            LocaleHelper.setLocale(this,AppPreferences.getString(this,PrefKey.LANGUAGE.getValue()));
        }
    }

    public void initNavigation() {
        // Only the drawer is wired here; initHeader dereferences navView without this
        // check.
        if (binding.navView != null) {
            setupNavigationDrawer(binding.navView);
            // Selects the dashboard entry when the drawer is first shown.
            binding.navView.setCheckedItem(R.id.nav_dashboard);
        }

    }

    public void initHeader() {
        // Header 0 is the drawer header; it shows the stored user_id, which ForgotPasswordActivity
        // fills with the phone number.
        headerView = binding.navView.getHeaderView(0);
        userNameView = headerView.findViewById(R.id.tv_user_name);
        userNameView.setVisibility(View.VISIBLE);
        userNameView.setText(AppPreferences.getString(this, "user_id"));
    }

}
