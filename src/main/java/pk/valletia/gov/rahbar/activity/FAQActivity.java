/*
 * Shows the FAQ screen: onCreate applies the stored language when one is set and stops any audio
 * before the base onCreate runs, then inflates the FAQ layout through data binding and hands it to
 * FaqPresenter.
 */
package pk.valletia.gov.rahbar.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.base.CoronaBotActivity;
import pk.valletia.gov.rahbar.binding.FaqBaseBinding;
import pk.valletia.gov.rahbar.presenter.FaqPresenter;
import pk.valletia.gov.rahbar.presenter.PrefKey;
import pk.valletia.gov.rahbar.util.AppPreferences;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.widget.LocaleHelper;

public class FAQActivity extends CoronaBotActivity {
    private Context context;
    private FaqBaseBinding binding;
    private FaqPresenter viewModel;
public String caller;

    private void initFaqView() {
        context = this;
        // Records which screen opened this one; DashboardActivity passes its simple class name,
        // and the value is null when the extra is absent.
        caller = getIntent().getStringExtra("FAQ_FROM");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_faq);
        viewModel = new FaqPresenter(context, binding);
        binding.setViewModel(viewModel);
        // Scales the title text to fit the top bar.
        AppUtil.scaleTextView(
                context,
                binding.topBar,
                binding.titleView);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(AppPreferences.getString(this,PrefKey.LANGUAGE.getValue())!=null&& !AppPreferences.getString(this,PrefKey.LANGUAGE.getValue()).isEmpty())
        {
            LocaleHelper.setLocale(this,AppPreferences.getString(this,PrefKey.LANGUAGE.getValue()));
        }
        AppUtil.stopAudio();
        super.onCreate(savedInstanceState);
        initFaqView();
    }
}
