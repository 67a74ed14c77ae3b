/*
 * Base activity holding shared behaviour: applying the saved language, a coloured custom toast,
 * finishing on the home button, and a version check on each resume. A subclass calls
 * initWithLocale in place of super.onCreate and passes itself, which sets the activity that the
 * home button finishes.
 */
package pk.valletia.gov.rahbar.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.widget.CustomTextView;
import pk.valletia.gov.rahbar.widget.FontPaths;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

/**
 * Base activity to hold basic, common functions
 */

public class CoronaBotActivity extends AppCompatActivity {
    /**
     * Read from the static application context when the activity is built; the application sets it
     * in its onCreate.
     */
    protected Context appContext = CoronaBotApplication.appContext;
    /**
     * Set only by initWithLocale; onOptionsItemSelected calls finish on it, so that method must
     * have run before the home button is pressed.
     */
    protected Activity activity;

    public CoronaBotActivity() {
        getClass().getName();
    }


    /**
     * Initializes the locale which is being used
     */
    protected void initWithLocale(Bundle savedInstanceState, Activity activity) {
        // This runs the base onCreate, so a subclass calling it should not also call
        // super.onCreate.
        super.onCreate(savedInstanceState);

        this.activity = activity;

        // The saved language is applied only when it is present and not empty; otherwise the
        // current locale stays.
        if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty()) {
            LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
        }
    }

    /***
     * Shows custom toasts with type param selecting the toast colors
     */
    public void showToast(String message, int type) {
        try {
            // Any failure while building or showing the toast is caught and printed, so a call
            // never throws back to the caller.
            View layout = getLayoutInflater().inflate(R.layout.custom_toast, findViewById(R.id.ll_toast_main_container));

            CustomTextView toastMessage = layout.findViewById(R.id.tv_toast);

            CardView toastCardContainer = layout.findViewById(R.id.cv_toast_container);
            ImageView toastIcon = layout.findViewById(R.id.iv_toast);

            int textColor;

            // Types 1 to 4 each pick a background and text colour pair, and any other value falls
            // to the default pair. The adapter's busy and network toasts pass 3.
            switch (type) {

                case 1:
                    toastCardContainer.setCardBackgroundColor(Color.parseColor("#666666"));
                    textColor = Color.parseColor("#FBFBFB");
                    break;
                case 2:
                    toastCardContainer.setCardBackgroundColor(Color.parseColor("#FFEC47"));
                    textColor = Color.parseColor("#0F0F0F");

                    break;
                case 3:
                    toastCardContainer.setCardBackgroundColor(Color.parseColor("#F54F43"));
                    textColor = Color.parseColor("#FBFBFB");
                    break;
                case 4:
                    toastCardContainer.setCardBackgroundColor(Color.parseColor("#57B45B"));
                    textColor = Color.parseColor("#FBFBFB");

                    break;

                default:
                    toastCardContainer.setCardBackgroundColor(Color.parseColor("#2F9CF4"));
                    textColor = Color.parseColor("#FBFBFB");
                    break;
            }

            toastMessage.setTextColor(textColor);

            // A null message keeps the layout's own text, but the colours still apply and the
            // toast is still shown.
            if (message != null) {
                toastMessage.setText(message);

                if (AppUtil.containsArabic(message)) {
                    toastMessage.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, appContext);

                } else {
                    toastMessage.applyFont(FontPaths.FONT_REGULAR, appContext);
                }
            }
            toastIcon.setVisibility(View.GONE);

            // The toast uses the application context and the inflated custom view instead of the
            // standard text view.
            Toast toast = new Toast(getApplicationContext());
            // Placed at the bottom, lifted by a 50-pixel y offset.
            toast.setGravity(Gravity.BOTTOM, 0, 50);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LocaleHelper.applyPersistedLocale(newBase, "ur");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // The home button finishes the activity stored by initWithLocale, and the result still
            // comes from the superclass.
            case android.R.id.home:
                activity.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The version check runs on every resume, and the saved language is then reapplied, so a
        // language changed on another screen takes effect on return.
        AppUtil.checkAppVersion(this);

        //apply the saved language, if any
        if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty()) {
            LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));
        }

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }
}
