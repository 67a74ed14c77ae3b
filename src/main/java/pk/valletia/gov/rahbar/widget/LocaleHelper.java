/*
 * Stores the chosen language code in the default SharedPreferences and applies it to a Context's
 * resources. setLocale always saves the code first. On API 24 and above it sets a LocaleList and
 * returns a new configuration context. On older versions it changes the existing configuration and
 * returns the same context. applyPersistedLocale reads the stored code, or the given default when
 * none exists, and reapplies it, which also writes that value back.
 */
package pk.valletia.gov.rahbar.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    private static String getPersistedLanguage(Context context, String defaultLanguage) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // The default is returned only when this key has never been written.
        return pref.getString("Locale.Helper.Selected.Language", defaultLanguage);
    }

    public static Context applyPersistedLocale(Context context, String defaultLocale) {
        String language = getPersistedLanguage(context, defaultLocale);

        return setLocale(context, language);
    }

    private static void persistLanguage(Context context, String language) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static Context setLocale(Context context, String language) {
        persistLanguage(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateConfigurationLocale(context, language);
        }

        return updateLegacyLocale(context, language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateConfigurationLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the process-wide default Locale, which affects formatting everywhere, not
        // just this context.
        Locale.setDefault(locale);

        Configuration config = context.getResources().getConfiguration();

        config.setLocales(new LocaleList(locale));
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        // Callers must use the returned context to get resources in the new language, because the
        // passed-in one is not replaced.
        context = context.createConfigurationContext(config);

        return context;
    }

    private static Context updateLegacyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Below API 24 only this single locale field exists, and the shared Resources are changed
        // in place.
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        return context;
    }
}
