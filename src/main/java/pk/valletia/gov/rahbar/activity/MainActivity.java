/*
 * Runs the chat screen where a user asks questions by voice or through the FAQ and complaint
 * screens and gets the server's answers. Chat history is kept as Messages rows: runWork loads them
 * into chatMessages for the BackgroundTask started in onCreate, onFinish hands them to
 * ChatAdapter, and addMessage and showServerResponse save each new entry before adding it to that
 * list. A question reaches sendQuestionToServer from onActivityResult, and its reply comes back
 * through onSuccess or onError; replies asking for CNIC go to the imdad screen through AppState.
 * Answer audio plays on the application's shared MediaPlayer.
 */
package pk.valletia.gov.rahbar.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easywaylocation.EasyWayLocation;
import com.google.android.gms.location.LocationRequest;
import com.orm.SugarRecord;
import com.skyfishjy.library.RippleBackground;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotApplication;
import pk.valletia.gov.rahbar.base.CoronaBotLocationActivity;
import pk.valletia.gov.rahbar.task.BackgroundTask;
import pk.valletia.gov.rahbar.task.TaskListener;
import pk.valletia.gov.rahbar.adapter.ChatAdapter;
import pk.valletia.gov.rahbar.dialog.DialogUtils;
import pk.valletia.gov.rahbar.dialog.LoadingDialog;
import pk.valletia.gov.rahbar.dialog.PlayNotificationDialog;
import pk.valletia.gov.rahbar.loader.LoadingDrawable;
import pk.valletia.gov.rahbar.model.Audio;
import pk.valletia.gov.rahbar.model.Messages;
import pk.valletia.gov.rahbar.network.ApiCallback;
import pk.valletia.gov.rahbar.network.ApiClient;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.network.ResponseListener;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.response.ServerResponse;
import pk.valletia.gov.rahbar.updates.UpdateListener;
import pk.valletia.gov.rahbar.updates.UpdateScope;
import pk.valletia.gov.rahbar.updates.UpdateType;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppState;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.util.CrashReporter;
import pk.valletia.gov.rahbar.util.Navigator;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class MainActivity extends CoronaBotLocationActivity implements ResponseListener,
        TaskListener, View.OnClickListener, UpdateListener {

    //UI local views
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private TextView userNameText;
    private TextView footerText;
    private TextView clearText;
    private ImageView menuIcon;
    private TextView timeText;
    private View headerView;
    private LoadingDrawable menuDrawable;
    /**
     * Filled by initViews; initMenuDrawable reads it, so initViews must run before it.
     */
    private Resources resources;
    /**
     * The drawer item that keeps the highlight, either dashboard or settings; the clear,
     * facilities and sign-out entries re-check it so that their own item does not stay selected.
     */
    private MenuItem selectedMenuItem = null;
    private ListView messageList;
    /**
     * Rows shown by chatAdapter. runWork replaces this instance with the loaded history, so every
     * change hands the current list back to the adapter with setMessages.
     */
    private ArrayList<Object> chatMessages;
    private ChatAdapter chatAdapter;
    /**
     * Set to "en" or "ur" by the rows of the language dialog just before the app restarts.
     */
    private String selectedLanguage;
    private RippleBackground speakRipple;
    private ImageView speakButton;
    /**
     * Latest answer built by showServerResponse. The playback completion listener reads this field
     * when playback ends, so it clears the playing flag of whichever answer is newest at that
     * moment.
     */
    private Messages serverMessage;
    /**
     * Question last recognized or returned from a screen opened for result; sendQuestionToServer
     * reads this field instead of taking a parameter, so it must be set first.
     */
    private String lastQuestion;
    /**
     * Created on the first onResume that has location permission and reused afterwards; updates
     * start in onResume and end in onPause.
     */
    private EasyWayLocation locationHelper;
    /**
     * Created lazily by showLoading and reused for every request.
     */
    private LoadingDialog loadingDialog;

    /**
     * Restart app to apply the selected language
     */
    private void restartApp() {
        // SplashActivity is started first, then finishAffinity closes this activity and those
        // below it in the task, so every screen is created again under the stored language.
        startActivity(new Intent(this, SplashActivity.class));
        finishAffinity();
    }

    /**
     * Mute the music stream
     */
    private void muteStream() {
        try {
            // This and unmuteStream must act on the same stream, STREAM_MUSIC. The stream is muted
            // while the recognizer listens and unmuted on a cancelled result, when the server answers
            // or fails, in onStop and before playback.
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null)
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(MainActivity.this, e);
        }
    }

    /**
     * The answer itself travels in AppState.mainScreenResponse, which onSuccess sets before
     * calling this; the intent only carries main_screen set to true.
     */
    private void openImdadScreen() {
        Intent intent = new Intent(MainActivity.this, ImdadActivity.class);
        intent.putExtra("main_screen", true);
        startActivity(intent);
    }

    /**
     * Initialize the messages list
     */
    private void initChatList() {
        // A fresh empty list tied to the adapter; the saved history is loaded later by runWork and
        // shown by onFinish.
        chatMessages = new ArrayList<>();
        chatAdapter = new ChatAdapter(this, R.layout.row_chat, chatMessages);
        messageList.setAdapter(chatAdapter);
    }

    /**
     * Show dialog asking for permission to clear messages
     */
    private void showClearConfirmation() {
        // Puts the drawer highlight back on the dashboard entry, since this dialog can be reached
        // from the clear item.
        if (navigationView != null)
            navigationView.setCheckedItem(R.id.nav_dashboard);
        // Both handlers read the AlertDialog from the clicked view's tag and dismiss it, so that
        // tag must hold the dialog.
        DialogUtils.showConfirmationDialog(MainActivity.this,
                getResources().getString(R.string.confirm_clear), "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //delete all messages from db and clear UI as well
                        SugarRecord.deleteAll(Messages.class);
                        // Every Messages row goes, whatever its type; the same list instance is
                        // emptied and handed back, and selectPosition(-1) leaves no row selected.
                        chatMessages.clear();
                        chatAdapter.setMessages(chatMessages);
                        chatAdapter.notifyDataSetChanged();
                        chatAdapter.selectPosition(-1);
                        AlertDialog dialog = (AlertDialog) view.getTag();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog dialog = (AlertDialog) view.getTag();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Open calculator
     */
    private void openCalculator() {
        startActivity(new Intent(MainActivity.this, CoronaCalculatorActivity.class));
    }

    /**
     * Navigate back to dashboard
     */
    private void openDashboard() {
        Intent intent = new Intent(MainActivity.this, DashboardActivity.class);
        // Used only when this screen was opened by a speak request from the dashboard; finish
        // removes this screen so it is not left beneath the dashboard.
        startActivity(intent);
        finish();
    }

    /**
     * Animated ripple for mic button
     */
    private void startRippleAnimation() {
        speakRipple.startRippleAnimation();
    }

    /**
     * Start listening user voice input
     */
    private void startVoiceInput() {
        muteStream();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Recognition is fixed to the ur-PK language tag whatever language the app shows, and only
        // final results are requested.
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                "ur-PK"
        );
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
        intent.putExtra("android.speech.extra.DICTATION_MODE", true);
        // The prompt is fixed text shown by the recognizer while it listens.
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "\u0645\u06cc\u06ba \u0622\u067e \u06a9\u06cc \u06a9\u06cc\u0627 \u0645\u062f\u062f \u06a9\u0631 \u0633\u06a9\u062a\u0627 \u06c1\u0648\u06ba");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        try {
            // Request code 100 routes the recognized text to its case in onActivityResult. If no
            // activity handles speech recognition, the exception is logged and no result comes
            // back.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            e.fillInStackTrace();
            CrashReporter.logException(MainActivity.this, e);
        }
    }

    /**
     * Unmute the music stream
     */
    private void unmuteStream() {
        try {
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null)
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(MainActivity.this, e);
        }
    }

    private void cancelNotifications(Context mContext) {
        NotificationManager nMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted; only logout calls this.
        nMgr.cancelAll();
    }

    /**
     * Setup side navigation menu
     */
    private void setupNavigationMenu(NavigationView navigationView) {
        // Each tap checks the item, runs its action, closes the drawer and returns true. The
        // else-if chain covers dashboard, settings, clear and facilities, and the separate checks
        // after it cover the other entries; an item has one id, so one branch runs.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                menuItem.setChecked(true);

                // Dashboard and settings become the remembered highlight; clear and facilities
                // re-check the remembered item so the highlight stays where it was.
                if (menuItem.getItemId() == R.id.nav_dashboard) {
                    selectedMenuItem = menuItem;
                } else if (menuItem.getItemId() == R.id.nav_settings) {
                    selectedMenuItem = menuItem;
                    Navigator.openActivity(MainActivity.this, SettingsActivity.class, false);
                } else if (menuItem.getItemId() == R.id.nav_clear) {
                    if (selectedMenuItem != null)
                        selectedMenuItem.setChecked(true);
                    showClearConfirmation();
                } else if (menuItem.getItemId() == R.id.nav_facilities) {
                    if (selectedMenuItem != null)
                        selectedMenuItem.setChecked(true);
                    Navigator.openActivity(MainActivity.this, NearByFacilitiesActivity.class, false);
                }
                if (menuItem.getItemId() == R.id.nav_sign_out) {
                    if (selectedMenuItem != null)
                        selectedMenuItem.setChecked(true);
                    // Confirming runs logout, which opens UsernameActivity; cancelling dismisses
                    // the dialog through the view tag.
                    DialogUtils.showConfirmationDialog(MainActivity.this,
                            getResources().getString(R.string.confirm_logout), "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    logout();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AlertDialog dialog = (AlertDialog) view.getTag();
                                    dialog.dismiss();
                                }
                            });
                }
                if (menuItem.getItemId() == R.id.nav_calculator) {
                    openCalculator();
                }
                if (menuItem.getItemId() == R.id.nav_notifications) {
                    startActivity(new Intent(MainActivity.this, NotificationsActivity.class));
                }
                if (menuItem.getItemId() == R.id.nav_faq) {
                    Intent intent = new Intent(MainActivity.this, FAQActivity.class);
                    // FAQ and complaint listing share request code 15, so a RESULT_OK from either
                    // is read by onActivityResult as a question in the faq_question extra.
                    startActivityForResult(intent, 15);
                }
                if (menuItem.getItemId() == R.id.nav_imdad) {
                    startActivity(new Intent(MainActivity.this, ImdadActivity.class));
                }
                if (menuItem.getItemId() == R.id.nav_change_language) {
                    showLanguageDialog(MainActivity.this);
                }

                if (menuItem.getItemId() == R.id.nav_complaint) {
                    Intent intent = new Intent(MainActivity.this, ComplaintListingActivity.class);
                    startActivityForResult(intent, 15);
                }
                // Runs for every item, including those that only open a dialog.
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    /**
     * Scroll list to bottom
     */
    private void scrollToBottom(ListView listView) {
        // Selects the last row: with five rows the selection is row 4. An adapter with no rows
        // makes the call pass -1.
        if (listView != null && listView.getAdapter() != null)
            listView.setSelection(listView.getCount() - 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The options-menu clear item uses the same confirmation as the drawer entry and the clear
        // text.
        if (item.getItemId() == R.id.mi_clear) {
            showClearConfirmation();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dialog for changing app language
     */
    private void showLanguageDialog(final Context context) {
        // The context must be an Activity. The content view only serves as the parent for
        // inflating the layout, which is not attached to it.
        ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_language, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        try {
            LinearLayout llEnglish = dialogView.findViewById(R.id.ll_eng);
            LinearLayout llUrdu = dialogView.findViewById(R.id.ll_urdu);

            llEnglish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row stores its code, applies it through LocaleHelper and restarts;
                    // AppPreferences.putString takes the value before the key. dismiss still runs
                    // after restartApp, because finishAffinity does not return early from this
                    // method.
                    selectedLanguage = "en";
                    LocaleHelper.setLocale(context, selectedLanguage);
                    AppPreferences.putString(context, selectedLanguage, PrefKey.LANGUAGE.getValue());
                    restartApp();
                    dialog.dismiss();

                }
            });
            llUrdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the English row, with the code ur.
                    selectedLanguage = "ur";
                    LocaleHelper.setLocale(context, selectedLanguage);
                    AppPreferences.putString(context, selectedLanguage, PrefKey.LANGUAGE.getValue());
                    restartApp();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Tag", "onPause");
        // Ending updates here and starting them again in onResume means the helper reports only
        // while the screen is in the foreground.
        if (locationHelper != null) {
            locationHelper.endUpdates();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (navigationView != null)
            navigationView.setCheckedItem(R.id.nav_dashboard);
        // Audio keeps playing when this screen came from the imdad screen or an imdad response is
        // still pending; otherwise any playback is stopped on resume.
        if (!getIntent().getBooleanExtra("imdad_screen", false)) {
            if (AppState.imdadResponse == null)
                AppUtil.stopAudio();
        }
        Log.e("Tag", "onResume");
        // Location needs either fine or coarse permission. With neither, running updates are ended
        // and the rest is skipped; no permission is requested here.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (locationHelper != null)
                locationHelper.endUpdates();
            return;
        }
        if (locationHelper == null) {
            // Built once with a 5000 ms interval at balanced power accuracy; this activity is
            // passed as the context and as the last argument.
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(5000L);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationHelper = new EasyWayLocation(this, locationRequest, false, this);
        }
        if (locationHelper != null)
            locationHelper.startLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covers screens opened while the stream is muted, such as the calculator opened after a
        // recognized corona question.
        unmuteStream();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored, non-empty language code is applied before setContentView, so the layout is
        // inflated after it.
        if ((AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null) &&
                (!AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty())) {
            LocaleHelper.setLocale(MainActivity.this,
                    AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
        }
        setContentView(R.layout.activity_main);
        // Order matters: initViews sets resources, messageList and menuIcon; initMenuDrawable uses
        // resources; initNavigation uses the drawable; initChatList needs messageList and must
        // have created the adapter before onFinish uses it.
        try {
            initViews();
            initMenuDrawable();
            initNavigation();
            initChatList();
            startRippleAnimation();
            // The task receives this activity as its TaskListener; runWork reloads the saved
            // history and onFinish shows it.
            new BackgroundTask(MainActivity.this).execute();
            final Messages messages = new Messages();
            messages.setText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0627 \u0645\u062a\u0646 \u0635\u0627\u0631\u0641 \u06a9\u06d2 \u0644\u0626\u06d2 \u06cc\u06c1\u0627\u06ba \u0622\u0626\u06d2 \u06af\u0627");
            messages.setTimestamp(Calendar.getInstance().getTimeInMillis());
            // A notification message takes precedence. Otherwise a dashboard speak request starts
            // voice input. A pending imdad response is shown by onFinish, once the history has
            // loaded.
            if (getIntent() != null) {
                if (getIntent().hasExtra("noti_message")) {
                    Messages message = (Messages) getIntent().getSerializableExtra("noti_message");
                    // The extra is read back as a Messages object, and a null value is skipped.
                    if (message != null)
                        PlayNotificationDialog.create(message, message.getUrl(), this).show();
                } else {
                    if (getIntent().getBooleanExtra("from_dashboard_speak", false))
                        startVoiceInput();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(MainActivity.this, e);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu icon, the clear text and the speak button each register this activity as their
        // listener in initViews.
        switch (v.getId()) {
            case R.id.iv_menu:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.tv_clear:
                showClearConfirmation();
                break;
            case R.id.btnSpeak:
                startVoiceInput();
                break;
        }
    }

    /**
     * Reads the resources field, so it must follow initViews.
     */
    public void initMenuDrawable() throws Exception {
        menuDrawable = new LoadingDrawable(resources);
        menuDrawable.setColor(Color.BLACK);
    }

    public void initNavigation() {
        // The drawer icon shows the black LoadingDrawable, and the dashboard entry is checked and
        // remembered as the starting highlight.
        menuIcon.setImageDrawable(menuDrawable);

        if (navigationView != null) {
            setupNavigationMenu(navigationView);
            navigationView.setCheckedItem(R.id.nav_dashboard);
            selectedMenuItem = navigationView.getCheckedItem();
        }
    }

    public void showUserInfo() {
        String versionNamePrefix = getResources().getString(R.string.version);
        String versionName = "0.7.0";
        // The footer shows the version label, a space, then the version text; the header shows the
        // stored user_id.
        footerText.setText(versionNamePrefix.concat(" ").concat(versionName));
        userNameText.setVisibility(View.VISIBLE);
        userNameText.setText(AppPreferences.getString(MainActivity.this, "user_id"));
    }

    private void initViews() {
        resources = getResources();
        timeText = findViewById(R.id.tv_time);
        menuIcon = findViewById(R.id.iv_menu);
        clearText = findViewById(R.id.tv_clear);
        messageList = findViewById(R.id.lv_messages);
        speakButton = findViewById(R.id.btnSpeak);
        speakRipple = findViewById(R.id.rippleBackground);
        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The first header view holds the user name, while the footer text is looked up through
        // the navigation view itself.
        headerView = navigationView.getHeaderView(0);
        userNameText = headerView.findViewById(R.id.tv_user_name);
        footerText = navigationView.findViewById(R.id.tv_footer);
        showUserInfo();
        menuIcon.setOnClickListener(this);
        clearText.setOnClickListener(this);
        speakButton.setOnClickListener(this);
        // The time label shows the moment this screen was built, formatted relative to now by
        // AppUtil.
        timeText.setText(AppUtil.formatRelativeTime(this, Calendar.getInstance().getTimeInMillis()));
    }

    /**
     * Send lastQuestion text to server
     */
    private void sendQuestionToServer() {
        // The loading dialog stays up until onSuccess or onError hides it.
        showLoading(true);
        // Only the question is escaped with JSONObject.quote; the other values go between quotes
        // as they are. The body also carries the stored user_id as the cell number, the
        // application's last location, the push token and the stored language.
        new ApiClient()
                .getApiService()
                .postCoronaData(
                        AppUtil.buildBaseHeaders(appContext),
                        NetworkUtils.toRequestBody(
                                "{\"Text\":" + JSONObject.quote(lastQuestion) + " " +
                                        ",\"CellNumber\":\"" + AppPreferences.getString(this, "user_id") + "\" " +
                                        ", \"location\":\"" + CoronaBotApplication.location + "\" " +
                                        ",\"FirebaseToken\":\"" + AppUtil.getPushToken() + "\" " +
                                        ",\"clientType\":\"android\" " +
                                        ",\"lng\":\"" + AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) + "\"}"
                        )
                )
                .enqueue(new ApiCallback<>(this, 10002, this));
    }

    @Override
    public void onError(ServerResponse serverResponse) {
        // Undoes both the loading dialog and the mute, shows the server's message, then adds the
        // fixed text that addMessage recognizes and stores as a local message from the server
        // side.
        showLoading(false);
        unmuteStream();
        showToast(serverResponse.getMessage(), 3);
        addMessage("\u0628\u0631\u0627\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba");
    }

    /**
     * Handle a successful server response, asking for CNIC on the imdad screen when required
     */
    @Override
    public void onSuccess(ServerResponse serverResponse) {
        try {
            showLoading(false);
            unmuteStream();
            // Only the text true, in any letter case, counts; null or any other value shows the
            // answer on this screen.
            if (serverResponse.getAskForCnic() != null && serverResponse.getAskForCnic().equalsIgnoreCase("true")) {
                // The whole response is left in AppState for the imdad screen, and nothing is
                // added to this chat.
                AppState.mainScreenResponse = serverResponse;
                openImdadScreen();
            } else
                showServerResponse(serverResponse);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(MainActivity.this, e);
        }
    }

    @Override
    public void onFinish() {
        // The list instance may have been replaced by runWork, so it is passed to the adapter
        // again.
        chatAdapter.setMessages(chatMessages);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom(messageList);

        // The handed-in imdad response joins the loaded history, which would otherwise replace it.
        if (getIntent().getBooleanExtra("imdad_screen", false) && AppState.imdadResponse != null)
            showServerResponse(AppState.imdadResponse);
    }

    /**
     * Add local user and server messages to current list
     */
    private void addMessage(String message) {
        try {
            Messages messages = new Messages();
            // Exactly the fixed text from onError becomes a message from server to user named
            // TAG_LOCAL; any other text is saved as the user's question to the server.
            if (message.contentEquals("\u0628\u0631\u0627\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba")) {
                messages.setText("\u0628\u0631\u0627\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba");
                messages.setIdSender("server");
                messages.setIdReceiver("user");
                messages.setName("TAG_LOCAL");
                messages.setTimestamp(System.currentTimeMillis());
            } else {
                messages.setText(message);
                messages.setIdSender("user");
                messages.setName("User Name");
                messages.setIdReceiver("server");
                messages.setTimestamp(System.currentTimeMillis());
            }

            messages.setType("message_normal");
            // Local messages, whether the user's or the fixed error text, are stored with feedback
            // off.
            messages.setShowFeedback("false");
            // Saved before it joins the list, so the entry is still there when runWork
            // reloads message_normal rows.
            messages.save();
            chatMessages.add(messages);
            chatAdapter.setMessages(chatMessages);
            chatAdapter.notifyDataSetChanged();
            scrollToBottom(messageList);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(MainActivity.this, e);
        }

    }

    /**
     * Play audio received from server
     */
    private void playAudio(final String audioBase64) {
        try {
            Log.e("Tag", " unmute onPlay");
            unmuteStream();
            // The player lives on the application object and is shared. One is created on first
            // use, and a playback still running is stopped before the new clip loads.
            if (CoronaBotApplication.getInstance().getMediaPlayer() == null) {
                CoronaBotApplication.getInstance().setMediaPlayer(new MediaPlayer());
            } else if (CoronaBotApplication.getInstance().getMediaPlayer().isPlaying()) {
                CoronaBotApplication.getInstance().getMediaPlayer().stop();
            }
            // The response carries the clip as Base64 text; its decoded bytes are written to a
            // temp file in the cache so the player can read them through a file descriptor.
            byte[] audioAsBytes = Base64.decode(audioBase64, Base64.DEFAULT);
            // create temp file that will hold byte array
            File tempMp3 = File.createTempFile("audio_file", "wav", getCacheDir());
            tempMp3.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(tempMp3);
            fos.write(audioAsBytes);
            fos.close();
            // reset clears any earlier source, so setDataSource can be called again on the same
            // player.
            CoronaBotApplication.getInstance().getMediaPlayer().reset();
            FileInputStream fis = new FileInputStream(tempMp3);
            CoronaBotApplication.getInstance().getMediaPlayer().setDataSource(fis.getFD());
            // The player keeps its own descriptor, so the stream and the file can go now.
            fis.close();
            tempMp3.delete();
            // prepare blocks until the clip is ready, then start plays it at once.
            CoronaBotApplication.getInstance().getMediaPlayer().prepare();
            CoronaBotApplication.getInstance().getMediaPlayer().start();
            // Set after start. When playback ends, the pending imdad response is cleared and the
            // serverMessage field, read at that moment, stops showing as playing.
            CoronaBotApplication.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (AppState.imdadResponse != null)
                        AppState.imdadResponse = null;
                    serverMessage.setPlaying(false);
                    chatAdapter.notifyDataSetChanged();
                }
            });
        } catch (IOException ex) {
            ex.printStackTrace();
            CrashReporter.logException(MainActivity.this, ex);
        }
    }

    /**
     * Show server response in list and play audio if contains any
     */
    private void showServerResponse(ServerResponse serverResponse) {
        try {
            String message = "";
            // A null message or the literal text null falls back to fixed text.
            if (serverResponse.getMessage() != null
                    && !serverResponse.getMessage().equals("null"))
                message += serverResponse.getMessage();
            else
                message += "\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0628\u0627\u0631\u06c1 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba";

            // Every answer is added to the chat and saved. Only one with audio is played and has
            // its audio stored.
            boolean withAudio = serverResponse.getAudioWavFile() != null
                    && (serverResponse.getAudioWavFile().trim().length() > 0)
                    && !serverResponse.getAudioWavFile().equals("null");

            // Playback starts before the new message is built; the completion listener reads
            // serverMessage only when playback ends, after this method has assigned the new
            // message.
            if (withAudio)
                playAudio(serverResponse.getAudioWavFile());
            serverMessage = new Messages();
            serverMessage.setText(message);
            serverMessage.setIdSender("server");
            serverMessage.setIdReceiver("user");
            serverMessage.setName("Server Response");
            serverMessage.setType("message_normal");
            serverMessage.setAnswerId(serverResponse.getAnswerId());
            serverMessage.setQuestionId(serverResponse.getQuestionId());
            serverMessage.setTimestamp(System.currentTimeMillis());
            serverMessage.setShowFeedback(serverResponse.getShowFeedback());
            serverMessage.setContainsAudio(withAudio);
            // Saving first gives serverMessage the id that each audio piece stores as its mId.
            serverMessage.save();

            if (withAudio) {
                // The Base64 text is stored in five rows: four of length/5 and a last one with the
                // rest. For 23 characters the piece size is 4, giving cuts at 0, 4, 8, 12 and 16
                // and a last piece of 7; under 5 characters the first four are empty.
                int length = serverResponse.getAudioWavFile().length();
                int chunk_Size = length / 5;
                String audio1 = serverResponse.getAudioWavFile().substring(0, chunk_Size);
                String audio2 = serverResponse.getAudioWavFile().substring(chunk_Size, (2 * chunk_Size));
                String audio3 = serverResponse.getAudioWavFile().substring((2 * chunk_Size), (3 * chunk_Size));
                String audio4 = serverResponse.getAudioWavFile().substring((3 * chunk_Size), (4 * chunk_Size));
                String audio5 = serverResponse.getAudioWavFile().substring((4 * chunk_Size));

                Audio audio_1 = new Audio();
                audio_1.setmId(serverMessage.getId());
                audio_1.setAudioString(audio1);
                audio_1.save();

                Audio audio_2 = new Audio();
                audio_2.setmId(serverMessage.getId());
                audio_2.setAudioString(audio2);
                audio_2.save();

                Audio audio_3 = new Audio();
                audio_3.setmId(serverMessage.getId());
                audio_3.setAudioString(audio3);
                audio_3.save();

                Audio audio_4 = new Audio();
                audio_4.setmId(serverMessage.getId());
                audio_4.setAudioString(audio4);
                audio_4.save();

                Audio audio_5 = new Audio();
                audio_5.setmId(serverMessage.getId());
                audio_5.setAudioString(audio5);
                audio_5.save();
            }

            // Marked as playing when it has audio and selected as the last row, so the adapter
            // shows the newest answer as active until playback completes.
            serverMessage.setPlaying(withAudio);
            chatMessages.add(serverMessage);
            chatAdapter.setMessages(chatMessages);
            chatAdapter.selectPosition(chatMessages.size() - 1);
            chatAdapter.notifyDataSetChanged();
            scrollToBottom(messageList);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            CrashReporter.logException(MainActivity.this, e);
        }
    }

    /**
     * Whether the recognized text asks to check for corona, which opens the calculator
     */
    private boolean isCoronaQuestion(String text) {
        // Plain substring tests on the recognized text. Any one match returns true, so a longer
        // phrase containing a listed one also matches, and the order of the tests does not change
        // the result.
        if (text.contains("\u0686\u06cc\u06a9 \u06a9\u0631\u0646\u0627 \u062a\u06be\u0627 \u06a9\u06d2 \u0645\u062c\u06be\u0627 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        if (text.contains("\u06a9\u06cc\u0627 \u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        if (text.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        if (text.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u06c1 \u06c1\u06d2"))
            return true;
        if (text.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        if (text.contains("\u06a9\u0627 \u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u06c1"))
            return true;
        if (text.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u06c1 \u062a\u0648 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2"))
            return true;
        if (text.contains("\u06a9\u06c1\u06cc\u06ba \u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u06c1 \u062a\u0648 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2"))
            return true;
        if (text.contains("\u062e\u062f\u0627\u0646\u062e\u0648\u0627\u0633\u062a\u06c1 \u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u0627 \u062a\u0648 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2"))
            return true;
        if (text.contains("\u062e\u062f\u0627\u0646\u062e\u0648\u0627\u0633\u062a\u06c1 \u06a9\u06c1\u06cc\u06ba \u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648 \u0646\u0627 \u062a\u0648 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2"))
            return true;
        if (text.contains("\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        if (text.contains("\u06a9\u06cc\u0627 \u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u06c1\u06d2"))
            return true;
        if (text.contains("\u06a9\u06cc\u0627 \u0645\u062c\u06be\u06d2 \u06a9\u0648\u0631\u0648\u0646\u0627 \u0633\u06a9\u062a\u0627 \u06c1\u06d2"))
            return true;
        if (text.contains("\u0645\u062c\u06be\u06d2 \u06a9\u0631\u0648\u0627\u0646\u0627 \u06c1\u06d2"))
            return true;
        return false;
    }

    /**
     * Logout and clears cache information
     */
    private void logout() {
        //delete all messages on logout
        SugarRecord.deleteAll(Messages.class);
        // Notifications are cleared before the session keys. putString takes the value first, so
        // each key is set to null and is_login to false, and then UsernameActivity opens.
        cancelNotifications(MainActivity.this);
        //logout process
        AppPreferences.putString(this, null, "user_id");
        AppPreferences.putString(this, null, "question_id");
        AppPreferences.putBoolean(this, false, "is_login");
        AppPreferences.putString(this, null, "transaction_id");
        AppPreferences.putString(this, null, "user_access_token");
        Navigator.openActivity(this, UsernameActivity.class, true);
    }

    /**
     * Fetch audio result for provided message id
     *
     * @param mId Id of server message
     * @return audio of message
     **/
    public String getAudio(long mId) {
        // Joins the audioString of every Audio row whose m_id, the column for the mId field,
        // matches, in the order the query returns them; with no rows the result is empty.
        String str = "";
        List<Audio> audioList = SugarRecord.find(Audio.class, "m_id=?",
                String.valueOf(mId));
        if (audioList.size() > 0) {
            for (Audio audio : audioList) {
                str += audio.getAudioString();
            }
        }
        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes come from this screen: 15 from FAQ or complaint listing, 100 from
        // startVoiceInput.
        switch (requestCode) {
            case 15:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK here goes straight into the chat and to the server; the stream
                    // is not muted on this path.
                    lastQuestion = data.getStringExtra("faq_question");
                    addMessage(lastQuestion);
                    sendQuestionToServer();
                }
                break;
            case 100:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first candidate is used. A phrase matched by isCoronaQuestion opens
                    // the calculator and is neither added to the chat nor sent.
                    lastQuestion = result.get(0);
                    if(isCoronaQuestion(lastQuestion)){
                        openCalculator();
                    }else {
                        addMessage(lastQuestion);
                        sendQuestionToServer();
                    }
                } else {
                    // A cancelled or empty result unmutes here, since no server reply will follow.
                    unmuteStream();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Follows how the screen was launched: a speak request from the dashboard returns there,
        // and any other launch just closes this screen.
        if (getIntent().getBooleanExtra("from_dashboard_speak", false))
            openDashboard();
        else
            finish();
    }

    @Override
    public void onBegin() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending imdad response is dropped with this screen, so a later MainActivity does not
        // show it in onFinish.
        AppState.imdadResponse = null;
    }

    @Override
    public void runWork() {
        try {
            // Loads both message_normal and message_imadad rows into a new list, replacing the one
            // the adapter holds; a failed query leaves an empty list, so onFinish still has one to
            // show.
            chatMessages = new ArrayList<>(SugarRecord.find(Messages.class, "type=? or type=?", "message_normal", "message_imadad"));
        } catch (Exception e) {
            chatMessages = new ArrayList<>();
            Log.e("MainActivity", e.toString());
            CrashReporter.logException(MainActivity.this, e);
        }
    }

    private void showLoading(boolean isShow) {
        // The dialog is made once, non-cancelable so a back press does not close it, and shown or
        // dismissed on that same instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }

        if (isShow)
            loadingDialog.show();
        else
            loadingDialog.dismiss();
    }

    /**
     * Refresh the messages list when a list update is posted
     */
    @Override
    public void onUpdate(UpdateScope updateScope, UpdateType updateType, Bundle data) {
        // Only an UPDATE_LIST scope and type with a non-null bundle refresh the view; the bundle's
        // content is not read, and nothing is reloaded from the database.
        if (updateScope == UpdateScope.UPDATE_LIST) {
            if (updateType == UpdateType.UPDATE_LIST) {
                if (data != null && chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom(messageList);
                }
            }
        }
    }
}
