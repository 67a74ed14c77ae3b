/*
 * Lets the user pick one of two radio options that are stored as the "audio_settings" integer
 * preference. Any saved language is applied before the layout is built.
 */
package pk.valletia.gov.rahbar.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.RadioGroup;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.AudioSettingsBaseBinding;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.presenter.SettingsPresenter;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class SettingsActivity extends CoronaBotActivity implements SettingsPresenter.SettingsCallback {

    private SettingsPresenter settingsPresenter;
    private AudioSettingsBaseBinding settingsBinding;

    @Override
    public void onCreate(Bundle savedInstance) {
        // The locale is set before super.onCreate and inflation so that the layout uses the saved
        // language; a missing or empty value keeps the default.
        if (AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()) != null && !AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()).isEmpty())
            LocaleHelper.setLocale(this, AppPreferences.getString(this, PrefKey.LANGUAGE.getValue()));

        super.onCreate(savedInstance);
        initBinding();
        setupAudioSettings();
    }

    public void initBinding() {
        settingsBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        settingsPresenter = new SettingsPresenter(this, settingsBinding);
        settingsPresenter.setCallback(this);
        settingsBinding.setData(settingsPresenter);
    }

    public void setupAudioSettings() {
        int audioSetting = AppPreferences.getInt(this, "audio_settings");
        // A stored -1 is treated as unset; it is replaced by 1 and saved, so the first visit
        // checks radio1.
        if (audioSetting == -1) {
            AppPreferences.putInt(this, 1, "audio_settings");
            audioSetting = 1;
        }
        (audioSetting == 0 ? settingsBinding.radio2 : settingsBinding.radio1).setChecked(true);
        settingsBinding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Stores 1 when the rb_long button is checked and 0 otherwise; these are the same
                // two values read back above.
                AppPreferences.putInt(SettingsActivity.this, radioGroup.getCheckedRadioButtonId() == R.id.rb_long ? 1 : 0, "audio_settings");
            }
        });
    }
}
