/*
 * Runs the launch sequence: choose a language, check the app version, animate, obtain fine
 * location permission, subscribe to a push topic, then open UsernameActivity. With no saved
 * language, a dialog that cannot be cancelled asks for English or Urdu, saves the choice and then
 * starts the same flow. Control passes from startSplashFlow to the animation end, then to
 * methodRequiresPermission, proceedIfPermitted, subscribeToTopic and finally goToUsername. A
 * denial offers the app settings page, and returning from it repeats the permission check. The
 * "topic_subscribed" preference records the subscription result, so later launches can skip
 * subscribing.
 */
package pk.valletia.gov.rahbar.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.SplashBaseBinding;
import pk.valletia.gov.rahbar.dialog.DialogUtils;
import pk.valletia.gov.rahbar.network.NetworkUtils;
import pk.valletia.gov.rahbar.presenter.SplashPresenter;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppSignatureHelper;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends CoronaBotActivity implements EasyPermissions.PermissionCallbacks {

    private SplashPresenter presenter;
    private SplashBaseBinding binding;
    private Context context;
    private String selectedLanguage;

    /**
     * Fine location is the only permission requested.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * With timedDelay true, the launch waits 1000 ms. Both paths call finish, so the splash screen
     * does not stay on the back stack.
     */
    private void openUsernameScreen(boolean timedDelay) {
        if (timedDelay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashActivity.this, UsernameActivity.class);
                    startActivity(i);
                    finish();
                }
            }, 1000);
        } else {
            Intent i = new Intent(SplashActivity.this, UsernameActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Request code 123 links this annotation, the permission request and the settings intent.
     * EasyPermissions calls this method again with code 123 once every permission is granted.
     */
    @AfterPermissionGranted(123)
    private void methodRequiresPermission() {
        if (EasyPermissions.hasPermissions(this, locationPermissions)) {
            proceedIfPermitted();
        } else {
            // When the permission is missing, the request goes through EasyPermissions with the
            // rationale string and code 123.
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.app_requires_permission), 123, locationPermissions);
        }
    }

    /**
     * When the version check returns false, nothing more happens here: no layout is set and no
     * animation starts.
     */
    private void startSplashFlow() {
        if (AppUtil.checkAppVersion(SplashActivity.this)) {
            initBinding();
            startLogoAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            context = this;
            AppUtil.getShortPackageHash(this, this.getPackageName());
            new AppSignatureHelper(this).getAppSignatureHashes();
            AppUtil.refreshPushToken();

            // With a saved language, the flow starts at once. Otherwise the language dialog's
            // buttons start it.
            if (AppPreferences.getString(SplashActivity.this, PrefKey.LANGUAGE.getValue()) != null &&
                    !AppPreferences.getString(SplashActivity.this, PrefKey.LANGUAGE.getValue()).isEmpty()) {
                startSplashFlow();
            } else {
                showLanguageDialog(context);
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initBinding() {
        binding = DataBindingUtil.setContentView(SplashActivity.this, R.layout.splash_activity);
        presenter = new SplashPresenter(SplashActivity.this, binding);
        binding.setSplash(presenter);
    }

    public void goToUsername() {
        openUsernameScreen(true);
    }

    public void startLogoAnimation() {
        Animation animFadeIn = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.custom_fadein_translation);
        // A duration of 1000 ms replaces the one defined in the animation resource.
        animFadeIn.setDuration(1000);
        binding.bottomBar.startAnimation(animFadeIn);

        animFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the fade-in is the only point that moves on to the permission check.
                methodRequiresPermission();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void proceedIfPermitted() {
        // A true value means an earlier subscription succeeded, so the network call is skipped.
        if (AppPreferences.getBoolean(SplashActivity.this, "topic_subscribed")) {
            goToUsername();
        } else {
            subscribeToTopic();
        }
    }

    public void subscribeToTopic() {
        // Without a network, false is recorded and the flow continues without waiting, so a later
        // launch tries to subscribe again.
        if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
            Task<Void> voidTask = FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.push_topic));
            // On failure, both this listener and the complete listener run. Only the complete
            // listener navigates, so goToUsername runs once per task whether it succeeds or fails.
            voidTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    AppPreferences.putBoolean(SplashActivity.this, false, "topic_subscribed");
                }
            });
            voidTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    String msg = "Successful";
                    if (!task.isSuccessful()) {
                        msg = "Unsuccessful";
                        AppPreferences.putBoolean(SplashActivity.this, false, "topic_subscribed");
                    } else {
                        AppPreferences.putBoolean(SplashActivity.this, true, "topic_subscribed");
                    }
                    Log.d("SplashTopic", msg);
                    goToUsername();
                }
            });
        } else{
            AppPreferences.putBoolean(SplashActivity.this, false, "topic_subscribed");
            goToUsername();
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        if (list != null) {
            String depiction = "";
            for (int itr = 0; itr < list.size(); itr++) {
                String temp = list.get(itr);
                depiction += temp;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        String depiction = "";
        String message = "";
        if (list != null) {
            for (int itr = 0; itr < list.size(); itr++) {
                String temp = list.get(itr);
                depiction += temp;
                message += temp + "\n";
            }
        }

        DialogUtils.showPermissionDialog(
                SplashActivity.this,
                getString(R.string.rationale_ask_again),
                getString(R.string.title_settings_dialog),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // Starting the settings page with code 123 makes onActivityResult run the
                        // permission check again when the user returns.
                        startActivityForResult(intent, 123);
                        // The clicked view's tag is cast to the AlertDialog that is then
                        // dismissed.
                        AlertDialog dialog = (AlertDialog) v.getTag();
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing here ends the splash screen without going on to the username
                        // screen.
                        finish();
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its code, re-checks the permission. Granted goes on to
        // proceedIfPermitted, and anything else asks for it again.
        methodRequiresPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are passed to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied and re-run the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * With an empty body, the back button does nothing while the splash screen is showing.
     */
    @Override
    public void onBackPressed() {
    }

    void showLanguageDialog(final Context activityContext) {
        ViewGroup viewGroup = ((Activity)activityContext).findViewById(android.R.id.content);
        // The layout is inflated against the content root without being attached, so its layout
        // parameters resolve before the dialog takes the view.
        View dialogView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_change_language, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // The dialog cannot be cancelled, so the user has to pick a language to continue.
        alertDialog.setCancelable(false);
        alertDialog.show();

        try {
            LinearLayout llEnglish = dialogView.findViewById(R.id.ll_eng);
            LinearLayout llUrdu = dialogView.findViewById(R.id.ll_urdu);

            llEnglish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is applied, then saved under the LANGUAGE key so later launches
                    // skip this dialog. After that the splash flow starts.
                    selectedLanguage = "en";
                    LocaleHelper.setLocale(activityContext, selectedLanguage);
                    AppPreferences.putString(activityContext,selectedLanguage,PrefKey.LANGUAGE.getValue());
                    startSplashFlow();

                    alertDialog.dismiss();
                }
            });

            llUrdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same steps as the English option, with "ur" as the language code.
                    selectedLanguage = "ur";
                    LocaleHelper.setLocale(activityContext, selectedLanguage);
                    AppPreferences.putString(activityContext,selectedLanguage,PrefKey.LANGUAGE.getValue());
                    startSplashFlow();
                    alertDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LocaleHelper.applyPersistedLocale(newBase,"ur");
    }
}
